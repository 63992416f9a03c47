// Stand-in for Minecraft's FluidTags: the water and lava tags.
package net.minecraft.tags;

import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.Fluids;

public final class FluidTags {

    /** WATER */
    public static final ITag<Fluid> field_206959_a = fluid -> fluid == Fluids.WATER;
    public static final ITag<Fluid> LAVA = fluid -> fluid == Fluids.LAVA;

    private FluidTags() {
    }
}
