// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientGamePacketListener (only the sound packets).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    void m_8068_(ClientboundSoundPacket packet); // handleSoundEvent

    void m_7183_(ClientboundStopSoundPacket packet); // handleStopSoundEvent
}
