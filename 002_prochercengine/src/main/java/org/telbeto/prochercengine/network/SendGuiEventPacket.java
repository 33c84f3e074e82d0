package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries a GUI element id and an event type as two strings.
 */
public class SendGuiEventPacket {
    public final String elementId;
    public final String eventType;

    public SendGuiEventPacket(String elementId, String eventType) {
        this.elementId = elementId;
        this.eventType = eventType;
    }

    public static SendGuiEventPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so elementId is read first, matching the order
        // encode writes.
        return new SendGuiEventPacket(buf.m_130277_(), buf.m_130277_());
    }

    public static void encode(SendGuiEventPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.elementId);
        buf.m_130070_(pkt.eventType);
    }

    public static void handle(SendGuiEventPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
        });
        ctx.get().setPacketHandled(true);
    }
}
