package net.melvitro.valkyrienskiesbeyond.mixin.compat.mineminenomi;

import net.melvitro.valkyrienskiesbeyond.ship.ShipCompartmentState;
import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.events.devilfruits.DFWeaknessesEvents;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Applied only when mineminenomi is present, through the package check in VSBMixinPlugin.
 */
@Mixin(value = DFWeaknessesEvents.class, remap = false)
public abstract class DFWeaknessesEventsMixin {

    /**
     * When the player is in a dry ship interior, clear the devil fruit water
     * weaknesses and remove the water weakness and swim slowdown effects
     * before the original update runs.
     */
    @Inject(method = "onEntityUpdate", at = @At("HEAD"), remap = false)
    private static void glmc$clearWaterWeaknessInDryShip(LivingEvent.LivingUpdateEvent event, CallbackInfo ci) {
        // The handler is static because the target method is static, and it does not cancel, so
        // the original handler always runs afterwards.
        LivingEntity entity = event.getEntityLiving();

        // Non-player entities keep their weaknesses untouched.
        if (!(entity instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity)entity;

        // Only apply if the player is in a dry ship interior
        if (ShipEnvironmentHelper.getCompartmentState(player) != ShipCompartmentState.DRY_INTERIOR) return;

        IDevilFruit devilFruit = DevilFruitCapability.get(player);
        // Players without the capability are skipped.
        if (devilFruit == null) return;

        // Clear water weaknesses and their associated effects
        devilFruit.setStrongWaterWeakness(false);
        // This runs on every update while the player is in a dry interior, so the flags stay
        // cleared for as long as that lasts.
        devilFruit.setWeakWaterWeakness(false);
        // Removed on each such update, so an effect applied while inside lasts at most until the
        // next update.
        player.func_195063_d(ModEffects.WATER_WEAKNESS.get());
        player.func_195063_d(ModEffects.SWIM_SLOWDOWN.get());
    }
}
