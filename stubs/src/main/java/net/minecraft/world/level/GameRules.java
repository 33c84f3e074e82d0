// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameRules (only what the mod calls).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Knows only doDaylightCycle, and each instance gets fresh values from the registered factories.
 * BooleanValue.set ignores its server argument, unlike Minecraft, which uses the server to run the
 * rule's change callback.
 */
public class GameRules {
    private static final Map<Key<?>, Supplier<? extends Value<?>>> DEFAULTS = new LinkedHashMap<>();
    public static final Key<BooleanValue> f_46140_ = register("doDaylightCycle", () -> new BooleanValue(true)); // RULE_DAYLIGHT

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        DEFAULTS.forEach((key, factory) -> rules.put(key, factory.get()));
    }

    private static <T extends Value<T>> Key<T> register(String id, Supplier<T> factory) {
        Key<T> key = new Key<>(id);
        DEFAULTS.put(key, factory);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { // getRule
        return (T) rules.get(key);
    }

    public boolean m_46207_(Key<BooleanValue> key) { // getBoolean
        return m_46170_(key).m_46223_();
    }

    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) {
            this.id = id;
        }

        public String m_46328_() { // getId
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean m_46223_() { // get
            return value;
        }

        public void m_46246_(boolean value, MinecraftServer server) { // set
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }
}
