/*
 * Drives HollowEngine's Bedrock-style particle system through reflection, so the mod runs without
 * that library and only logs a warning when a spawn finds it absent. One static ParticleSystem
 * instance is shared by all methods. spawnParticle creates it on demand from the client level,
 * tick advances it, stopParticle removes emitters from it, and onDisconnect drops it so the next
 * spawn builds a new one. Until a spawn manages to create it, tick and stopParticle return at
 * once.
 */
package org.telbeto.prochercengine.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.telbeto.prochercengine.ProchercEngine;

public class BedrockParticleClientHandler {

    /**
     * Typed as Object because the ParticleSystem class is only reached reflectively. Null means it
     * has not been created yet or was dropped by onDisconnect.
     */
    private static Object particleSystem = null;

    public static void spawnParticle(String effectId, double x, double y, double z, boolean followPlayer, int entityId) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            ensureParticleSystem(mc);
            // The field stays null when ensureParticleSystem found mc.f_91073_ null, so a spawn
            // made before that is dropped without a log entry.
            if (particleSystem == null) return;

            // If any of these classes is missing, control lands in the ClassNotFoundException
            // branch below, which turns an absent library into a warning.
            Class<?> bedrockParticlesClass = Class.forName("ru.hollowhorizon.hollowengine.client.particles.BedrockParticles");
            Class<?> bedrockParticleFileClass = Class.forName("ru.hollowhorizon.hollowengine.client.particles.file.BedrockParticleFile");
            Class.forName("ru.hollowhorizon.hollowengine.client.particles.ParticleSystem");
            Class<?> transformClass = Class.forName("ru.hollowhorizon.hollowengine.client.particles.Transform");
            Class<?> vec3fClass = Class.forName("de.fabmax.kool.math.Vec3f");
            Class<?> quatFClass = Class.forName("de.fabmax.kool.math.QuatF");
            Class<?> queryClass = Class.forName("ru.hollowhorizon.hollowengine.common.utils.molang.runtime.Query");

            Object bedrockParticlesObj = bedrockParticlesClass.getField("INSTANCE").get(null);
            Map<?, ?> particles = (Map<?, ?>) bedrockParticlesClass.getMethod("getPARTICLES").invoke(bedrockParticlesObj);

            if (particles.isEmpty()) {
                ProchercEngine.LOGGER.warn("[BedrockParticle] No particles loaded. Ensure .bedrock.json files exist in the resource pack.");
                return;
            }

            Object targetFile = null;
            // Linear scan that compares each effect's description identifier with effectId using
            // equals, so matching is exact and case-sensitive and the first match wins.
            for (var entry : particles.entrySet()) {
                Object file = entry.getValue();
                Object effect = bedrockParticleFileClass.getMethod("getParticleEffect").invoke(file);
                Object desc = effect.getClass().getMethod("getDescription").invoke(effect);
                String id = (String) desc.getClass().getMethod("getIdentifier").invoke(desc);
                if (id.equals(effectId)) {
                    targetFile = file;
                    break;
                }
            }

            if (targetFile == null) {
                ProchercEngine.LOGGER.warn("[BedrockParticle] Effect '{}' not found in loaded particles.", effectId);
                return;
            }

            // Coordinates are narrowed from double to float, and the rotation is always
            // QuatF.IDENTITY.
            Object pos = vec3fClass.getConstructor(float.class, float.class, float.class)
                    .newInstance((float) x, (float) y, (float) z);
            Object identityRot = quatFClass.getField("IDENTITY").get(null);
            Object transform = transformClass.getMethod("create", vec3fClass, quatFClass)
                    .invoke(null, pos, identityRot);

            Object emptyQuery = queryClass.getField("EMPTY").get(null);

            // spawn is looked up by its exact parameter types, with Query.EMPTY passed as the
            // query argument.
            particleSystem.getClass().getMethod("spawn", bedrockParticleFileClass, queryClass, transformClass)
                    .invoke(particleSystem, targetFile, emptyQuery, transform);

        } catch (ClassNotFoundException e) {
            ProchercEngine.LOGGER.warn("[BedrockParticle] HollowEngine not found, particle ignored.");
        } catch (Exception e) {
            // Failures thrown inside the reflectively called methods arrive wrapped and are logged
            // here together with the effect id.
            ProchercEngine.LOGGER.error("[BedrockParticle] Error spawning particle: {}", effectId, e);
        }
    }

    public static void stopParticle(String effectId) {
        if (particleSystem == null) return;
        try {
            // "*" removes every emitter. The list is copied first so that calling
            // remove(ParticleEmitter) does not change the list being walked.
            if (effectId.equals("*")) {
                Object emitters = particleSystem.getClass().getMethod("getEmitters").invoke(particleSystem);
                if (emitters instanceof List<?> list) {
                    Class<?> emitterClass = Class.forName("ru.hollowhorizon.hollowengine.client.particles.ParticleEmitter");
                    for (Object emitter : new ArrayList<>(list)) {
                        particleSystem.getClass().getMethod("remove", emitterClass).invoke(particleSystem, emitter);
                    }
                }
            } else {
                // Any other id, including one that matches nothing, goes to remove(String). A null
                // id throws inside the try and is only logged.
                particleSystem.getClass().getMethod("remove", String.class).invoke(particleSystem, effectId);
            }
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[BedrockParticle] Error stopping particle: {}", effectId, e);
        }
    }

    public static void tick() {
        if (particleSystem == null) return;

        try {
            // The update method is looked up again on every call, because only the instance is
            // cached.
            particleSystem.getClass().getMethod("update").invoke(particleSystem);
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[BedrockParticle] Tick error", e);
        }
    }

    public static void onDisconnect() {
        particleSystem = null;
    }

    private static void ensureParticleSystem(Minecraft mc) throws Exception {
        if (particleSystem != null) return;
        // The system is bound to mc.f_91073_ when it is created, and a reused instance keeps that
        // level until onDisconnect clears the field.
        if (mc.f_91073_ == null) return;

        Class<?> particleSystemClass = Class.forName("ru.hollowhorizon.hollowengine.client.particles.ParticleSystem");
        Class<?> levelClass = Class.forName("net.minecraft.world.level.Level");
        particleSystem = particleSystemClass.getMethod("create", levelClass).invoke(null, mc.f_91073_);
    }
}
