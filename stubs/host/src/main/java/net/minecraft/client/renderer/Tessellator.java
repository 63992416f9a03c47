// Stand-in for Minecraft's Tessellator: one shared buffer; ending a batch hands its vertices to drawn.
package net.minecraft.client.renderer;

public class Tessellator {

    private static final Tessellator INSTANCE = new Tessellator();

    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance */
    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder func_178180_c() {
        return builder;
    }

    /** end */
    public void func_78381_a() {
        builder.end();
    }
}
