// Stand-in for Minecraft's FenceGateBlock: a box when closed, nothing to collide with when open.
package net.minecraft.block;

import net.minecraft.fluid.Fluids;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;

public class FenceGateBlock extends Block {

    public FenceGateBlock(String name) {
        super(name, VoxelShapes.box(0, 0, 0.375, 1, 1.5, 0.625), Fluids.field_204541_a, BlockStateProperties.field_208193_t);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state) {
        return state.func_177229_b(BlockStateProperties.field_208193_t) ? VoxelShapes.func_197880_a() : super.getCollisionShape(state);
    }
}
