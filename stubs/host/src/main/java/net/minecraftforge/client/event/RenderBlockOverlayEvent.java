// Stand-in for Forge's RenderBlockOverlayEvent: fired before a block, fire or water overlay is drawn
// over the player's view; cancelling it skips the overlay.
package net.minecraftforge.client.event;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.Event;

public class RenderBlockOverlayEvent extends Event {

    private final PlayerEntity player;
    private final OverlayType overlayType;

    public RenderBlockOverlayEvent(PlayerEntity player, OverlayType overlayType) {
        this.player = player;
        this.overlayType = overlayType;
    }

    public PlayerEntity getPlayer() {
        return player;
    }

    public OverlayType getOverlayType() {
        return overlayType;
    }

    public enum OverlayType {
        FIRE, BLOCK, WATER
    }
}
