/*
 * Decides at mixin-configuration time whether each mixin class is applied. onLoad checks the Forge
 * loading mod list once for the mineminenomi mod file and caches the answer. shouldApplyMixin then
 * returns that cached flag for every mixin in the compat package and true for all others. The
 * remaining plugin hooks are empty or return null.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Controls which mixins are allowed to load based on runtime mod presence.
 * Mixins outside the compat package always load.
 * Mine Mine no Mi compat mixins only load when the mod is present.
 */
public final class VSBMixinPlugin implements IMixinConfigPlugin {

    private static final String MMNM_MIXIN_PACKAGE = "net.melvitro.valkyrienskiesbeyond.mixin.compat.mineminenomi.";
    private static final String MMNM_MOD_ID = "mineminenomi";

    private boolean mineminenomiLoaded;

    @Override
    public void onLoad(String mixinPackage) {
        // Any throwable from the lookup, such as the loading mod list not being ready, counts as
        // the mod being absent, so compat mixins are skipped instead of configuration failing.
        try {
            mineminenomiLoaded = FMLLoader.getLoadingModList().getModFileById(MMNM_MOD_ID) != null;
        } catch (Throwable t) {
            mineminenomiLoaded = false;
        }
        System.out.println("[VSB] Mine Mine no Mi compatibility: "
                + (mineminenomiLoaded ? "ENABLED" : "DISABLED"));
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (mixinClassName == null) return true;
        // The trailing dot in the prefix limits the match to classes inside that package and its
        // subpackages.
        if (mixinClassName.startsWith(MMNM_MIXIN_PACKAGE)) {
            return mineminenomiLoaded;
        }
        return true;
    }

    @Override
    public String getRefMapperConfig() { return null; }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) { }

    @Override
    public List<String> getMixins() { return null; }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass,
                         String mixinClassName, IMixinInfo mixinInfo) { }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass,
                          String mixinClassName, IMixinInfo mixinInfo) { }
}
