// Stand-in for Minecraft's WorldRenderer (a renderer is not rebuilt): keeps the boxes marked dirty,
// notes each run of its own weather pass, and gives full sky light above the heightmap.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockDisplayReader;
import net.minecraft.world.World;
import net.minecraft.world.gen.Heightmap;

public class WorldRenderer {

    /** Each box marked dirty: minX, minY, minZ, maxX, maxY, maxZ. */
    public final List<int[]> dirtyBoxes = new ArrayList<>();
    public int snowAndRainRuns;

    /** setBlocksDirty */
    public void func_147585_a(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        dirtyBoxes.add(new int[] {minX, minY, minZ, maxX, maxY, maxZ});
    }

    /** The game's own weather pass. */
    public void renderSnowAndRain(LightTexture lightTexture, float partialTicks, double cameraX, double cameraY, double cameraZ) {
        snowAndRainRuns++;
    }

    /** getLightColor: sky light 15 at or above the column's heightmap, 0 below; no block light. */
    public static int func_228421_a_(IBlockDisplayReader reader, BlockPos pos) {
        boolean open = !(reader instanceof World)
                || ((World) reader).func_205770_a(Heightmap.Type.MOTION_BLOCKING, pos).func_177956_o() <= pos.func_177956_o();
        return open ? 15 << 20 : 0;
    }
}
