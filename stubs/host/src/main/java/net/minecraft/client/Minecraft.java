// Stand-in for Minecraft's client (a renderer is not rebuilt): the world, player and renderer the mod
// reads, the texture manager, and the two graphics settings.
package net.minecraft.client;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.world.ClientWorld;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public static boolean fancyGraphics;
    public static boolean shaderTransparency;

    /** level */
    public ClientWorld field_71441_e;
    /** player */
    public ClientPlayerEntity field_71439_g;
    /** levelRenderer */
    public WorldRenderer field_71438_f;
    private final TextureManager textureManager = new TextureManager();

    /** getInstance */
    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    /** useFancyGraphics */
    public static boolean func_71375_t() {
        return fancyGraphics;
    }

    /** useShaderTransparency */
    public static boolean func_238218_y_() {
        return shaderTransparency;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return textureManager;
    }
}
