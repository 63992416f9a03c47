// Stand-in for Forge's FMLLoader: gives the mod list known before the game starts.
package net.minecraftforge.fml.loading;

public class FMLLoader {

    private static final LoadingModList LOADING_MOD_LIST = new LoadingModList();

    public static LoadingModList getLoadingModList() {
        return LOADING_MOD_LIST;
    }
}
