/*
 * Reports whether a mod with ID "mineminenomi" is loaded, according to Forge's ModList at call
 * time.
 */
package net.melvitro.valkyrienskiesbeyond.compat.mineminenomi;

import net.minecraftforge.fml.ModList;

public final class MineMineNoMiCompat {

    public static final String MOD_ID = "mineminenomi";

    private MineMineNoMiCompat() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }
}
