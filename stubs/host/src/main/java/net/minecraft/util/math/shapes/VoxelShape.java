// Stand-in for Minecraft's VoxelShape: one box inside the unit cube, or nothing.
package net.minecraft.util.math.shapes;

public final class VoxelShape {

    final double[] box;

    VoxelShape(double[] box) {
        this.box = box;
    }

    /** isEmpty */
    public boolean func_197766_b() {
        return box == null;
    }

    boolean contains(double x, double y, double z) {
        return box != null && x > box[0] && x < box[3] && y > box[1] && y < box[4] && z > box[2] && z < box[5];
    }
}
