// Stand-in for Minecraft's FluidState: the fluid held by a block state.
package net.minecraft.fluid;

import net.minecraft.tags.ITag;

public final class FluidState {

    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid getType() {
        return fluid;
    }

    /** is(tag) */
    public boolean func_206884_a(ITag<Fluid> tag) {
        return tag.func_230235_a_(fluid);
    }

    /** isEmpty */
    public boolean func_206888_e() {
        return fluid == Fluids.field_204541_a;
    }
}
