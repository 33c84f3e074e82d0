// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.SynchedEntityData (only what the mod calls).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    // Last id handed out per entity class; a subclass continues after its nearest registered superclass.
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> itemsById = new HashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) { // defineId
        int id;
        if (ENTITY_ID_POOL.containsKey(clazz)) {
            id = ENTITY_ID_POOL.get(clazz) + 1;
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ENTITY_ID_POOL.containsKey(c)) {
                    id = ENTITY_ID_POOL.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ENTITY_ID_POOL.put(clazz, id);
        return serializer.m_135021_(id);
    }

    /**
     * Unlike Minecraft's define, this accepts ids above 254 and serializers that were never
     * registered.
     */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { // define
        int id = key.m_135015_();
        if (itemsById.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        itemsById.put(id, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { // get
        int id = key.m_135015_();
        if (!itemsById.containsKey(id)) throw new IllegalArgumentException("Tried to get unknown data id " + id + " on " + entity.getClass().getSimpleName());
        return (T) itemsById.get(id);
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { // set
        Object old = m_135370_(key);
        if (!Objects.equals(old, value)) {
            itemsById.put(key.m_135015_(), value);
            // Nothing here clears this flag; Minecraft resets it when dirty values are packed for
            // sending.
            isDirty = true;
            entity.m_7350_(key);
        }
    }

    public boolean m_135352_() { return isDirty; } // isDirty
}
