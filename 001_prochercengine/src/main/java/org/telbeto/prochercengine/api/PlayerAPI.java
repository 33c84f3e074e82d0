package org.telbeto.prochercengine.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.telbeto.prochercengine.init.entity.ScriptEntity;

/**
 * Server-side API for interacting with a specific player.
 */
public class PlayerAPI {
    private final class_3222 player;

    /**
     * Static, so the mapping outlives each PlayerAPI wrapper. The key is the player's UUID and the
     * value is the cosmetic entity's UUID.
     */
    public final static Map<UUID, UUID> playerCosmetics = new ConcurrentHashMap<>();
    public final static Map<UUID, Map<String, Object>> playerCustomModels = new ConcurrentHashMap<>();

    public PlayerAPI(class_3222 player) {
        this.player = player;
    }

    /**
     * Sends a system chat message to the player.
     */
    public void sendMessage(String text) {
        this.player.method_43496(class_2561.method_43470(text));
    }

    /**
     * Teleports the player to the specified coordinates.
     */
    public void teleport(double x, double y, double z) {
        // Preserves yaw and pitch during teleportation
        this.player.method_14251((class_3218) this.player.method_37908(), x, y, z,
                this.player.method_36454(), this.player.method_36455());
    }

    /**
     * Returns a string identifying the player's skin for use in setModel().
     */
    public String getSkin() {
        // ScriptEntityAPI.create() checks for this prefix and lowercases the whole value before
        // parsing it as an identifier.
        return "player_skin:" + this.player.method_7334().getName();
    }

    /**
     * Spawns a custom model at the player's position and hides the player.
     */
    public void setModel(Map<String, Object> incomingParams) {
        if (this.player == null) return;
        // The earlier cosmetic is removed first, so each player keeps at most one tracked model
        // and a repeat call leaves nothing behind.
        this.resetModel();

        // Copied so the caller's map stays unchanged. Position and collision always override any
        // values the caller passed.
        Map<String, Object> params = new HashMap<>(incomingParams);
        params.put("position", this.player.method_19538());
        params.put("collision", "none");

        // Only the exact string PLAYER_SKIN is replaced; any other value goes to create()
        // unchanged.
        if ("PLAYER_SKIN".equals(params.get("textures"))) {
            params.put("textures", this.getSkin());
        }

        ScriptEntityAPI api = new ScriptEntityAPI((class_3218) this.player.method_37908());
        ScriptEntity cosmetic = api.create(params);

        // Remember which model belongs to this player
        playerCosmetics.put(player.method_5667(), cosmetic.method_5667());

        // The player is hidden only after the mapping is stored, so resetModel() can find the
        // model that replaced them.
        this.player.method_5648(true);
        cosmetic.method_5875(true);
    }

    /**
     * Resets the player's model by removing the cosmetic entity and making the player visible again.
     */
    public void resetModel() {
        // remove() both reads and clears the entry. The player is made visible again even when no
        // cosmetic was recorded or its entity is already gone.
        UUID id = playerCosmetics.remove(player.method_5667());
        if (id != null) {
            // The lookup uses the player's current world, so a cosmetic left in another world may
            // not be found.
            class_1297 e = ((class_3218) player.method_37908()).method_14190(id);
            if (e != null) {
                e.method_31472();
            }
        }
        player.method_5648(false);
    }

    /**
     * Forces automatic 'idle' animation on the player's third-person model.
     */
    public void setAutoAnimations() {
        // Does nothing when no cosmetic is recorded or the entity found is not a ScriptEntity.
        UUID cosmeticId = playerCosmetics.get(this.player.method_5667());
        if (cosmeticId != null) {
            class_1297 e = ((class_3218) this.player.method_37908()).method_14190(cosmeticId);
            if (e instanceof ScriptEntity scriptEnt) {
                scriptEnt.playAnimation("idle");
            }
        }
    }

    public String getName() {
        return this.player.method_7334().getName();
    }

    /**
     * Internal bridge method to get the raw Minecraft player object.
     */
    public class_3222 getServerPlayer() {
        return this.player;
    }
}
