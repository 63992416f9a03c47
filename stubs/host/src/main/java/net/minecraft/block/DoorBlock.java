// Stand-in for Minecraft's DoorBlock: a thin box, open or closed.
package net.minecraft.block;

import net.minecraft.fluid.Fluids;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.math.shapes.VoxelShapes;

public class DoorBlock extends Block {

    public DoorBlock(String name) {
        super(name, VoxelShapes.box(0, 0, 0, 1, 1, 0.1875), Fluids.field_204541_a, BlockStateProperties.field_208193_t);
    }
}
