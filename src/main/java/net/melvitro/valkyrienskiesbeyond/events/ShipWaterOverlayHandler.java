/*
 * On the client, cancels the WATER block overlay event for a player whom ShipEnvironmentHelper
 * reports as inside a sealed compartment. Other overlay types, events with no player, and players
 * outside such a compartment are left untouched.
 */
package net.melvitro.valkyrienskiesbeyond.events;

import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valkyrienskiesbeyond",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShipWaterOverlayHandler {

    private ShipWaterOverlayHandler() {
    }

    @SubscribeEvent
    public static void onBlockOverlay(
            RenderBlockOverlayEvent event
    ) {

        if (event.getOverlayType()
                != RenderBlockOverlayEvent.OverlayType.WATER) {
            return;
        }

        PlayerEntity player = event.getPlayer();

        if (player == null) {
            return;
        }

        if (!ShipEnvironmentHelper
                .isPlayerInsideSealedCompartment(player)) {
            return;
        }

        // Only events that passed all three checks above reach this cancel.
        event.setCanceled(true);
    }
}
