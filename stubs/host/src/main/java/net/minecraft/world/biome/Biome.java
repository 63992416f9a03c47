// Stand-in for Minecraft's Biome: its precipitation and temperature.
package net.minecraft.world.biome;

import net.minecraft.util.math.BlockPos;

public class Biome {

    private final RainType precipitation;
    private final float temperature;

    public Biome(RainType precipitation, float temperature) {
        this.precipitation = precipitation;
        this.temperature = temperature;
    }

    /** getPrecipitation */
    public RainType func_201851_b() {
        return precipitation;
    }

    /** getTemperature */
    public float func_225486_c(BlockPos pos) {
        // The position is ignored here, unlike Minecraft, where temperature falls with height.
        return temperature;
    }

    public enum RainType {
        NONE, RAIN, SNOW
    }
}
