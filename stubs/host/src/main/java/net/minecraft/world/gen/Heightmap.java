// Stand-in for Minecraft's Heightmap: the heightmap types.
package net.minecraft.world.gen;

public final class Heightmap {

    private Heightmap() {
    }

    public enum Type {
        MOTION_BLOCKING
    }
}
