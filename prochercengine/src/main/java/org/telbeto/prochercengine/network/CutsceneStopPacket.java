/*
 * Tells the client to stop a cutscene. The packet carries one boolean, which encode writes and
 * decode reads, and handle calls ProchercEngineClient.stopCutscene() on the client main thread.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.client.ProchercEngineClient;

public class CutsceneStopPacket {
    private final boolean showHud;

    public CutsceneStopPacket(boolean showHud) {
        this.showHud = showHud;
    }

    public static void encode(CutsceneStopPacket p, FriendlyByteBuf buf) {
        buf.writeBoolean(p.showHud);
    }

    public static CutsceneStopPacket decode(FriendlyByteBuf buf) {
        return new CutsceneStopPacket(buf.readBoolean());
    }

    public static void handle(CutsceneStopPacket p, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor limits the call to the client, so receiving this packet on a server does
        // nothing.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ProchercEngineClient.stopCutscene();
        }));
        ctx.get().setPacketHandled(true);
    }
}
