// Stand-in for Minecraft's Fluids: the empty fluid, water and lava.
package net.minecraft.fluid;

public final class Fluids {

    /** EMPTY */
    public static final Fluid field_204541_a = new Fluid();
    public static final Fluid WATER = new Fluid();
    public static final Fluid LAVA = new Fluid();

    private Fluids() {
    }
}
