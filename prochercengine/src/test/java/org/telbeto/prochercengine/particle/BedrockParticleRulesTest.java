/*
 * Builds small particle effects from JSON text and checks how the engine handles them: which
 * components are parsed and what their defaults are, how MoLang is evaluated, how emitters spawn
 * and age particles, and which billboard vertices the system writes. Each case builds its effect
 * with the effect helper. The emitter cases advance time with update, given in seconds, and then
 * read back particle counts, ages and emitterAge. The render case first creates a Minecraft with a
 * ClientLevel in f_91073_, then spawns on the shared BedrockParticleSystem.INSTANCE, and calls
 * stopAll before the second spawn and at the end so that no effect is carried into later spawns.
 */
package org.telbeto.prochercengine.particle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.particle.molang.MoLang;

/** The rules particles rest on: the effect file's components, MoLang, emitter rate and lifetime, billboard vertices. */
class BedrockParticleRulesTest {

    /**
     * Wraps two raw JSON fragments in a format 1.10.0 particle_effect object. Both fragments are
     * pasted in as they are, so each must be a list of members without surrounding braces.
     */
    static BedrockParticleFile effect(String description, String components) {
        return BedrockParticleFile.fromJson("{\"format_version\": \"1.10.0\", \"particle_effect\": {\"description\": {"
                + description + "}, \"components\": {" + components + "}}}");
    }

    @Test
    void effectFileComponentsAreParsed() {
        BedrockParticleFile file = effect("\"identifier\": \"demo:all\", \"basic_render_parameters\": {\"material\": \"particles_blend\"}", """
                "minecraft:emitter_lifetime_looping": {"active_time": "v.emitter_random_1 + 1"},
                "minecraft:emitter_rate_steady": {"spawn_rate": 4, "max_particles": 3},
                "minecraft:emitter_shape_box": {"half_dimensions": [1, 2], "direction": "inwards", "surface_only": true},
                "minecraft:particle_lifetime_expression": {"max_lifetime": 2},
                "minecraft:particle_initial_speed": "math.random(1, 2)",
                "minecraft:particle_appearance_billboard": {"size": [0.2, "0.1 * 2"], "uv": {"texture_width": 16,
                    "flipbook": {"size_UV": [8, 8], "step_UV": [8, 0], "max_frame": 2, "loop": true}}},
                "minecraft:particle_appearance_tinting": {"color": "#80FF8000"},
                "minecraft:particle_appearance_lighting": {}""");
        assertEquals("1.10.0", file.formatVersion);
        BedrockParticleFile.Description d = file.particleEffect.description;
        assertEquals("demo:all", d.identifier);
        assertEquals("particles_blend", d.basicRenderParameters.material);
        // The effect gives no texture, so the parsed render parameters fall back to
        // textures/particle/particles.
        assertEquals("textures/particle/particles", d.basicRenderParameters.texture);

        BedrockParticleFile.Components c = file.particleEffect.components;
        assertEquals("v.emitter_random_1 + 1", c.emitterLifetimeLooping.activeTime);
        // An absent sleep_time reads as 0.
        assertEquals(0.0, c.emitterLifetimeLooping.sleepTime);
        assertNull(c.emitterLifetimeOnce);
        assertEquals(4.0, c.emitterRateSteady.spawnRate);
        assertEquals(3.0, c.emitterRateSteady.maxParticles);
        // The two-element half_dimensions is padded to three axes with 0, and the absent offset
        // becomes three zeros. Numbers come back as Double inside an Object array.
        assertArrayEquals(new Object[]{1.0, 2.0, 0.0}, c.emitterShapeBox.halfDimensions);
        assertArrayEquals(new Object[]{0.0, 0.0, 0.0}, c.emitterShapeBox.offset);
        // A single direction string is kept as a one-element array.
        assertArrayEquals(new Object[]{"inwards"}, c.emitterShapeBox.direction);
        assertTrue(c.emitterShapeBox.surfaceOnly);
        assertEquals(2.0, c.particleLifetimeExpression.maxLifetime);
        assertNull(c.particleLifetimeExpression.expirationExpression);
        assertEquals("math.random(1, 2)", c.particleInitialSpeed);
        // Number and expression text are kept side by side as given.
        assertArrayEquals(new Object[]{0.2, "0.1 * 2"}, c.particleAppearanceBillboard.size);
        // With no facing_camera_mode given, the mode defaults to rotate_xyz.
        assertEquals("rotate_xyz", c.particleAppearanceBillboard.facingCameraMode);
        BedrockParticleFile.UV uv = c.particleAppearanceBillboard.uv;
        assertEquals(16, uv.textureWidth);
        // texture_height was not given and reads as 1, while texture_width keeps the 16 from the
        // file.
        assertEquals(1, uv.textureHeight);
        assertArrayEquals(new float[]{8, 8}, uv.flipbook.sizeUV);
        assertEquals(2.0, uv.flipbook.maxFrame);
        assertTrue(uv.flipbook.loop);
        // ARGB text is stored as RGBA.
        assertArrayEquals(new float[]{1f, 128 / 255f, 0f, 128 / 255f}, c.particleAppearanceTinting.colorConst);
        // An empty lighting object counts as present and parses as true.
        assertTrue(c.particleAppearanceLighting);

        // A file without particle_effect parses with a null effect; it does not throw.
        assertNull(BedrockParticleFile.fromJson("{\"format_version\": \"1.10.0\"}").particleEffect);
    }

    @Test
    void moLangExpressions() {
        // The fixed seed makes the math.random result below repeatable.
        MoLang m = new MoLang(new Random(1));
        // Unary minus and precedence give -6 + 8 = 2, and the subtractions then run left to right:
        // 2 - 3 - 2 = -3.
        assertEquals(-3.0, m.eval("-2*3+8-3-2"));
        // Division by zero gives 0, not Infinity or NaN.
        assertEquals(0.0, m.eval("5/0"));
        // An unclosed parenthesis is tolerated and evaluates as if it were closed.
        assertEquals(3.0, m.eval("(1+2"));
        // Trigonometry takes degrees: sin(90) is 1.
        assertEquals(1.0, m.eval("math.sin(90)"), 1e-9);
        assertEquals(2.0, m.eval("math.clamp(5, 0, 2)"));
        // lerp(0, 10, 0.25) = 0 + (10 - 0) * 0.25 = 2.5.
        assertEquals(2.5, m.eval("math.lerp(0, 10, 0.25)"));
        // A Number passes through unchanged, and null below evaluates to 0.
        assertEquals(2.5, m.eval(2.5));
        assertEquals(0.0, m.eval(null));
        m.set("Speed", 3);
        // Variable names ignore case, and v. and variable. reach the same variable, so Speed set
        // to 3 is read as v.speed and as variable.SPEED.
        assertEquals(6.0, m.eval("v.speed * 2"));
        assertEquals(3.0, m.eval("variable.SPEED"));
        // An unknown query reads as 0 and does not fail.
        assertEquals(0.0, m.eval("query.unknown + 0"));
        double r = m.eval("math.random(2, 3)");
        // The range is [2, 3): the lower bound is included and the upper one excluded.
        assertTrue(r >= 2 && r < 3, "" + r);
    }

    @Test
    void emitterRateAndLifetime() {
        BedrockEmitter steady = new BedrockEmitter(effect("\"identifier\": \"demo:steady\"", """
                "minecraft:emitter_rate_steady": {"spawn_rate": 4, "max_particles": 3},
                "minecraft:emitter_lifetime_once": {"active_time": 2},
                "minecraft:particle_lifetime_expression": {"max_lifetime": 10}"""), BedrockParticleSystem.INSTANCE, 0, 0, 0);
        // Rate 4: the first particle comes after 0.25 s, pre-aged by the overshoot.
        assertTrue(steady.update(0.2f));
        // 0.2 s at rate 4 is short of the first spawn at 0.25 s.
        assertEquals(0, steady.particles.size());
        steady.update(0.1f);
        assertEquals(1, steady.particles.size());
        assertEquals(0.15f, steady.particles.get(0).age, 1e-4);
        // A long step spawns several, up to max_particles.
        steady.update(1.0f);
        assertEquals(3, steady.particles.size());
        // Past active_time a one-shot emitter stops spawning; its particles age until their lifetime ends, then it ends.
        assertTrue(steady.update(0.8f));
        assertTrue(steady.update(0.1f));
        assertEquals(3, steady.particles.size());
        // Each update ages live particles by the whole step: 0.15 + 1.0 + 0.8 + 0.1 = 2.05.
        assertEquals(2.05f, steady.particles.get(0).age, 1e-4);
        // Another 9 s takes the first particle to 11.05, past max_lifetime 10, and update returns
        // false.
        assertFalse(steady.update(9f));

        // A looping steady emitter spawns nothing while it sleeps.
        BedrockEmitter sleeper = new BedrockEmitter(effect("\"identifier\": \"demo:sleep\"", """
                "minecraft:emitter_rate_steady": {"spawn_rate": 10, "max_particles": 100},
                "minecraft:emitter_lifetime_looping": {"active_time": 0.5, "sleep_time": 1},
                "minecraft:particle_lifetime_expression": {"max_lifetime": 10}"""), BedrockParticleSystem.INSTANCE, 0, 0, 0);
        // 0.45 s lies inside active_time 0.5, so rate 10 has had time to spawn.
        sleeper.update(0.45f);
        int awake = sleeper.particles.size();
        assertTrue(awake > 0);
        // This step ends at 0.95 s, inside the sleep window from 0.5 s to 1.5 s. With
        // max_particles at 100, only sleeping can keep the count unchanged.
        sleeper.update(0.5f);
        assertEquals(awake, sleeper.particles.size());

        BedrockEmitter looping = new BedrockEmitter(effect("\"identifier\": \"demo:loop\"", """
                "minecraft:emitter_rate_instant": {"num_particles": 2.9},
                "minecraft:emitter_lifetime_looping": {"active_time": 2, "sleep_time": 1}"""), BedrockParticleSystem.INSTANCE, 0, 0, 0);
        // The instant burst exists right after construction, before any update, and num_particles
        // 2.9 gives 2 particles.
        assertEquals(2, looping.particles.size());
        looping.update(2.5f);
        // 2.5 s is still inside the 3 s cycle of active_time 2 plus sleep_time 1.
        assertEquals(2.5f, looping.emitterAge, 1e-4);
        // After active_time + sleep_time the cycle starts again, with a new instant burst.
        assertTrue(looping.update(0.7f));
        // 2.5 + 0.7 = 3.2 crosses the end of the cycle, and the age restarts at exactly 0, not at
        // the 0.2 left over.
        assertEquals(0f, looping.emitterAge);
        assertEquals(2, looping.particles.size());
    }

    @Test
    void particlesStartAtTheEmitter() {
        // A point with no direction and no offset: the direction is zero, not normalised into NaN.
        BedrockEmitter point = new BedrockEmitter(effect("\"identifier\": \"demo:point\"", """
                "minecraft:emitter_rate_instant": {"num_particles": 1},
                "minecraft:emitter_shape_point": {},
                "minecraft:particle_motion_dynamic": {},
                "minecraft:particle_initial_speed": 2"""), BedrockParticleSystem.INSTANCE, 1, 2, 3);
        point.update(0.1f);
        // Speed 2 times a zero direction leaves no velocity, so after 0.1 s the particle still
        // sits exactly at the emitter's (1, 2, 3). A NaN component would fail this equality.
        assertEquals(new Vector3f(1, 2, 3), point.particles.get(0).position);

        // Parametric motion places the particle relative to the emitter.
        BedrockEmitter parametric = new BedrockEmitter(effect("\"identifier\": \"demo:orbit\"", """
                "minecraft:emitter_rate_instant": {"num_particles": 1},
                "minecraft:particle_motion_parametric": {"relative_position": [0.7, 1, 0.7]}"""), BedrockParticleSystem.INSTANCE, 100, 50, 100);
        parametric.update(0.1f);
        // The relative position (0.7, 1, 0.7) is added to the emitter at (100, 50, 100).
        assertEquals(new Vector3f(100.7f, 51, 100.7f), parametric.particles.get(0).position);
    }

    @Test
    void billboardVertices() throws Exception {
        new Minecraft(Files.createTempDirectory("particles").toFile()).f_91073_ = new ClientLevel(null);
        BedrockParticleSystem system = BedrockParticleSystem.INSTANCE;
        Map<RenderType, BufferBuilder> drawn = new LinkedHashMap<>();
        Camera camera = new Camera();
        camera.m_90584_(new Vec3(0, 70, 0));
        camera.m_90572_(0f, 0f);

        // Facing the camera on all axes, turned a quarter by the initial spin: right becomes -up.
        system.spawn(effect("\"identifier\": \"demo:quad\", \"basic_render_parameters\": {\"texture\": \"textures/particle/quad\"}", """
                "minecraft:emitter_rate_instant": {"num_particles": 1},
                "minecraft:particle_initial_spin": {"rotation": 1.5707963},
                "minecraft:particle_appearance_billboard": {"size": [0.5, 0.25],
                    "uv": {"texture_width": 16, "texture_height": 16, "uv": [4, 0], "uv_size": [8, 16]}},
                "minecraft:particle_appearance_tinting": {"color": "#80FF0000"}"""), 0, 70, 2);
        // The lambda creates one BufferBuilder per render type on first use, so drawn collects the
        // vertices of each type separately.
        system.render(new PoseStack(), t -> drawn.computeIfAbsent(t, k -> new BufferBuilder(256)), camera, 0f);
        // With no material given, the vertices are looked up under m_110458_ for the effect's own
        // texture.
        List<BufferBuilder.Vertex> v = drawn.get(RenderType.m_110458_(new net.minecraft.resources.ResourceLocation("minecraft", "textures/particle/quad"))).vertices();
        assertEquals(4, v.size());
        // Size 0.5 by 0.25 works as half extents: corners that would lie at x ±0.5 and y ±0.25 lie
        // at x ±0.25 and y ±0.5 after the quarter spin. Positions are relative to the camera at
        // (0, 70, 0), so the particle at (0, 70, 2) gives z 2. On the 16 by 16 texture, uv [4, 0]
        // with size [8, 16] spans u from 4/16 = 0.25 to 12/16 = 0.75 and v from 0 to 1.
        assertVertex(v.get(0), -0.25, 0.5, 2, 0.25f, 1f);
        assertVertex(v.get(1), -0.25, -0.5, 2, 0.75f, 1f);
        assertVertex(v.get(2), 0.25, -0.5, 2, 0.75f, 0f);
        assertVertex(v.get(3), 0.25, 0.5, 2, 0.25f, 0f);
        // #80FF0000 gives red 255, green 0, blue 0 and alpha 128. With no lighting component, both
        // light coordinates are 0xF0.
        assertEquals(List.of(255, 0, 0, 128, 0xF0, 0xF0), List.of(v.get(0).r(), v.get(0).g(), v.get(0).b(), v.get(0).a(), v.get(0).lightU(), v.get(0).lightV()));

        // Turning about Y only, with the camera off to the +X side; a blend material draws translucent with its texture.
        system.stopAll();
        drawn.clear();
        camera.m_90584_(new Vec3(2, 70, 2));
        system.spawn(effect("\"identifier\": \"demo:tall\", \"basic_render_parameters\": {\"material\": \"particles_blend\"}", """
                "minecraft:emitter_rate_instant": {"num_particles": 1},
                "minecraft:particle_appearance_billboard": {"size": [0.5, 0.25], "facing_camera_mode": "lookat_y"}"""), 0, 70, 2);
        system.render(new PoseStack(), t -> drawn.computeIfAbsent(t, k -> new BufferBuilder(256)), camera, 0f);
        // A blend material selects m_110473_, and with no texture given the vertices are keyed by
        // the default particles texture.
        v = drawn.get(RenderType.m_110473_(new net.minecraft.resources.ResourceLocation("minecraft", "textures/particle/particles"))).vertices();
        // The particle sits 2 units to -X of the camera. Turning about Y makes the quad face along
        // X, so its 0.5 width runs along Z and its 0.25 height along Y. With no uv given, the quad
        // spans the whole texture from 0 to 1.
        assertVertex(v.get(0), -2, -0.25, 0.5, 0f, 1f);
        assertVertex(v.get(2), -2, 0.25, -0.5, 1f, 0f);
        system.stopAll();
    }

    /**
     * Checks position and uv together within 1e-5 and prints the whole vertex on failure.
     */
    static void assertVertex(BufferBuilder.Vertex v, double x, double y, double z, float u, float vv) {
        assertArrayEquals(new double[]{x, y, z, u, vv}, new double[]{v.x(), v.y(), v.z(), v.u(), v.v()}, 1e-5, v.toString());
    }
}
