// Stand-in for Mine Mine no Mi's DFWeaknessesEvents: on each living update, a player with a water
// weakness who stands in water gets the water weakness and swim slowdown effects.
package xyz.pixelatedw.mineminenomi.events.devilfruits;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

@Mod.EventBusSubscriber(modid = "mineminenomi")
public final class DFWeaknessesEvents {

    private DFWeaknessesEvents() {
    }

    @SubscribeEvent
    public static void onEntityUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        IDevilFruit devilFruit = DevilFruitCapability.get(entity);
        if ((devilFruit.hasWeakWaterWeakness() || devilFruit.hasStrongWaterWeakness()) && entity.isInWater()) {
            entity.addEffect(ModEffects.WATER_WEAKNESS.get());
            entity.addEffect(ModEffects.SWIM_SLOWDOWN.get());
        }
    }
}
