/*
 * Carries a chat string from a client to the server, where handle passes it, together with the
 * sending player, to EventAPI.handleChatMessage on the main thread.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.api.EventAPI;

public class ChatMessagePacket {
    public final String message;

    public ChatMessagePacket(String message) {
        this.message = message;
    }

    public static ChatMessagePacket decode(FriendlyByteBuf buf) {
        return new ChatMessagePacket(buf.m_130277_());
    }

    public static void encode(ChatMessagePacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.message);
    }

    public static void handle(ChatMessagePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer p = ctx.get().getSender();
            // getSender is null when no player sent the packet, and then the message is dropped.
            if (p != null) EventAPI.handleChatMessage(p, pkt.message);
        });
        ctx.get().setPacketHandled(true);
    }
}
