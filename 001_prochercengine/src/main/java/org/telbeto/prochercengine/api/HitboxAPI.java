package org.telbeto.prochercengine.api;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_3218;
import net.minecraft.class_8150;

import org.telbeto.prochercengine.init.HitBoxEntity;
import org.mozilla.javascript.Function;

/**
 * Server-side API for creating interactable hitboxes and detecting entities.
 */
public class HitboxAPI {

    private final class_3218 world;

    // Maps to track interactions and presence in the world
    public final static Map<Integer, Function> INTERACT_ACTIONS = new ConcurrentHashMap<>();
    /**
     * These maps are static and concurrent, so every HitboxAPI instance and every world shares
     * them. Interact callbacks are keyed by the entity's integer id; enter callbacks and
     * inside-sets are keyed by the hitbox UUID.
     */
    public final static Map<UUID, Function> enterCallbacks = new ConcurrentHashMap<>();
    public final static Map<UUID, Set<UUID>> playersInsideMap = new ConcurrentHashMap<>();

    public HitboxAPI(class_3218 world) {
        this.world = world;
    }

    /**
     * Creates an interactable hitbox at the specified coordinates.
     * @return A HitBox wrapper for the entity.
     */
    public HitBoxEntity create(double x, double y, double z, float width, float height) {
        // The position is set before the entity is added to the world, so it spawns at the given
        // coordinates.
        class_8150 interaction = new class_8150(class_1299.field_42623, this.world);
        interaction.method_5814(x, y, z);
        this.world.method_8649(interaction);

        HitBoxEntity wrapper = new HitBoxEntity(interaction);
        wrapper.setSize(width, height);
        return wrapper;
    }

    /**
     * Registers a callback function to be executed when a player clicks this hitbox.
     */
    public void onInteract(class_8150 entity, Function callback) {
        // Registering again for the same entity replaces the earlier callback.
        INTERACT_ACTIONS.put(entity.method_5628(), callback);
    }

    /**
     * Registers a callback to fire when a player enters this hitbox's bounds.
     */
    public void onEnter(class_1297 hitbox, Function callback) {
        // A new callback replaces the old one. putIfAbsent keeps an existing set, so players
        // already recorded inside stay recorded.
        UUID hitboxId = hitbox.method_5667();

        // Store the callback for this hitbox UUID
        enterCallbacks.put(hitboxId, callback);

        // Initialize the player tracking set for this hitbox
        playersInsideMap.putIfAbsent(hitboxId, Collections.newSetFromMap(new ConcurrentHashMap<>()));
    }


    /**
     * Removes an interactable hitbox.
     */
    public void remove(class_8150 entity) {
        // Only the interact callback is cleared here; the enter maps are keyed separately by UUID.
        INTERACT_ACTIONS.remove(entity.method_5628());
        entity.method_31472();
    }
}
