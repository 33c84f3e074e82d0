package org.telbeto.prochercengine.api;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.telbeto.prochercengine.ProchercEngine;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Script callbacks live in static maps keyed by level, then by event type, so every instance made
 * for one level (a script's Event object, or the one the server tick makes) sees the same
 * callbacks. Player events reach the callbacks of the level the player is in.
 */
public class EventAPI {

    private static final String DEATH = "death";
    private static final String DAMAGE = "damage";
    private static final String ATTACK = "attack";
    private static final String INTERACT = "interact";
    private static final String CHAT = "chat";
    private static final String TICK = "tick";

    // level -> event type -> callbacks, in registration order
    private static final Map<ServerLevel, Map<String, List<Function>>> callbacks = new ConcurrentHashMap<>();

    private final ServerLevel world;

    public EventAPI(ServerLevel world) {
        this.world = world;
    }

    // ==================== REGISTER (from scripts) ====================

    public void onDeath(Function callback) { register(DEATH, callback); }

    public void onDamage(Function callback) { register(DAMAGE, callback); }

    public void onAttack(Function callback) { register(ATTACK, callback); }

    public void onInteract(Function callback) { register(INTERACT, callback); }

    public void onChat(Function callback) { register(CHAT, callback); }

    public void onTick(Function callback) { register(TICK, callback); }

    private void register(String type, Function callback) {
        if (callback == null) return;
        // Copy-on-write lists let a callback register further callbacks while its list is being
        // walked; the new ones run from the next event on.
        callbacks.computeIfAbsent(world, w -> new ConcurrentHashMap<>())
                .computeIfAbsent(type, t -> new CopyOnWriteArrayList<>())
                .add(callback);
    }

    private static List<Function> callbacksFor(ServerLevel level, String type) {
        Map<String, List<Function>> byType = callbacks.get(level);
        if (byType == null) return Collections.emptyList();
        List<Function> list = byType.get(type);
        return list != null ? list : Collections.emptyList();
    }

    // ==================== TICK ====================

    /**
     * Called once per server tick for this level. Delayed Async tasks of this level are run first,
     * then the level's onTick callbacks.
     */
    public void tick() {
        AsyncAPI.tick(world);
        fire(callbacksFor(world, TICK), null, null, null);
    }

    // ==================== HANDLERS (from game events) ====================

    public static void handleDeath(ServerPlayer player) {
        fire(callbacksFor(player.m_284548_(), DEATH), player, null, null);
    }

    public static void handleDamage(ServerPlayer player, float amount) {
        fire(callbacksFor(player.m_284548_(), DAMAGE), player, "amount", (double) amount);
    }

    public static void handleAttack(ServerPlayer player, Entity target) {
        fire(callbacksFor(player.m_284548_(), ATTACK), player, "target", target);
    }

    public static void handleInteract(ServerPlayer player) {
        fire(callbacksFor(player.m_284548_(), INTERACT), player, null, null);
    }

    public static void handleChatMessage(ServerPlayer player, String message) {
        // A pending Player.input(prompt, callback) gets this line first. Its callback only runs
        // while a Rhino Context is current, so one is entered around the hand-over.
        Context ctx = Context.enter();
        try {
            PlayerAPI.InputHandler.handleInput(player.m_20148_(), message);
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[EventAPI] Error in input callback", e);
        } finally {
            Context.exit();
        }
        fire(callbacksFor(player.m_284548_(), CHAT), player, "message", message);
    }

    /**
     * Calls each callback with one event object: "player" (a PlayerAPI) when there is a player,
     * plus one extra property when key is not null. All callbacks of one event share a Context and
     * a fresh standard scope; the finally block keeps enter/exit balanced even when a script
     * throws.
     */
    public static void fire(List<Function> list, ServerPlayer player, String key, Object value) {
        if (list.isEmpty()) return;
        Context ctx = Context.enter();
        try {
            Scriptable scope = ctx.initStandardObjects();
            for (Function callback : list) {
                try {
                    Scriptable jsEvent = ctx.newObject(scope);
                    if (player != null) {
                        ScriptableObject.putProperty(jsEvent, "player", Context.javaToJS(new PlayerAPI(player), scope));
                    }
                    if (key != null) {
                        ScriptableObject.putProperty(jsEvent, key, Context.javaToJS(value, scope));
                    }
                    callback.call(ctx, scope, scope, new Object[]{jsEvent});
                } catch (Exception e) {
                    // Errors are logged and swallowed, so the remaining callbacks still run.
                    ProchercEngine.LOGGER.error("[EventAPI] Error in event callback", e);
                }
            }
        } finally {
            Context.exit();
        }
    }
}
