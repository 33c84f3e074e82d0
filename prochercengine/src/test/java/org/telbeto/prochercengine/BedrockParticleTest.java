/*
 * Writes Bedrock-format particle effect JSON into a resource pack under the host's run directory,
 * reloads, and checks the particle system in two ways: through the host's "!frame" output and
 * through a direct render call. Both tests share one host started once in start. The first spawns
 * effects from scripts and counts the vertices drawn. The second sends a spawn packet bound to the
 * player's entity, moves the player, and checks that the particle is drawn where the player now
 * is.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.network.BedrockParticleSpawnPacket;
import org.telbeto.prochercengine.particle.BedrockParticleSystem;

/** Particle.spawn / Particle.stopAll from a script, with the effect in a resource pack, seen through !frame. */
class BedrockParticleTest {
    /**
     * Started once for the class, so every test works on the same game, run directory and particle
     * system.
     */
    static Main host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
    }

    @Test
    void scriptSpawnsPackEffectThatIsDrawnUpdatedAndStopped() throws Exception {
        // The pack is named fx and the namespace is demo, so the effect can be found both by its
        // description identifier demo:ring and by the short file name ring.
        Path file = host.runDir.resolve("resourcepacks/fx/assets/demo/particles/ring.particle.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"particle_effect": {
                  "description": {"identifier": "demo:ring", "basic_render_parameters": {"texture": "textures/particle/ring"}},
                  "components": {
                    "minecraft:emitter_rate_instant": {"num_particles": 3},
                    "minecraft:emitter_lifetime_once": {"active_time": 0.5},
                    "minecraft:particle_lifetime_expression": {"max_lifetime": "0.5 * 2"},
                    "minecraft:particle_appearance_billboard": {"size": [0.5, 0.5]}
                  }}}""");
        // The effect file is written after the game started, so it must be reloaded before any
        // spawn can find it.
        TestHost.input(host, "!reload");
        // The frame line is keyed by render type and texture; the texture path given without a
        // namespace is shown with minecraft: in front.
        String drawn = "[Frame] entity_cutout_no_cull[minecraft:textures/particle/ring]: ";

        // By identifier and by the file's short name: two emitters of three particles, four vertices each.
        TestHost.script(host, "fx", "Particle.spawn('demo:ring', 0, 70, 3); Particle.spawn('ring', 0, 70, -3);");
        // Running fx spawns both emitters at once, so the next frame holds the particles of both.
        TestHost.input(host, "/prochercengine run-script fx");
        List<String> out = TestHost.input(host, "!frame");
        assertTrue(TestHost.has(out, drawn + "24 vertices"), out.toString());

        // The particles live one second of client ticks, then the finished emitters go.
        host.tick(20);
        out = TestHost.input(host, "!frame");
        // The prefix check fails on any line for this texture, so the test also catches a leftover
        // empty entry.
        assertFalse(TestHost.has(out, drawn), out.toString());

        TestHost.script(host, "fxstop", "Particle.stopAll();");
        // fx is run again right before fxstop with no tick between them, so particles are still
        // alive when stopAll runs; their absence from the frame comes from stopAll and not from
        // lifetime.
        TestHost.input(host, "/prochercengine run-script fx");
        TestHost.input(host, "/prochercengine run-script fxstop");
        out = TestHost.input(host, "!frame");
        assertFalse(TestHost.has(out, drawn), out.toString());
    }

    @Test
    void aFollowingEffectMovesWithItsEntity() throws Exception {
        // One particle that lives 10 seconds, placed one block above its emitter by
        // relative_position.
        Path file = host.runDir.resolve("resourcepacks/fx/assets/demo/particles/trail.particle.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"particle_effect": {"description": {"identifier": "demo:trail"}, "components": {
                    "minecraft:emitter_rate_instant": {"num_particles": 1},
                    "minecraft:particle_lifetime_expression": {"max_lifetime": 10},
                    "minecraft:particle_motion_parametric": {"relative_position": [0, 1, 0]}}}}""");
        TestHost.input(host, "!reload");
        // The true flag and the player's entity id bind the emitter to that entity; the packet
        // goes only to this player's client.
        ProchercEngine.NETWORK.send(PacketDistributor.PLAYER.with(() -> host.player),
                new BedrockParticleSpawnPacket("demo:trail", 0, 0, 0, true, host.player.m_19879_()));
        // One tick lets the client handle the packet and create the emitter before the player is
        // moved.
        host.tick();
        TestHost.input(host, "!tp 10 80 10");

        // Drawn around a camera one block above the player's new position.
        Map<RenderType, BufferBuilder> drawn = new LinkedHashMap<>();
        Camera camera = new Camera();
        camera.m_90584_(new Vec3(10, 81, 10));
        camera.m_90572_(0f, 0f);
        // Each render type gets its own 256-byte buffer on first use; the partial tick is 0.
        BedrockParticleSystem.INSTANCE.render(new PoseStack(), t -> drawn.computeIfAbsent(t, k -> new BufferBuilder(256)), camera, 0f);
        List<BufferBuilder.Vertex> vertices = drawn.values().stream().flatMap(b -> b.vertices().stream()).toList();
        // A single particle drawn as one billboard gives four vertices.
        assertEquals(4, vertices.size());
        // Vertices are relative to the camera at 10, 81, 10. A particle left near the spawn point
        // 0, 1, 0 would be about 10 + 80 + 10 blocks away by this sum, while a particle that
        // followed the player lies within 0.5.
        for (BufferBuilder.Vertex v : vertices) assertTrue(Math.abs(v.x()) + Math.abs(v.y()) + Math.abs(v.z()) < 0.5, v.toString());
        // The 10 second particle would otherwise stay in the shared particle system for later
        // tests.
        BedrockParticleSystem.INSTANCE.stopAll();
    }
}
