/*
 * Mixin accessor interface that lets code cast a PhysShip to this type and read its
 * rigidBodyReference field through vsb$getRigidBodyReference.
 */
package net.melvitro.valkyrienskiesbeyond.mixin.accessors;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.valkyrienskies.core.game.ships.PhysShip;
import org.valkyrienskies.physics_api.RigidBodyReference;

/** Exposes the {@code rigidBodyReference} field of {@link PhysShip}. */
@Mixin(value = PhysShip.class, remap = false)
public interface PhysShipAccessor {
    @Accessor("rigidBodyReference")
    RigidBodyReference vsb$getRigidBodyReference();
}
