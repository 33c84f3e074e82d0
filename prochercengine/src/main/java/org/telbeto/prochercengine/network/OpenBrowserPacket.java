package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The open half of the browser packet pair. Carries no payload, so encode writes nothing and
 * decode reads nothing.
 */
public class OpenBrowserPacket {

    public OpenBrowserPacket() {
    }

    public static void encode(OpenBrowserPacket packet, FriendlyByteBuf buf) {
    }

    public static OpenBrowserPacket decode(FriendlyByteBuf buf) {
        return new OpenBrowserPacket();
    }

    public static void handle(OpenBrowserPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // There is nothing to open without GUI data; the packet is only marked handled.
        ctx.get().enqueueWork(() -> {
        });
        ctx.get().setPacketHandled(true);
    }
}
