/*
 * Carries no data; on receipt it queues BedrockParticleSystem.INSTANCE.stopAll() onto the main
 * thread.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.particle.BedrockParticleSystem;

public class BedrockParticleStopAllPacket {

    public static void encode(BedrockParticleStopAllPacket msg, FriendlyByteBuf buf) {}

    public static BedrockParticleStopAllPacket decode(FriendlyByteBuf buf) {
        return new BedrockParticleStopAllPacket();
    }

    public static void handle(BedrockParticleStopAllPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Unlike the spawn packet, this is not wrapped in DistExecutor, so it runs on whichever
        // side receives it.
        ctx.get().enqueueWork(() -> BedrockParticleSystem.INSTANCE.stopAll());
        ctx.get().setPacketHandled(true);
    }
}
