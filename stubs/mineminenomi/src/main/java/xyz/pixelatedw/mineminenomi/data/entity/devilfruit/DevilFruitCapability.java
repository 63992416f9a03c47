// Stand-in for Mine Mine no Mi's DevilFruitCapability: the devil fruit data attached to each living entity.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;

/**
 * Keeps each entity's devil fruit data in a weak map and creates it on the first get, with both
 * water weaknesses false.
 */
public final class DevilFruitCapability {

    private static final Map<LivingEntity, IDevilFruit> ATTACHED = new WeakHashMap<>();

    private DevilFruitCapability() {
    }

    public static synchronized IDevilFruit get(LivingEntity entity) {
        return ATTACHED.computeIfAbsent(entity, key -> new DevilFruitData());
    }

    private static final class DevilFruitData implements IDevilFruit {

        private boolean weakWaterWeakness;
        private boolean strongWaterWeakness;

        @Override
        public boolean hasWeakWaterWeakness() {
            return weakWaterWeakness;
        }

        @Override
        public void setWeakWaterWeakness(boolean value) {
            weakWaterWeakness = value;
        }

        @Override
        public boolean hasStrongWaterWeakness() {
            return strongWaterWeakness;
        }

        @Override
        public void setStrongWaterWeakness(boolean value) {
            strongWaterWeakness = value;
        }
    }
}
