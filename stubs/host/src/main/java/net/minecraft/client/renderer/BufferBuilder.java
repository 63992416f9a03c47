// Stand-in for Minecraft's BufferBuilder (a renderer is not rebuilt): keeps the vertices given to it,
// with the texture bound when its batch began, so a check can read what was drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;

public class BufferBuilder implements IVertexBuilder {

    /** Vertices of ended batches, in drawing order. */
    public final List<Vertex> drawn = new ArrayList<>();
    private final List<Vertex> building = new ArrayList<>();
    private ResourceLocation texture;
    private Vertex current = new Vertex();

    /** begin */
    public void func_181668_a(int mode, VertexFormat format) {
        // Mode and format are ignored here, unlike Minecraft, which lays out the buffer by them.
        texture = Minecraft.func_71410_x().func_110434_K().getBound();
        building.clear();
    }

    void end() {
        drawn.addAll(building);
        building.clear();
    }

    @Override
    public IVertexBuilder func_225582_a_(double x, double y, double z) {
        current.x = x;
        current.y = y;
        current.z = z;
        return this;
    }

    @Override
    public IVertexBuilder func_225583_a_(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
        // Only alpha is kept; Minecraft's builder writes red, green and blue as well.
        current.alpha = alpha;
        return this;
    }

    @Override
    public IVertexBuilder func_227886_a_(int packedLight) {
        current.light = packedLight;
        return this;
    }

    @Override
    public IVertexBuilder func_225587_b_(int blockLight, int skyLight) {
        current.light = blockLight | skyLight << 16;
        return this;
    }

    @Override
    public void func_181675_d() {
        current.texture = texture;
        building.add(current);
        current = new Vertex();
    }

    public static final class Vertex {
        public double x;
        public double y;
        public double z;
        public float u;
        public float v;
        public float alpha;
        public int light;
        public ResourceLocation texture;
    }
}
