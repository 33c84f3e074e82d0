package org.telbeto.prochercengine.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.network.BedrockParticleSpawnPacket;
import org.telbeto.prochercengine.network.BedrockParticleStopAllPacket;

/**
 * Particles are drawn only on clients, so this side just tells every player in the level what to
 * spawn or to stop; players in other levels get nothing.
 */
public class BedrockParticleAPI {
    private final ServerLevel world;

    public BedrockParticleAPI(ServerLevel world) {
        this.world = world;
    }

    /** Spawns the effect registered under effectId (e.g. "particles:circleguard") at a fixed point. */
    public void spawn(String effectId, double x, double y, double z) {
        // The packet writes the id with m_130070_, which throws on null.
        if (effectId == null) {
            ProchercEngine.LOGGER.error("[BedrockParticleAPI] spawn(): effectId is null");
            return;
        }
        // follow = false, so the entity id is not sent.
        BedrockParticleSpawnPacket msg = new BedrockParticleSpawnPacket(effectId, x, y, z, false, -1);
        for (ServerPlayer p : world.m_6907_()) {
            ProchercEngine.NETWORK.send(PacketDistributor.PLAYER.with(() -> p), msg);
        }
    }

    /** Removes every particle emitter on the clients of this level's players. */
    public void stopAll() {
        BedrockParticleStopAllPacket msg = new BedrockParticleStopAllPacket();
        for (ServerPlayer p : world.m_6907_()) {
            ProchercEngine.NETWORK.send(PacketDistributor.PLAYER.with(() -> p), msg);
        }
    }
}
