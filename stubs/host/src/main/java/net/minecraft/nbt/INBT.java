// Stand-in for Minecraft's INBT: any value of a saved-data tree.
package net.minecraft.nbt;

public interface INBT {
}
