/*
 * Server-to-client signal with an empty body that shuts the client's browser screen when that is
 * the screen showing.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.init.gui.BrowserScreen;

/**
 * Carries no payload; receiving it closes the open BrowserScreen, if any.
 */
public class CloseGuiPacket {

    public CloseGuiPacket() {
    }

    public static void encode(CloseGuiPacket packet, FriendlyByteBuf buf) {
    }

    public static CloseGuiPacket decode(FriendlyByteBuf buf) {
        return new CloseGuiPacket();
    }

    public static void handle(CloseGuiPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the client's main thread, since screens may only change there
        // and the handler runs on a network thread.
        ctx.get().enqueueWork(() -> {
            // DistExecutor keeps the client-only Minecraft class from being touched on a dedicated
            // server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft mc = Minecraft.m_91087_();
                // Any other screen stays open.
                if (mc.f_91080_ instanceof BrowserScreen) {
                    mc.m_91152_(null);
                }
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
