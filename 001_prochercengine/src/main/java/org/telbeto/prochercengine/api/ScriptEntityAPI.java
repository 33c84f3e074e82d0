package org.telbeto.prochercengine.api;

import java.util.Map;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.telbeto.prochercengine.init.entity.ModEntities;
import org.telbeto.prochercengine.init.entity.ScriptEntity;

/**
 * API for creating and managing ScriptEntity instances.
 */
public class ScriptEntityAPI {
    private final class_3218 world;

    public ScriptEntityAPI(class_3218 world) {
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
        class_243 position = (class_243) params.getOrDefault("position", new class_243(0, 0, 0));
        // Values are cast without checks, so a wrong type throws ClassCastException, e.g. a number
        // under 'model'. A key present with a null value yields null instead of the default.
        String modelStr = (String) params.getOrDefault("model", "default");
        String texStr = (String) params.getOrDefault("textures", "default");
        String animJsonStr = (String) params.getOrDefault("animation_json", "default");
        String startAnimation = (String) params.getOrDefault("animation", "idle");

        // Internal entity settings
        String collision = (String) params.getOrDefault("collision", "none");
        String mode = (String) params.getOrDefault("mode", "loop");
        // When present, 'ai' and 'vision_based' must be Boolean; a null value throws on unboxing.
        boolean hasAI = params.containsKey("ai") ? (Boolean) params.get("ai") : false;
        String aiType = (String) params.getOrDefault("ai_type", "neutral");
        boolean visionBased = params.containsKey("vision_based") ? (Boolean) params.get("vision_based") : false;

        // Create the base entity instance
        ScriptEntity entity = new ScriptEntity(ModEntities.SCRIPT_ENTITY, world);

        // Apply basic properties
        entity.setCollisionType(collision);
        entity.setAnimMode(mode);
        entity.setHasAI(hasAI);
        entity.setAIType(aiType);
        entity.setVisionBased(visionBased);

        // Resolve Resource Identifiers
        class_2960 modelId, texId, animId;

        // 'default' selects the bundled file. A value containing ':' is used as a full identifier,
        // and anything else is a bare name, e.g. 'golem' becomes
        // prochercengine_rp:geo/golem.geo.json.
        if (modelStr.equals("default")) {
            modelId = new class_2960("prochercengine", "geo/default.geo.json");
        } else if (modelStr.contains(":")) {
            modelId = new class_2960(modelStr); // Full path provided
        } else {
            modelId = new class_2960("prochercengine_rp", "geo/" + modelStr + ".geo.json"); // Shortcut
        }

        // Only texture values containing ':' are lowercased, including player_skin: values from
        // PlayerAPI.getSkin(). Model ids, animation ids and bare texture names keep their case.
        if (texStr.equals("default")) {
            texId = new class_2960("prochercengine", "textures/default.png");
        } else if (texStr.startsWith("player_skin:")) {
            texId = new class_2960(texStr.toLowerCase());
        } else if (texStr.contains(":")) {
            texId = new class_2960(texStr.toLowerCase());
        } else {
            texId = new class_2960("prochercengine_rp", "textures/" + texStr + ".png");
        }

        if (animJsonStr.equals("default")) {
            animId = new class_2960("prochercengine", "animations/default.animation.json");
        } else if (animJsonStr.contains(":")) {
            animId = new class_2960(animJsonStr);
        } else {
            animId = new class_2960("prochercengine_rp", "animations/" + animJsonStr + ".animation.json");
        }

        // Update resources
        entity.setResources(modelId, texId, animId);
        entity.playAnimation(startAnimation);

        // Set initial rotation and position
        float rotation = params.containsKey("rotation") ? ((Number) params.get("rotation")).floatValue() : 0.0f;
        // All three setters and the position call get the same rotation, with pitch fixed at 0.
        // 'rotation' accepts any Number, e.g. 90 or 90.5.
        entity.method_36456(rotation);
        entity.method_5636(rotation);
        entity.method_5847(rotation);
        entity.method_5808(position.field_1352, position.field_1351, position.field_1350, rotation, 0.0f);

        // Spawn entity on the server thread
        world.method_8503().execute(() -> world.method_8649(entity));

        // Spawning goes through the server executor, so the returned entity may not be in the
        // world yet.
        return entity;
    }
}
