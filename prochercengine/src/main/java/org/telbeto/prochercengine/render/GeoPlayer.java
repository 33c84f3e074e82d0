/*
 * Holds one arbitrary object per UUID in a static concurrent map shared by every caller; put
 * replaces any earlier entry for that UUID.
 */
package org.telbeto.prochercengine.render;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Кэш данных по UUID игрока.
 */
public class GeoPlayer {

    private static final Map<UUID, Object> cache = new ConcurrentHashMap<>();

    /** Сбросить кэш для конкретного игрока. */
    public static void invalidate(UUID uuid) {
        cache.remove(uuid);
    }

    public static void put(UUID uuid, Object data) {
        cache.put(uuid, data);
    }

    public static Object get(UUID uuid) {
        // Returns null for a UUID that was never stored or was invalidated.
        return cache.get(uuid);
    }
}
