// Stand-in for Forge's LoadingModList: the mods found on the class path (by mods.toml).
package net.minecraftforge.fml.loading;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import stubhost.ModLoader;

public class LoadingModList {

    /** The mod's file, or null when no mods.toml names that mod id. */
    public ModFileInfo getModFileById(String modId) {
        return ModLoader.modIds().contains(modId) ? new ModFileInfo(modId) : null;
    }
}
