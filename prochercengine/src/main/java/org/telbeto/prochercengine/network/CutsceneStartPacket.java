/*
 * Tells the client to start a cutscene. The packet carries one boolean, which encode writes and
 * decode reads, and handle calls ProchercEngineClient.startCutscene() on the client main thread.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.client.ProchercEngineClient;

public class CutsceneStartPacket {
    private final boolean hideHud;

    public CutsceneStartPacket(boolean hideHud) {
        this.hideHud = hideHud;
    }

    public static void encode(CutsceneStartPacket p, FriendlyByteBuf buf) {
        buf.writeBoolean(p.hideHud);
    }

    public static CutsceneStartPacket decode(FriendlyByteBuf buf) {
        return new CutsceneStartPacket(buf.readBoolean());
    }

    public static void handle(CutsceneStartPacket p, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor limits the call to the client, so receiving this packet on a server does
        // nothing.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ProchercEngineClient.startCutscene();
        }));
        ctx.get().setPacketHandled(true);
    }
}
