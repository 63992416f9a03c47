// Stand-in for Minecraft's Fluid: a kind of fluid with its default state.
package net.minecraft.fluid;

public class Fluid {

    private final FluidState defaultState = new FluidState(this);

    /** defaultFluidState */
    public FluidState func_207188_f() {
        return defaultState;
    }
}
