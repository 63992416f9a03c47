// Stand-in for Minecraft's VoxelShapes: the empty shape, the full block and box shapes, and joining.
package net.minecraft.util.math.shapes;

import java.util.TreeSet;

public final class VoxelShapes {

    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private VoxelShapes() {
    }

    public static VoxelShape func_197880_a() {
        return EMPTY;
    }

    /** block: the full unit cube */
    public static VoxelShape func_197868_b() {
        return BLOCK;
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(new double[] {minX, minY, minZ, maxX, maxY, maxZ});
    }

    /**
     * joinIsNotEmpty: true when some cell between the two shapes' faces satisfies the function.
     */
    public static boolean func_197879_c(VoxelShape first, VoxelShape second, IBooleanFunction function) {
        // Unlike Minecraft, no error is raised when the function is true for two outsides, and
        // only cells inside the two boxes' bounds are sampled, at their midpoints.
        double[][] cuts = new double[3][];
        for (int axis = 0; axis < 3; axis++) {
            TreeSet<Double> values = new TreeSet<>();
            for (VoxelShape shape : new VoxelShape[] {first, second}) {
                if (shape.box != null) {
                    values.add(shape.box[axis]);
                    values.add(shape.box[axis + 3]);
                }
            }
            cuts[axis] = values.stream().mapToDouble(Double::doubleValue).toArray();
        }
        for (int i = 0; i + 1 < cuts[0].length; i++) {
            for (int j = 0; j + 1 < cuts[1].length; j++) {
                for (int k = 0; k + 1 < cuts[2].length; k++) {
                    double x = (cuts[0][i] + cuts[0][i + 1]) / 2;
                    double y = (cuts[1][j] + cuts[1][j + 1]) / 2;
                    double z = (cuts[2][k] + cuts[2][k + 1]) / 2;
                    if (function.apply(first.contains(x, y, z), second.contains(x, y, z))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
