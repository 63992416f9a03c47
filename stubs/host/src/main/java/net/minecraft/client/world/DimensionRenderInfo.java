// Stand-in for Minecraft's DimensionRenderInfo: a dimension's sky and weather effects.
package net.minecraft.client.world;

import net.minecraftforge.client.IWeatherRenderHandler;

public class DimensionRenderInfo {

    private IWeatherRenderHandler weatherRenderHandler;

    public IWeatherRenderHandler getWeatherRenderHandler() {
        return weatherRenderHandler;
    }

    public void setWeatherRenderHandler(IWeatherRenderHandler handler) {
        this.weatherRenderHandler = handler;
    }
}
