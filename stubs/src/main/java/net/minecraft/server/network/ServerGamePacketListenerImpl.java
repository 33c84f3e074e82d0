// Stand-in for Minecraft 1.20.1 net.minecraft.server.network.ServerGamePacketListenerImpl (only what the mod and the host launcher call).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Consumer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_; // player
    /** Where packets for this player go: the host sets it for its local player; null drops them. */
    public Consumer<Packet<?>> clientSink;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.f_9743_ = player;
    }

    public void m_9829_(Packet<?> packet) { // send
        Consumer<Packet<?>> sink = clientSink;
        if (sink != null) sink.accept(packet);
    }
}
