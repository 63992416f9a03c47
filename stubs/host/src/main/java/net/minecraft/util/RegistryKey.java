// Stand-in for Minecraft's RegistryKey: names one entry of a registry, such as a dimension.
package net.minecraft.util;

public final class RegistryKey<T> {

    private final ResourceLocation location;

    public RegistryKey(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "RegistryKey[" + location + "]";
    }
}
