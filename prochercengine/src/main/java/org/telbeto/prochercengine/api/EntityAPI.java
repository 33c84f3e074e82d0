/*
 * Builds a script entity from a parameter map sent by a script, fills in a default for each
 * missing key, turns short resource names into full resource ids, and hands the entity to the
 * server thread to be added to the level. Each value is cast straight to its expected type, so a
 * wrong type in the map throws ClassCastException before any entity is made.
 */
package org.telbeto.prochercengine.api;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.init.entity.ScriptEntity;

/**
 * API for creating and managing ScriptEntity instances.
 */
public class EntityAPI {
    private final ServerLevel world;

    public EntityAPI(ServerLevel world) {
        this.world = world;
    }

    /**
     * Creates a ScriptEntity using a map of parameters from the JS caller.
     * @param params Map containing keys like 'position', 'model', 'ai', etc.
     * @return The initialized ScriptEntity instance.
     */
    @SuppressWarnings("unchecked")
    public ScriptEntity create(Map<String, Object> params) {
        // Extract values with fallbacks/defaults
        Vec3 position = (Vec3) params.getOrDefault("position", new Vec3(0, 0, 0));
        // Missing model, textures and animation_json keys all become "default", which picks the
        // built-in prochercengine files below.
        String modelStr = (String) params.getOrDefault("model", "default");
        String texStr = (String) params.getOrDefault("textures", "default");
        String animJsonStr = (String) params.getOrDefault("animation_json", "default");
        String startAnimation = (String) params.getOrDefault("animation", "idle");

        // Internal entity settings
        String collision = (String) params.getOrDefault("collision", "none");
        String mode = (String) params.getOrDefault("mode", "loop");
        // "ai" and "vision_based" must be Booleans when present; an absent key means false.
        boolean hasAI = params.containsKey("ai") ? (Boolean) params.get("ai") : false;
        String aiType = (String) params.getOrDefault("ai_type", "neutral");
        boolean visionBased = params.containsKey("vision_based") ? (Boolean) params.get("vision_based") : false;

        // Create the base entity instance
        ScriptEntity entity = new ScriptEntity(ProchercEngine.SCRIPT_ENTITY.get(), world);

        // Apply basic properties
        entity.setCollisionType(collision);
        entity.setAnimMode(mode);
        entity.setHasAI(hasAI);
        entity.setAIType(aiType);
        entity.setVisionBased(visionBased);

        // Resolve Resource Identifiers
        ResourceLocation modelId, texId, animId;

        // Each resource takes three forms: "default" for the built-in file, a name with a colon
        // used as a full id, and a bare name expanded under prochercengine_rp; e.g. model "wolf"
        // becomes prochercengine_rp:geo/wolf.geo.json.
        if (modelStr.equals("default")) {
            modelId = new ResourceLocation("prochercengine", "geo/default.geo.json");
        } else if (modelStr.contains(":")) {
            modelId = new ResourceLocation(modelStr); // Full path provided
        } else {
            modelId = new ResourceLocation("prochercengine_rp", "geo/" + modelStr + ".geo.json"); // Shortcut
        }

        if (texStr.equals("default")) {
            texId = new ResourceLocation("prochercengine", "textures/default.png");
        } else if (texStr.startsWith("player_skin:")) {
            // Texture ids with a namespace are lowercased first, so "Mobs:Wolf.png" becomes
            // "mobs:wolf.png"; model and animation ids and bare texture names keep their case.
            texId = new ResourceLocation(texStr.toLowerCase());
        } else if (texStr.contains(":")) {
            texId = new ResourceLocation(texStr.toLowerCase());
        } else {
            texId = new ResourceLocation("prochercengine_rp", "textures/" + texStr + ".png");
        }

        if (animJsonStr.equals("default")) {
            animId = new ResourceLocation("prochercengine", "animations/default.animation.json");
        } else if (animJsonStr.contains(":")) {
            animId = new ResourceLocation(animJsonStr);
        } else {
            // e.g. "walk" becomes prochercengine_rp:animations/walk.animation.json.
            animId = new ResourceLocation("prochercengine_rp", "animations/" + animJsonStr + ".animation.json");
        }

        // Update resources
        entity.setResources(modelId, texId, animId);
        entity.playAnimation(startAnimation);

        // Set initial rotation and position
        float rotation = params.containsKey("rotation") ? ((Number) params.get("rotation")).floatValue() : 0.0f;
        // The one angle in degrees goes to each rotation setter and to the placement call, with
        // pitch 0; the cast to Number accepts any numeric type a script passes.
        entity.m_146922_(rotation);
        entity.m_5618_(rotation);
        entity.m_5616_(rotation);
        // With no "position" key the entity is placed at the origin.
        entity.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, rotation, 0.0f);

        // Spawn entity on the server thread
        world.m_7654_().execute(() -> world.m_7967_(entity));

        // The entity is returned at once, while adding it to the level runs as a server task, so a
        // caller off the server thread may get it before it is in the level.
        return entity;
    }
}
