// Stand-in for Minecraft's ITag: a named set of values, such as the fluids that count as water.
package net.minecraft.tags;

public interface ITag<T> {

    /** contains */
    boolean func_230235_a_(T value);
}
