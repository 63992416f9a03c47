package net.melvitro.valkyrienskiesbeyond.mixin;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ITag;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.valkyrienskies.core.api.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

// Stops players standing on a ship from being treated as in water
@Mixin(Entity.class)
public abstract class NoWaterOnShipsMixin {

    /**
     * Runs at HEAD, so the original check is skipped for a grounded, non-spectator player at a
     * position managed by a ship. In every other case the original result stands.
     */
    @Inject(method = "isInWater", at = @At("HEAD"), cancellable = true)
    private void preventWaterOnShips(CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity) (Object) this;
        if (!(self instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) self;
        if (player.func_175149_v()) {
            return; // Spectators are left alone
        }

        World world = player.field_70170_p;
        if (world == null) {
            return;
        }

        // The lookup uses the player's block position in this world. A null result means no ship
        // manages that position.
        Ship ship = VSGameUtilsKt.getShipManagingPos(world, player.func_233580_cy_());

        // Only when the player's position is managed by a ship and the player is on the ground
        if (ship != null && player.func_233570_aj_()) {
            cir.setReturnValue(false);
        }
    }

    // Report no water height on ships to prevent swimming and stuff
    @Inject(method = "getFluidHeight", at = @At("HEAD"), cancellable = true)
    private void preventWaterOnShips(ITag<?> tag, CallbackInfoReturnable<Double> cir) {
        // Only the water tag is overridden, and it is compared by reference.
        if (tag != FluidTags.field_206959_a) {
            return;
        }

        Entity self = (Entity) (Object) this;
        if (!(self instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) self;
        if (player.func_175149_v()) {
            return; // Spectators are left alone
        }

        World world = player.field_70170_p;
        if (world == null) {
            return;
        }

        Ship ship = VSGameUtilsKt.getShipManagingPos(world, player.func_233580_cy_());

        // Only when the player's position is managed by a ship and the player is on the ground
        if (ship != null && player.func_233570_aj_()) {
            cir.setReturnValue(0.0D);
        }
    }
}
