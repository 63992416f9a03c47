/*
 * Passes each newly built ShipObjectClientWorld to VSClientShipAccess.setClientShipWorld.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import net.melvitro.valkyrienskiesbeyond.ship.VSClientShipAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.valkyrienskies.core.game.ships.ShipObjectClientWorld;

@Mixin(value = ShipObjectClientWorld.class, remap = false)
public abstract class ShipObjectClientWorldCaptureMixin {

    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void glmc$captureClientShipWorld(CallbackInfo ci) {
        // This runs at the end of each constructor, after the instance is fully built.
        VSClientShipAccess.setClientShipWorld((ShipObjectClientWorld) (Object) this);
    }
}
