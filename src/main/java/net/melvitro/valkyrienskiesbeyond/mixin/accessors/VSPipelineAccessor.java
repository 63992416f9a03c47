package net.melvitro.valkyrienskiesbeyond.mixin.accessors;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.valkyrienskies.core.pipelines.VSPhysicsPipelineStage;
import org.valkyrienskies.core.pipelines.VSPipeline;

/**
 * Exposes the {@code physicsStage} field on {@link VSPipeline}.
 * The physicsStage is the {@link VSPhysicsPipelineStage} which owns the
 * {@code shipIdToPhysShip} map.
 */
@Mixin(value = VSPipeline.class, remap = false)
public interface VSPipelineAccessor {
    /**
     * First hop to the PhysShip map: this gets the stage, then VSPhysicsPipelineStageAccessor gets
     * the map from it.
     */
    @Accessor("physicsStage")
    VSPhysicsPipelineStage vsb$getPhysicsStage();
}
