// Stand-in for Forge 47 net.minecraftforge.eventbus.api.IEventBus (only what the mod calls).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An instance joins with its @SubscribeEvent instance methods, a Class with its static ones. */
    void register(Object target);

    /** The event type is resolved from the consumer's type argument. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Delivers to listeners of the event's class and its supertypes; returns whether it was canceled. */
    boolean post(Event event);
}
