// Stand-in for Minecraft's LightTexture: turning the light layer on and off does nothing here.
package net.minecraft.client.renderer;

public class LightTexture {

    /** turnOnLightLayer */
    public void func_205109_c() {
    }

    /** turnOffLightLayer */
    public void func_205108_b() {
    }
}
