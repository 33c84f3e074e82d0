/*
 * Tells the client to start a Bedrock particle effect, by id, at a position, optionally attached
 * to an entity. encode and decode must stay in step field for field, and the entity id goes on the
 * wire only when follow is true. handle looks the effect up in BedrockParticleRegistry and spawns
 * it through BedrockParticleSystem.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.particle.BedrockParticleRegistry;
import org.telbeto.prochercengine.particle.BedrockParticleSystem;

public class BedrockParticleSpawnPacket {

    private final String effectId;
    private final double  x, y, z;

    private final boolean follow;
    private final int entityId;

    public BedrockParticleSpawnPacket(String effectId,
                                      double x, double y, double z,
                                      boolean follow, int entityId)
    {
        this.effectId = effectId;
        this.x = x; this.y = y; this.z = z;
        this.follow = follow;
        this.entityId = entityId;
    }

    public static void encode(BedrockParticleSpawnPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.effectId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeBoolean(msg.follow);
        if (msg.follow) buf.writeInt(msg.entityId);
    }

    public static BedrockParticleSpawnPacket decode(FriendlyByteBuf buf) {
        String effectId  = buf.m_130277_();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        boolean follow   = buf.readBoolean();
        // -1 only fills the field when follow is false; handle reads entityId only when follow is
        // true, so that value is never looked up.
        int    entityId  = follow ? buf.readInt() : -1;
        return new BedrockParticleSpawnPacket(effectId, x, y, z, follow, entityId);
    }

    public static void handle(BedrockParticleSpawnPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the spawn onto the main thread, and DistExecutor runs it only on the
        // client, so a dedicated server receiving it does nothing.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            var effect = BedrockParticleRegistry.INSTANCE.get(msg.effectId);
            // Coordinates travel as doubles, but the particle system takes floats, so they are
            // narrowed here.
            var emitter = BedrockParticleSystem.INSTANCE.spawn(effect,
                    (float) msg.x, (float) msg.y, (float) msg.z);
            // A following emitter takes the entity's position on each update.
            if (msg.follow) emitter.follow = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
        }));
        ctx.get().setPacketHandled(true);
    }
}
