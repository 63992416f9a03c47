// Stand-in for Forge's IEventBus: register listeners, post events.
package net.minecraftforge.eventbus.api;

public interface IEventBus {

    /** A Class: its static @SubscribeEvent methods; an object: its instance ones. */
    void register(Object target);

    /** Calls the listeners of the event's type; returns whether the event ended cancelled. */
    boolean post(Event event);
}
