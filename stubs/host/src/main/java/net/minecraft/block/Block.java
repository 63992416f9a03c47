// Stand-in for Minecraft's Block: a kind of block with its collision shape, fluid and boolean properties.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.Fluids;
import net.minecraft.state.BooleanProperty;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.shapes.VoxelShape;

public class Block {

    private final ResourceLocation registryName;
    private final VoxelShape shape;
    final Fluid fluid;
    private final BlockState defaultState;

    public Block(String name, VoxelShape shape, Fluid fluid, BooleanProperty... properties) {
        this.registryName = new ResourceLocation(name);
        this.shape = shape;
        this.fluid = fluid;
        Map<BooleanProperty, Boolean> values = new HashMap<>();
        for (BooleanProperty property : properties) {
            values.put(property, false);
        }
        this.defaultState = new BlockState(this, values);
    }

    public Block(String name, VoxelShape shape) {
        this(name, shape, Fluids.field_204541_a);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Returns the one shape given at construction for every state, while Minecraft blocks may
     * compute it from state, world, position and context.
     */
    protected VoxelShape getCollisionShape(BlockState state) {
        return shape;
    }
}
