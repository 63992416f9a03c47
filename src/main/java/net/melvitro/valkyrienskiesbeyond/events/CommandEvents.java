/*
 * Subscribes on the Forge event bus and passes the dispatcher from each RegisterCommandsEvent to
 * ShipCommand.register, which adds the ship command tree.
 */
package net.melvitro.valkyrienskiesbeyond.events;

import net.melvitro.valkyrienskiesbeyond.commands.ShipCommand;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "valkyrienskiesbeyond",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class CommandEvents {

    private CommandEvents() {
    }

    @SubscribeEvent
    public static void registerCommands(
            RegisterCommandsEvent event
    ) {
        ShipCommand.register(event.getDispatcher());
    }
}
