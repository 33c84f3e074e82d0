/*
 * Carries one cadrFile string to the client: encode writes it, decode reads it back in the same
 * order, and handle queues the opening of CutsceneTimelineScreen for that string on the client's
 * main thread.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.cutscene.CutsceneTimelineScreen;

/**
 * Opens CutsceneTimelineScreen on the client for the given cadrFile string.
 */
public class OpenTimelinePacket {
    private final String cadrFile;

    public OpenTimelinePacket(String cadrFile) {
        this.cadrFile = cadrFile;
    }

    public static void encode(OpenTimelinePacket msg, FriendlyByteBuf buf) {
        // A null cadrFile is written as an empty string, so decode on the other side yields ""
        // instead of null.
        buf.m_130070_(msg.cadrFile != null ? msg.cadrFile : "");
    }

    public static OpenTimelinePacket decode(FriendlyByteBuf buf) {
        return new OpenTimelinePacket(buf.m_130277_());
    }

    public static void handle(OpenTimelinePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued onto the main thread, and runs only on the physical client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                Minecraft.m_91087_().m_91152_(new CutsceneTimelineScreen(msg.cadrFile))
        ));
        // This runs right after queuing, before the queued screen change itself has run.
        ctx.get().setPacketHandled(true);
    }
}
