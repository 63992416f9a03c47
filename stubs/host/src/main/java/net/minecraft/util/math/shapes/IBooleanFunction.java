// Stand-in for Minecraft's IBooleanFunction: how two shapes are combined, cell by cell.
package net.minecraft.util.math.shapes;

public interface IBooleanFunction {

    /** ONLY_FIRST: inside the first shape and outside the second. */
    IBooleanFunction field_223234_e_ = (first, second) -> first && !second;

    boolean apply(boolean first, boolean second);
}
