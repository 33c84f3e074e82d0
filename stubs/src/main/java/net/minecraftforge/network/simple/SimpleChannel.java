// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel: messages travel as real bytes between the local client and the integrated server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byClass = new HashMap<>();
    private final Set<Integer> indices = new HashSet<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (!indices.add(index)) {
            throw new IllegalArgumentException("Channel " + name + ": message index " + index + " is already in use");
        }
        Codec<M> codec = new Codec<>(encoder, decoder, messageConsumer);
        byClass.put(messageType, codec);
    }

    /** To the client: only the player this client plays receives it. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Codec<M> codec = codecFor(message);
        FriendlyByteBuf buf = encode(codec, message);
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        UUID local = mc.f_91074_.m_20148_();
        // Players other than the local one are never reached, whereas Forge sends to every player
        // the target names.
        if (!target.reaches(local)) return;
        deliver(codec, buf, new NetworkEvent.Context(null, mc));
    }

    /** To the server, from the local player's server-side counterpart. */
    public <M> void sendToServer(M message) {
        Codec<M> codec = codecFor(message);
        FriendlyByteBuf buf = encode(codec, message);
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        MinecraftServer server = mc.m_91092_();
        // Without an integrated server the message is dropped, whereas Forge sends it over the
        // connection to the server.
        if (server == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        if (sender == null) return;
        deliver(codec, buf, new NetworkEvent.Context(sender, server::m_18707_));
    }

    @SuppressWarnings("unchecked")
    private <M> Codec<M> codecFor(M message) {
        Codec<M> codec = (Codec<M>) byClass.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        return codec;
    }

    private static <M> FriendlyByteBuf encode(Codec<M> codec, M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encoder().accept(message, buf);
        return buf;
    }

    /**
     * Decodes and runs the handler at once on the caller's thread, whereas Forge hands the message
     * to the handler on the receiving side's network thread.
     */
    private static <M> void deliver(Codec<M> codec, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M decoded = codec.decoder().apply(buf);
        codec.handler().accept(decoded, () -> context);
    }
}
