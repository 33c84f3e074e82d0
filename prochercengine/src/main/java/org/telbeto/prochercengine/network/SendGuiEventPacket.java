package org.telbeto.prochercengine.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.mozilla.javascript.Function;
import org.telbeto.prochercengine.ScriptManager;
import org.telbeto.prochercengine.api.EventAPI;
import org.telbeto.prochercengine.init.gui.ScriptGui;

/**
 * Carries a GUI element id and an event type as two strings.
 */
public class SendGuiEventPacket {
    public final String elementId;
    public final String eventType;

    public SendGuiEventPacket(String elementId, String eventType) {
        this.elementId = elementId;
        this.eventType = eventType;
    }

    public static SendGuiEventPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so elementId is read first, matching the order
        // encode writes.
        return new SendGuiEventPacket(buf.m_130277_(), buf.m_130277_());
    }

    public static void encode(SendGuiEventPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.elementId);
        buf.m_130070_(pkt.eventType);
    }

    public static void handle(SendGuiEventPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A click whose GUI is no longer open, or on an id without a function, does nothing.
            ScriptGui gui = ScriptManager.activeGuis.get(player.m_20148_());
            Function callback = gui == null ? null : gui.callbacks.get(pkt.elementId);
            if (callback == null) return;
            // Runs in its own Rhino context with an event holding the player and the id.
            EventAPI.fire(List.of(callback), player, "id", pkt.elementId);
        });
        ctx.get().setPacketHandled(true);
    }
}
