// Stand-in for Forge's ModFileInfo: a mod file found on the class path, here just its mod id.
package net.minecraftforge.fml.loading.moddiscovery;

public class ModFileInfo {

    private final String modId;

    public ModFileInfo(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
