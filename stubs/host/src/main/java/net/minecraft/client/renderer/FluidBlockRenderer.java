// Stand-in for Minecraft's FluidBlockRenderer (a renderer is not rebuilt): draws one quad over the block.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.fluid.FluidState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockDisplayReader;

public class FluidBlockRenderer {

    /**
     * Ignores reader and fluid state, unlike Minecraft, and always draws one quad.
     */
    public boolean tesselate(IBlockDisplayReader reader, BlockPos pos, IVertexBuilder builder, FluidState fluidState) {
        double x = pos.func_177958_n();
        double y = pos.func_177956_o() + 0.875D;
        double z = pos.func_177952_p();
        builder.func_225582_a_(x, y, z).func_181675_d();
        builder.func_225582_a_(x, y, z + 1).func_181675_d();
        builder.func_225582_a_(x + 1, y, z + 1).func_181675_d();
        builder.func_225582_a_(x + 1, y, z).func_181675_d();
        return true;
    }
}
