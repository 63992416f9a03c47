// Stand-in for Minecraft's Blocks: the blocks the host builds its worlds from.
package net.minecraft.block;

import net.minecraft.fluid.Fluids;
import net.minecraft.util.math.shapes.VoxelShapes;

/**
 * These blocks are created directly and never registered, unlike Minecraft's Blocks, which
 * registers each one.
 */
public final class Blocks {

    public static final Block AIR = new Block("air", VoxelShapes.func_197880_a());
    public static final Block STONE = new Block("stone", VoxelShapes.func_197868_b());
    public static final Block OAK_PLANKS = new Block("oak_planks", VoxelShapes.func_197868_b());
    public static final Block WATER = new Block("water", VoxelShapes.func_197880_a(), Fluids.WATER);
    public static final Block LAVA = new Block("lava", VoxelShapes.func_197880_a(), Fluids.LAVA);
    public static final Block LADDER = new LadderBlock("ladder");
    public static final Block OAK_DOOR = new DoorBlock("oak_door");
    public static final Block OAK_TRAPDOOR = new TrapDoorBlock("oak_trapdoor");
    public static final Block OAK_FENCE_GATE = new FenceGateBlock("oak_fence_gate");

    private Blocks() {
    }
}
