// Stand-in for Mine Mine no Mi's ModEffects: the two water effects.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.potion.Effect;
import net.minecraftforge.fml.RegistryObject;

public final class ModEffects {

    public static final RegistryObject<Effect> WATER_WEAKNESS = new RegistryObject<>(new Effect("water_weakness"));
    public static final RegistryObject<Effect> SWIM_SLOWDOWN = new RegistryObject<>(new Effect("swim_slowdown"));

    private ModEffects() {
    }
}
