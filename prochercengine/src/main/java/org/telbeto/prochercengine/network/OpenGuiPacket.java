/*
 * Carries a ScriptGui JSON string to the client, where handle replaces the current screen with a
 * BrowserScreen built from it. That screen parses the JSON and sends SendGuiEventPacket back when
 * a button is clicked.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.init.gui.BrowserScreen;

public class OpenGuiPacket {

    private final String guiData;

    public OpenGuiPacket(String guiData) {
        this.guiData = guiData;
    }

    public static void encode(OpenGuiPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.guiData);
    }

    public static OpenGuiPacket decode(FriendlyByteBuf buf) {
        return new OpenGuiPacket(buf.m_130136_(32767));
    }

    public static void handle(OpenGuiPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft mc = Minecraft.m_91087_();
                // If f_91074_ is null, the packet is dropped and no screen opens.
                if (mc.f_91074_ != null) {
                    mc.m_91152_(new BrowserScreen(packet.guiData));
                }
            });
        });
        // The packet is marked handled right away; the screen change itself happens later on the
        // main thread.
        ctx.get().setPacketHandled(true);
    }

    public String getGuiData() {
        return guiData;
    }
}
