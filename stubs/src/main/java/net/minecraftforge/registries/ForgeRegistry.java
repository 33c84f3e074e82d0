// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistry: a view over the vanilla registry it wraps, as in Forge.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Registry<V> vanilla;

    public ForgeRegistry(ResourceLocation name, Registry<V> vanilla) {
        this.name = name;
        this.vanilla = vanilla;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (containsKey(key)) {
            throw new IllegalStateException("Registry " + name + ": duplicate registration of " + key);
        }
        Registry.m_122965_(vanilla, key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return vanilla.m_7804_(key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return vanilla.m_7745_(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return vanilla.m_7981_(value);
    }

    @Override
    public Collection<V> getValues() {
        // Builds a new modifiable list on each call, a snapshot that later registrations don't
        // change, unlike Forge, which returns an unmodifiable view of its entries.
        List<V> values = new ArrayList<>();
        for (ResourceLocation key : vanilla.m_6566_()) values.add(vanilla.m_7745_(key));
        return values;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
