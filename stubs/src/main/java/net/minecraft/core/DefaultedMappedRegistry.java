// Stand-in for Minecraft 1.20.1 net.minecraft.core.DefaultedMappedRegistry: unknown ids answer the default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = new ResourceLocation(defaultKey);
    }

    @Override
    public ResourceLocation m_122315_() {
        return defaultKey;
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        T value = super.m_7745_(id);
        return value == null ? super.m_7745_(defaultKey) : value;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = super.m_7981_(value);
        return id == null ? defaultKey : id;
    }
}
