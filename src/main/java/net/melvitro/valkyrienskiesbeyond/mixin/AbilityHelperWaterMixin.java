/*
 * Makes a player count as unaffected by water for the ability helper's water check whenever the
 * ship helper reports their compartment state as DRY_INTERIOR. The hook runs at the head of the
 * static check, so for such a player the original logic never runs. For non-players, and for
 * players in any other state, the original runs unchanged.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import net.melvitro.valkyrienskiesbeyond.ship.ShipCompartmentState;
import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

@Mixin(value = AbilityHelper.class, remap = false)
public abstract class AbilityHelperWaterMixin {

    @Inject(method = "isAffectedByWater(Lnet/minecraft/entity/LivingEntity;F)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void glmc$ignoreWaterInDryShipInterior(LivingEntity entity, float waterLevel, CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity)entity;
        // Setting a return value on a cancellable head injection returns false at once; any other
        // state leaves the decision to the original method.
        if (ShipEnvironmentHelper.getCompartmentState(player) == ShipCompartmentState.DRY_INTERIOR) {
            cir.setReturnValue(false);
        }
    }
}
