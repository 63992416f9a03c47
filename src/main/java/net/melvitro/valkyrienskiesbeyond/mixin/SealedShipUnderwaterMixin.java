/*
 * Overrides three of the entity's water queries for players in a DRY_INTERIOR compartment. Each
 * hook runs at return, after the original has computed its result, and forces false. Non-players
 * keep their original answers, and so do players whose compartment is in any other state. The eye
 * check is changed only for the water tag, which is compared by reference.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import net.melvitro.valkyrienskiesbeyond.ship.ShipCompartmentState;
import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ITag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class SealedShipUnderwaterMixin {

    /**
     * isUnderWater is forced false whatever the original returned.
     */
    @Inject(method = "isUnderWater", at = @At("RETURN"), cancellable = true)
    private void glmc$dryShipNotUnderwater(CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)self;
        if (ShipEnvironmentHelper.getCompartmentState(player) == ShipCompartmentState.DRY_INTERIOR) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isEyeInFluid", at = @At("RETURN"), cancellable = true)
    private void glmc$dryShipEyesNotInWater(ITag<Fluid> fluidTag, CallbackInfoReturnable<Boolean> cir) {
        // Only affect water checks
        if (fluidTag != FluidTags.field_206959_a) {
            // Lava and other tags pass through with their original answer.
            return;
        }
        Entity self = (Entity) (Object) this;
        if (!(self instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)self;
        if (ShipEnvironmentHelper.getCompartmentState(player) == ShipCompartmentState.DRY_INTERIOR) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isInWater", at = @At("RETURN"), cancellable = true)
    private void glmc$dryShipNotInWater(CallbackInfoReturnable<Boolean> cir) {
        // The compartment lookup runs only when the original answer is true, since a false answer
        // needs no change.
        if (cir.getReturnValue()) {
            Entity self = (Entity) (Object) this;
            if (!(self instanceof PlayerEntity)) {
                return;
            }
            PlayerEntity player = (PlayerEntity)self;
            if (ShipEnvironmentHelper.getCompartmentState(player) == ShipCompartmentState.DRY_INTERIOR) {
                cir.setReturnValue(false);
            }
        }
    }
}
