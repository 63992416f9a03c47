/*
 * Changes the fluid reported at the camera so the view looks dry inside a ship. The hook runs
 * after getFluidInCamera computes its result. When that result is water and the camera's entity is
 * a player in a DRY_INTERIOR compartment, the water state is replaced. Lava, non-player cameras
 * and other compartment states keep the original fluid.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import net.melvitro.valkyrienskiesbeyond.ship.ShipCompartmentState;
import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.tags.FluidTags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ActiveRenderInfo.class)
public abstract class SealedShipCameraFluidMixin {

    @Inject(method = "getFluidInCamera", at = @At("RETURN"), cancellable = true)
    private void vsb$hideWaterFromCameraInDryShip(CallbackInfoReturnable<FluidState> cir) {
        FluidState fluidState = cir.getReturnValue();
        // A null result is passed through untouched.
        if (fluidState == null) {
            return;
        }

        // Only affect water, not lava
        if (!fluidState.func_206884_a(FluidTags.field_206959_a)) {
            return;
        }

        ActiveRenderInfo camera = (ActiveRenderInfo) (Object) this;
        Entity entity = camera.func_216773_g();
        if (!(entity instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        if (ShipEnvironmentHelper.getCompartmentState(player) != ShipCompartmentState.DRY_INTERIOR) {
            return;
        }

        // The water state is swapped for the default state of Fluids.field_204541_a. Only the
        // value that getFluidInCamera returns is changed; the world itself is not touched.
        cir.setReturnValue(Fluids.field_204541_a.func_207188_f());
    }
}
