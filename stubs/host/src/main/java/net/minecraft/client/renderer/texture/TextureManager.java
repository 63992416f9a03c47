// Stand-in for Minecraft's TextureManager: binding only remembers which texture is bound.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {

    private ResourceLocation bound;

    /** bind */
    public void func_110577_a(ResourceLocation texture) {
        bound = texture;
    }

    public ResourceLocation getBound() {
        return bound;
    }
}
