// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundStopSoundPacket (only what the mod calls).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation name; // null: every sound
    private final SoundSource source;    // null: every category

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
        this.name = name;
        this.source = source;
    }

    public ClientboundStopSoundPacket(FriendlyByteBuf buf) {
        int flags = buf.readByte();
        this.source = (flags & 1) != 0 ? buf.m_130066_(SoundSource.class) : null;
        this.name = (flags & 2) != 0 ? buf.m_130281_() : null;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeByte((source != null ? 1 : 0) | (name != null ? 2 : 0));
        if (source != null) buf.m_130068_(source);
        if (name != null) buf.m_130085_(name);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_7183_(this);
    }

    public ResourceLocation m_133476_() { // getName
        return name;
    }

    public SoundSource m_133479_() { // getSource
        return source;
    }

    @Override
    public String toString() {
        return "Stop sound " + (name != null ? name.toString() : "(all)") + " in " + (source != null ? source.m_12676_() : "(all categories)");
    }
}
