// Stand-in for Mojang's IVertexBuilder: takes vertices one element at a time.
package com.mojang.blaze3d.vertex;

public interface IVertexBuilder {

    /** vertex */
    IVertexBuilder func_225582_a_(double x, double y, double z);

    /** uv */
    IVertexBuilder func_225583_a_(float u, float v);

    /** color */
    IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha);

    /** uv2, packed light */
    IVertexBuilder func_227886_a_(int packedLight);

    /** uv2, block and sky light */
    IVertexBuilder func_225587_b_(int blockLight, int skyLight);

    /** endVertex */
    void func_181675_d();
}
