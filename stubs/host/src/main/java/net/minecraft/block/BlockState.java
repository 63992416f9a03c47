// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.fluid.FluidState;
import net.minecraft.state.BooleanProperty;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;

public final class BlockState {

    private final Block block;
    private final Map<BooleanProperty, Boolean> values;

    BlockState(Block block, Map<BooleanProperty, Boolean> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block func_177230_c() {
        return block;
    }

    /** isAir */
    public boolean func_196958_f() {
        return block == Blocks.AIR;
    }

    /** getFluidState */
    public FluidState func_204520_s() {
        return block.fluid.func_207188_f();
    }

    /** getCollisionShape */
    public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
        return block.getCollisionShape(this);
    }

    /** hasProperty */
    public boolean func_235901_b_(BooleanProperty property) {
        return values.containsKey(property);
    }

    /** getValue */
    public Boolean func_177229_b(BooleanProperty property) {
        Boolean value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " of " + block.getRegistryName());
        }
        return value;
    }

    /** setValue: the state of the same block with the property changed. */
    public BlockState setValue(BooleanProperty property, boolean value) {
        func_177229_b(property);
        // Builds a new instance on each call, and equals is not overridden. So equal values give
        // distinct, unequal states, unlike Minecraft, which returns one shared state per
        // combination.
        Map<BooleanProperty, Boolean> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    @Override
    public String toString() {
        return block.getRegistryName().toString() + values;
    }
}
