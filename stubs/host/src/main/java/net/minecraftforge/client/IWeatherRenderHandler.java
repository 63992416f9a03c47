// Stand-in for Forge's IWeatherRenderHandler: a dimension's own weather renderer.
package net.minecraftforge.client;

public interface IWeatherRenderHandler {
}
