package net.melvitro.valkyrienskiesbeyond.mixin.accessors;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.valkyrienskies.core.game.ships.PhysShip;
import org.valkyrienskies.core.pipelines.VSPhysicsPipelineStage;

/** Exposes the map of {@code PhysShip}s on the physics pipeline stage. */
@Mixin(value = VSPhysicsPipelineStage.class, remap = false)
public interface VSPhysicsPipelineStageAccessor {
    /**
     * Yields the stage's ship id to PhysShip map; the string must match the field name exactly.
     */
    @Accessor("shipIdToPhysShip")
    Map<Long, PhysShip> vsb$getPhysShips();
}
