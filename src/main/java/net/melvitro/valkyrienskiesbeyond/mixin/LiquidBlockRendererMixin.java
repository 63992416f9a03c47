/*
 * Stops water blocks from being drawn when the ship helper's fast check marks their position as
 * hidden. The hook sits at the head of the fluid renderer's tessellate method. For a water block
 * that passes the check it returns false, so the vanilla geometry for that block is never built.
 * Lava and other fluids always skip the check and render normally.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FluidBlockRenderer;
import net.minecraft.fluid.FluidState;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockDisplayReader;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FluidBlockRenderer.class)
public abstract class LiquidBlockRendererMixin {

    @Inject(method = "tesselate", at = @At("HEAD"), cancellable = true)
    private void glmc$hideWaterInsideShips(IBlockDisplayReader blockReader, BlockPos pos,
            IVertexBuilder vertexBuilder, FluidState fluidState,
            CallbackInfoReturnable<Boolean> cir) {
        // Only affect water, not lava
        if (!fluidState.func_206884_a(FluidTags.field_206959_a)) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        // With no client world loaded there is nothing to test against, so vanilla tessellation
        // proceeds.
        if (minecraft.field_71441_e == null) {
            return;
        }

        World world = minecraft.field_71441_e;
        // The hidden-water test runs against the client world, not against the blockReader
        // argument handed to tessellate.
        if (ShipEnvironmentHelper.shouldHideWaterGeometryFast(world, pos)) {
            cir.setReturnValue(false);
        }
    }
}
