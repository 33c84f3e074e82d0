// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundSoundPacket (only what the mod calls).
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ClientboundSoundPacket implements Packet<ClientGamePacketListener> {
    private final Holder<SoundEvent> sound;
    private final SoundSource source;
    private final int x; // position * 8, as on the wire
    private final int y;
    private final int z;
    private final float volume;
    private final float pitch;
    private final long seed;

    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                  float volume, float pitch, long seed) {
        this.sound = sound;
        this.source = source;
        this.x = (int) (x * 8.0);
        this.y = (int) (y * 8.0);
        this.z = (int) (z * 8.0);
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }

    public ClientboundSoundPacket(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        this.sound = BuiltInRegistries.f_256894_.m_203636_(ResourceKey.m_135785_(BuiltInRegistries.f_256894_.m_123023_(), id))
                .<Holder<SoundEvent>>map(h -> h)
                .orElseGet(() -> Holder.m_205709_(SoundEvent.m_262824_(id)));
        this.source = buf.m_130066_(SoundSource.class);
        this.x = buf.readInt();
        this.y = buf.readInt();
        this.z = buf.readInt();
        this.volume = buf.readFloat();
        this.pitch = buf.readFloat();
        this.seed = buf.readLong();
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        // Writes the sound's location as a string, while Minecraft writes a VarInt of the registry
        // id plus one, or zero followed by the event's location and optional fixed range, so these
        // bytes differ from Minecraft's.
        buf.m_130085_(sound.m_203334_().m_11660_());
        buf.m_130068_(source);
        buf.writeInt(x);
        buf.writeInt(y);
        buf.writeInt(z);
        buf.writeFloat(volume);
        buf.writeFloat(pitch);
        buf.writeLong(seed);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_8068_(this);
    }

    public Holder<SoundEvent> m_263229_() { // getSound
        return sound;
    }

    public SoundSource m_133458_() { // getSource
        return source;
    }

    public double m_133459_() { // getX
        return x / 8.0F;
    }

    public double m_133460_() { // getY
        return y / 8.0F;
    }

    public double m_133461_() { // getZ
        return z / 8.0F;
    }

    public float m_133462_() { // getVolume
        return volume;
    }

    public float m_133463_() { // getPitch
        return pitch;
    }

    public long m_237848_() { // getSeed
        return seed;
    }

    @Override
    public String toString() {
        return "Sound " + sound.m_203334_().m_11660_() + " (" + source.m_12676_() + ") at " + m_133459_() + ", "
                + m_133460_() + ", " + m_133461_() + " volume " + volume + " pitch " + pitch;
    }
}
