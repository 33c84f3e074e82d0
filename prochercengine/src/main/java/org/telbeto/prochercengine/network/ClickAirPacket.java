package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.trigger.TriggerManager;
import org.telbeto.prochercengine.trigger.TriggerType;

/**
 * Forge posts clicks on air on the client only; this carries one to the server (true for the left
 * button) to fire its trigger for the sender.
 */
public class ClickAirPacket {
    public final boolean left;

    public ClickAirPacket(boolean left) {
        this.left = left;
    }

    public static ClickAirPacket decode(FriendlyByteBuf buf) {
        return new ClickAirPacket(buf.readBoolean());
    }

    public static void encode(ClickAirPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.left);
    }

    public static void handle(ClickAirPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) TriggerManager.fire(pkt.left ? TriggerType.ON_CLICK_AIR_LEFT : TriggerType.ON_CLICK_AIR_RIGHT, player);
        });
        ctx.get().setPacketHandled(true);
    }
}
