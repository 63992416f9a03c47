// Stand-in for Minecraft's MathHelper: the few maths helpers the mod calls.
package net.minecraft.util.math;

public final class MathHelper {

    private MathHelper() {
    }

    /** sqrt of a float */
    public static float func_76129_c(float value) {
        return (float) Math.sqrt(value);
    }

    /** floor to int */
    public static int func_76128_c(double value) {
        return (int) Math.floor(value);
    }

    /** sqrt of a double, as a float */
    public static float func_76133_a(double value) {
        return (float) Math.sqrt(value);
    }
}
