// Stand-in for Mojang's RenderSystem: render state calls, which do nothing without a renderer.
package com.mojang.blaze3d.systems;

/**
 * Every method has an empty body, unlike Minecraft's RenderSystem, which changes OpenGL render
 * state.
 */
public final class RenderSystem {

    private RenderSystem() {
    }

    public static void enableAlphaTest() {
    }

    public static void disableAlphaTest() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void normal3f(float x, float y, float z) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void defaultAlphaFunc() {
    }

    public static void enableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void color4f(float red, float green, float blue, float alpha) {
    }
}
