// Stand-in for Minecraft's IBlockDisplayReader: the block reader that renderers draw from.
package net.minecraft.world;

public interface IBlockDisplayReader extends IBlockReader {
}
