/*
 * Cancels a BetaBetaChainProjectile's block-impact handling when the hit block is more than 100
 * units from the projectile's thrower. Impacts with no thrower proceed unchanged.
 */
package net.melvitro.valkyrienskiesbeyond.mixin.compat.mineminenomi;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.entities.projectiles.beta.BetaBetaChainProjectile;

@Mixin(value = BetaBetaChainProjectile.class, remap = false)
public class BetaChainMixin {

    // inject into onBlockImpactEvent, cancel if impact point is too far
    @Inject(method = "onBlockImpactEvent", at = @At("HEAD"), cancellable = true)
    private void preventLongDistancePull(BlockPos hit, CallbackInfo ci) {
        BetaBetaChainProjectile projectile = (BetaBetaChainProjectile)(Object)this;
        LivingEntity owner = projectile.getThrower();

        if (owner == null) return;

        // Euclidean distance between the hit block's three coordinates and the three values read
        // from the thrower. For example, offsets of 60, 80 and 0 give exactly 100, which still
        // passes because the check below is strict.
        double distance = Math.sqrt(
            Math.pow(hit.func_177958_n() - owner.func_226277_ct_(), 2) +
            Math.pow(hit.func_177956_o() - owner.func_226278_cu_(), 2) +
            Math.pow(hit.func_177952_p() - owner.func_226281_cx_(), 2)
        );

        if (distance > 100) {
            ci.cancel();
        }
    }
}
