// Stand-in for Minecraft's DefaultVertexFormats: the particle format the weather pass draws in.
package net.minecraft.client.renderer.vertex;

public final class DefaultVertexFormats {

    /** PARTICLE */
    public static final VertexFormat field_181704_d = new VertexFormat("particle");

    private DefaultVertexFormats() {
    }
}
