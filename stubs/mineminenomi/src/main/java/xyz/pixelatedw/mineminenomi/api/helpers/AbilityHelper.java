// Stand-in for Mine Mine no Mi's AbilityHelper: whether an entity stands in water deep enough to weaken it.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.entity.LivingEntity;
import net.minecraft.tags.FluidTags;

public final class AbilityHelper {

    private AbilityHelper() {
    }

    /** True when the water at the entity's feet is at least waterLevel deep, read from the world. */
    public static boolean isAffectedByWater(LivingEntity entity, float waterLevel) {
        double depth = entity.field_70170_p.fluidHeight(
                entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), FluidTags.field_206959_a);
        return depth > 0.0D && depth >= waterLevel;
    }
}
