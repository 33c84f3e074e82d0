// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry: the writable registry behind BuiltInRegistries.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** WritableRegistry.register: adds an entry; a key or value registered twice throws, as in Minecraft. */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        ResourceLocation id = entryKey.m_135782_();
        // No frozen state exists here, so entries can be added at any time, where Minecraft throws
        // once the registry is frozen; no numeric ids are assigned either.
        if (byLocation.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byLocation.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public synchronized T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byLocation.get(id);
        return holder == null ? null : holder.m_203334_();
    }

    @Override
    public synchronized ResourceLocation m_7981_(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.m_205785_().m_135782_();
    }

    @Override
    public Optional<T> m_6612_(ResourceLocation id) {
        synchronized (this) {
            Holder.Reference<T> holder = id == null ? null : byLocation.get(id);
            return holder == null ? Optional.empty() : Optional.of(holder.m_203334_());
        }
    }

    @Override
    public synchronized boolean m_7804_(ResourceLocation id) {
        return byLocation.containsKey(id);
    }

    @Override
    public synchronized Set<ResourceLocation> m_6566_() {
        // Returns a copy taken now, where Minecraft returns a read-only live view of its keys.
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byLocation.keySet()));
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byLocation.get(entryKey.m_135782_()));
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> values = new ArrayList<>();
        for (Holder.Reference<T> holder : byLocation.values()) values.add(holder.m_203334_());
        return values.iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
