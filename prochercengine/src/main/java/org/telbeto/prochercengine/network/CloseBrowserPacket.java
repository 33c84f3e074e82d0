package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The close half of the browser packet pair. Carries no payload; receiving it closes the open
 * BrowserScreen, if any.
 */
public class CloseBrowserPacket {

    public CloseBrowserPacket() {
    }

    public static void encode(CloseBrowserPacket packet, FriendlyByteBuf buf) {
    }

    public static CloseBrowserPacket decode(FriendlyByteBuf buf) {
        return new CloseBrowserPacket();
    }

    public static void handle(CloseBrowserPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Closing works as for CloseGuiPacket.
        CloseGuiPacket.handle(new CloseGuiPacket(), ctx);
    }
}
