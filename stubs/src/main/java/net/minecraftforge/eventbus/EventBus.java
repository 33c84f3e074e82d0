// Stand-in for Forge 47 net.minecraftforge.eventbus.EventBus (delivers events by type, in registration order).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> consumer) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Class<?> markerType;

    public EventBus() {
        this(Event.class);
    }

    /** A bus that takes only listeners for events of the marker type (the mod bus takes IModBusEvent). */
    public EventBus(Class<?> markerType) {
        this.markerType = markerType;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // The annotation's priority and receiveCanceled settings are ignored, so listeners
                // run purely in registration order; Forge sorts them by priority first.
                if (!m.isAnnotationPresent(SubscribeEvent.class) || m.isSynthetic()) continue;
                if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                            + params.length + " arguments. Event handler methods must require a single argument of an Event subtype.");
                }
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                addListener(params[0], (Consumer<Event>) event -> invoke(m, receiver, event));
                found = true;
            }
        }
        if (!found) {
            throw new IllegalArgumentException(owner + " has no @SubscribeEvent methods, but register was called anyway."
                    + (isClass ? " The event bus only recognizes static methods when passed a Class." : ""));
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArguments(Consumer.class, consumer.getClass())[0];
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        }
        addListener(type, consumer);
    }

    @SuppressWarnings("unchecked")
    private void addListener(Class<?> type, Consumer<?> consumer) {
        if (!Event.class.isAssignableFrom(type) || !markerType.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Listener for event " + type.getName()
                    + " takes an argument that is not a subtype of the base type " + markerType.getName());
        }
        Consumer<Event> c = (Consumer<Event>) consumer;
        listeners.add(new Listener(type, c));
    }

    @Override
    public boolean post(Event event) {
        // Forge still delivers a canceled event to listeners marked receiveCanceled; this loop
        // stops at the first cancelation for every listener.
        for (Listener l : listeners) {
            // As in Forge, a canceled event reaches no further listeners.
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.consumer().accept(event);
        }
        return event.isCanceled();
    }
}
