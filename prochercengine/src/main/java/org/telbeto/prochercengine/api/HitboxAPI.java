/*
 * Tracks script-created interaction hitboxes in static maps that every HitboxAPI instance shares.
 * Most maps are keyed by entity UUID: enter and exit callbacks, players inside, sizes, cached
 * entities and names. Click actions are keyed by the entity's int id. create spawns an Interaction
 * in the instance's level and records its size; when a name is given and a live entity already
 * holds it, that entity is reused. onEnter and onExit enrol a hitbox for the static tick, which
 * rebuilds each box from its stored size and compares player overlap with the recorded inside set.
 * It fires the JavaScript callback on each change. remove, cleanupHitbox and clearAll drop entries
 * from the maps.
 */
package org.telbeto.prochercengine.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.phys.AABB;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.init.HitBoxEntity;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Instances hold only the level used for spawning, while all tracking state is static. Hitboxes
 * made through one instance are therefore seen by other instances and by tick.
 */
public class HitboxAPI {

    /**
     * Level that create spawns into; tick uses its own parameter instead.
     */
    private final ServerLevel world;

    // Maps to track interactions and presence in the world
    public static final Map<Integer, Function> INTERACT_ACTIONS = new ConcurrentHashMap<>();

    // Callbacks
    public static final Map<UUID, Function> enterCallbacks = new ConcurrentHashMap<>();
    /**
     * Keyed like enterCallbacks. Registering through either map also adds a playersInsideMap
     * entry, which is what tick iterates.
     */
    public static final Map<UUID, Function> exitCallbacks = new ConcurrentHashMap<>();

    // Кто внутри хитбокса (для onEnter/onExit)
    public static final Map<UUID, Set<UUID>> playersInsideMap = new ConcurrentHashMap<>();

    // Размеры хитбоксов для AABB
    public static final Map<UUID, float[]> hitboxSizes = new ConcurrentHashMap<>();

    // Кэш сущностей по UUID
    public static final Map<UUID, Entity> hitboxEntities = new ConcurrentHashMap<>();

    // Маппинг по имени: name -> UUID Entity
    private static final Map<String, UUID> namedHitboxes = new ConcurrentHashMap<>();

    public HitboxAPI(ServerLevel world) {
        this.world = world;
    }

    // ==================== CREATE ====================

    /** Безымянный хитбокс */
    public HitBoxEntity create(double x, double y, double z, float width, float height) {
        // With a null name the lookup is skipped, so every call spawns a new entity.
        return createInternal(null, x, y, z, width, height);
    }

    /** Именованный хитбокс */
    public HitBoxEntity create(String name, double x, double y, double z, float width, float height) {
        // If the name already maps to a live entity, a new wrapper on that entity is returned and
        // the given position and size are ignored.
        return createInternal(name, x, y, z, width, height);
    }

    private HitBoxEntity createInternal(String name, double x, double y, double z,
                                        float width, float height) {
        // Если имя уже занято — возвращаем существующий
        if (name != null) {
            UUID existingId = namedHitboxes.get(name);
            if (existingId != null) {
                Entity existing = hitboxEntities.get(existingId);
                // An entity that is missing from the cache or flagged by m_213877_ counts as gone.
                // Its name and UUID entries are dropped, and a new hitbox is then created under
                // the same name.
                if (existing != null && !existing.m_213877_()) {
                    return new HitBoxEntity((Interaction) existing);
                }
                // Сущность мертва — чистим
                namedHitboxes.remove(name);
                cleanupHitbox(existingId);
            }
        }

        Interaction interaction = new Interaction(EntityType.f_271243_, world);
        interaction.m_6034_(x, y, z);
        world.m_7967_(interaction);

        HitBoxEntity wrapper = new HitBoxEntity(interaction);
        // The same width and height also go into hitboxSizes below, because tick builds its box
        // from that map rather than from the entity.
        wrapper.setSize(width, height);

        UUID uuid = interaction.m_20148_();
        hitboxEntities.put(uuid, interaction);
        // Stored as {width, height}; tick reads index 0 as the full width and index 1 as the
        // height.
        hitboxSizes.put(uuid, new float[]{width, height});

        if (name != null) {
            // A later create with this name returns this entity for as long as it stays live.
            namedHitboxes.put(name, uuid);
        }

        return wrapper;
    }

    // ==================== CALLBACKS ====================

    /**
     * Registers a callback function to be executed when a player clicks this hitbox.
     */
    public void onInteract(Interaction entity, Function callback) {
        // Keyed by the int from m_19879_, not the UUID, so only remove and clearAll delete it;
        // cleanupHitbox does not. A second registration on the same entity replaces the earlier
        // callback.
        INTERACT_ACTIONS.put(entity.m_19879_(), callback);
    }

    /**
     * Registers a callback to fire when a player enters this hitbox's bounds.
     */
    public void onEnter(Entity hitbox, Function callback) {
        UUID id = hitbox.m_20148_();
        enterCallbacks.put(id, callback);
        // The empty set is what puts the hitbox into tick's loop. putIfAbsent keeps an existing
        // set when onExit ran first, so players already recorded inside do not fire enter again.
        playersInsideMap.putIfAbsent(id, Collections.newSetFromMap(new ConcurrentHashMap<>()));
        // Leaves an entity that create already cached. A hitbox not made by create has no
        // hitboxSizes entry, so tick gives it a 1 by 1 box.
        hitboxEntities.putIfAbsent(id, hitbox);
    }

    /**
     * Counterpart of onEnter for leaving. Either registration alone makes tick track the hitbox,
     * and the missing kind of callback is simply not fired.
     */
    public void onExit(Entity hitbox, Function callback) {
        UUID id = hitbox.m_20148_();
        exitCallbacks.put(id, callback);
        playersInsideMap.putIfAbsent(id, Collections.newSetFromMap(new ConcurrentHashMap<>()));
        hitboxEntities.putIfAbsent(id, hitbox);
    }

    // ==================== REMOVE ====================

    /**
     * Removes an interactable hitbox.
     */
    public void remove(Interaction entity) {
        // Removes every map entry for the entity, including any name that points to its UUID, and
        // then passes the entity to m_146870_.
        UUID uuid = entity.m_20148_();
        INTERACT_ACTIONS.remove(entity.m_19879_());
        cleanupHitbox(uuid);
        // Убираем из namedHitboxes
        namedHitboxes.values().remove(uuid);
        entity.m_146870_();
    }

    /**
     * Clears the UUID-keyed maps but leaves INTERACT_ACTIONS and namedHitboxes. A name left behind
     * finds no cached entity, so createInternal treats it as stale and re-creates the hitbox.
     */
    public static void cleanupHitbox(UUID uuid) {
        enterCallbacks.remove(uuid);
        exitCallbacks.remove(uuid);
        playersInsideMap.remove(uuid);
        hitboxSizes.remove(uuid);
        hitboxEntities.remove(uuid);
    }

    /**
     * Empties every map, names and click actions included, for all levels at once.
     */
    public static void clearAll() {
        INTERACT_ACTIONS.clear();
        enterCallbacks.clear();
        exitCallbacks.clear();
        playersInsideMap.clear();
        hitboxSizes.clear();
        hitboxEntities.clear();
        namedHitboxes.clear();
    }

    // ==================== TICK ====================

    public static void tick(ServerLevel world) {
        // Quick return when no enter or exit callback is registered in any level.
        if (enterCallbacks.isEmpty() && exitCallbacks.isEmpty()) return;

        // Snapshot of this level's players, reused for every hitbox in this tick.
        List<ServerPlayer> players = new ArrayList<>(world.m_6907_());

        // Все хитбоксы с onEnter и/или onExit
        for (UUID hitboxId : playersInsideMap.keySet()) {
            // Entries whose entity is unknown, flagged by m_213877_ or in another level are skipped
            // but stay in the maps.
            Entity hitboxEntity = hitboxEntities.get(hitboxId);
            // The level check is needed because the static maps hold hitboxes from every level,
            // while tick handles one level per call.
            if (hitboxEntity == null || hitboxEntity.m_213877_() || hitboxEntity.m_9236_() != world) continue;

            float[] size = hitboxSizes.get(hitboxId);
            // Without a stored size the box is 1 wide and 1 high. Example: width 2 and height 3,
            // with m_20185_, m_20186_ and m_20189_ returning 10, 64 and 5, give a box from (9, 64,
            // 4) to (11, 67, 6). The box is centred on the first and third axes and rises from the
            // second.
            float halfW  = (size != null ? size[0] : 1f) / 2f;
            float height = size != null ? size[1]       : 1f;

            AABB box = new AABB(
                    hitboxEntity.m_20185_() - halfW,  hitboxEntity.m_20186_(),          hitboxEntity.m_20189_() - halfW,
                    hitboxEntity.m_20185_() + halfW,  hitboxEntity.m_20186_() + height, hitboxEntity.m_20189_() + halfW
            );

            // This set persists across ticks; it turns the per-tick overlap test into enter and
            // exit edges.
            Set<UUID> inside  = playersInsideMap.computeIfAbsent(hitboxId,
                    id -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
            // Read once per hitbox; either callback may be null when only the other kind was
            // registered.
            Function enterCb = enterCallbacks.get(hitboxId);
            Function exitCb  = exitCallbacks.get(hitboxId);

            for (ServerPlayer p : players) {
                boolean wasIn = inside.contains(p.m_20148_());
                boolean isIn  = box.m_82381_(p.m_20191_());

                // Only a change fires a callback, so a player who stays inside or outside over
                // many ticks triggers nothing. The set is updated before the callback runs.
                if (!wasIn && isIn) {
                    inside.add(p.m_20148_());
                    if (enterCb != null) invokeCallback(enterCb, p);
                } else if (wasIn && !isIn) {
                    inside.remove(p.m_20148_());
                    if (exitCb != null) invokeCallback(exitCb, p);
                }
            }

            // Убираем оффлайн игроков
            inside.removeIf(uuid -> world.m_46003_(uuid) == null);
        }
    }

    /**
     * Each call enters a Context and builds a new standard scope, used as both scope and this. The
     * single event argument carries player as a PlayerAPI wrapper, plus x, y and z taken from the
     * player.
     */
    private static void invokeCallback(Function callback, ServerPlayer player) {
        Context ctx = Context.enter();
        try {
            Scriptable scope = ctx.initStandardObjects();
            Scriptable jsEvent = ctx.newObject(scope);
            ScriptableObject.putProperty(jsEvent, "player", Context.javaToJS(new PlayerAPI(player), scope));
            ScriptableObject.putProperty(jsEvent, "x", player.m_20185_());
            ScriptableObject.putProperty(jsEvent, "y", player.m_20186_());
            ScriptableObject.putProperty(jsEvent, "z", player.m_20189_());
            callback.call(ctx, scope, scope, new Object[]{jsEvent});
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("Error in hitbox callback", e);
        } finally {
            // Pairs the Context.enter above, even when the call throws.
            Context.exit();
        }
    }
}
