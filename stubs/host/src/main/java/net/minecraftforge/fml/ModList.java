// Stand-in for Forge's ModList: which mods are loaded (those with a mods.toml on the class path).
package net.minecraftforge.fml;

import stubhost.ModLoader;

public class ModList {

    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ModLoader.modIds().contains(modId);
    }
}
