// Stand-in for Minecraft's LadderBlock: a thin box against one side of the cell.
package net.minecraft.block;

import net.minecraft.util.math.shapes.VoxelShapes;

public class LadderBlock extends Block {

    public LadderBlock(String name) {
        super(name, VoxelShapes.box(0, 0, 0.8125, 1, 1, 1));
    }
}
