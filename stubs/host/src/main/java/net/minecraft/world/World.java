// Stand-in for Minecraft's World: a map of block states (absent = air), game time, rain and one biome.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.tags.ITag;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.Heightmap;

public abstract class World implements IBlockDisplayReader {

    public static final RegistryKey<World> OVERWORLD = new RegistryKey<>(new ResourceLocation("overworld"));
    private static final int BUILD_HEIGHT = 256;

    /** isClientSide */
    public final boolean field_72995_K;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private long gameTime;
    private float rainLevel;
    private Biome biome = new Biome(Biome.RainType.RAIN, 0.8F);

    protected World(boolean clientSide) {
        this.field_72995_K = clientSide;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.func_196958_f()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.func_185334_h(), state);
        }
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState func_204610_c(BlockPos pos) {
        return func_180495_p(pos).func_204520_s();
    }

    /** Depth of the fluid above a point: from y up to the top of the fluid column it stands in, 0 if none. */
    public double fluidHeight(double x, double y, double z, ITag<Fluid> tag) {
        BlockPos.Mutable pos = new BlockPos.Mutable();
        int top = (int) Math.floor(y);
        while (top < BUILD_HEIGHT && func_204610_c(pos.func_181079_c((int) Math.floor(x), top, (int) Math.floor(z))).func_206884_a(tag)) {
            top++;
        }
        return top == (int) Math.floor(y) ? 0.0D : top - y;
    }

    /** getGameTime */
    public long func_82737_E() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** getRainLevel */
    public float func_72867_j(float partialTicks) {
        // partialTicks is ignored, unlike Minecraft, which blends the previous and current rain
        // level.
        return rainLevel;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    /** getBiome */
    public Biome func_226691_t_(BlockPos pos) {
        // Same biome for every position, unlike Minecraft.
        return biome;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    /** getHeightmapPos: the column's highest non-air y + 1. */
    public BlockPos func_205770_a(Heightmap.Type type, BlockPos pos) {
        // Ignores the heightmap type and counts any non-air block, unlike Minecraft's
        // MOTION_BLOCKING, which skips blocks that neither block motion nor hold fluid.
        int y = BUILD_HEIGHT - 1;
        BlockPos.Mutable cursor = new BlockPos.Mutable();
        while (y >= 0 && func_180495_p(cursor.func_181079_c(pos.func_177958_n(), y, pos.func_177952_p())).func_196958_f()) {
            y--;
        }
        return new BlockPos(pos.func_177958_n(), y + 1, pos.func_177952_p());
    }
}
