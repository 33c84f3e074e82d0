// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry (only what the mod, Forge's stand-in and the host call).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_(); // key

    T m_7745_(ResourceLocation id); // get

    ResourceLocation m_7981_(T value); // getKey

    Optional<T> m_6612_(ResourceLocation id); // getOptional

    boolean m_7804_(ResourceLocation id); // containsKey

    Set<ResourceLocation> m_6566_(); // keySet

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key); // getHolder

    static <T> T m_122961_(Registry<? super T> registry, String id, T value) { // register
        return m_122965_(registry, new ResourceLocation(id), value);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) { // register
        ((MappedRegistry<V>) registry).register(ResourceKey.m_135785_(registry.m_123023_(), id), value);
        return value;
    }
}
