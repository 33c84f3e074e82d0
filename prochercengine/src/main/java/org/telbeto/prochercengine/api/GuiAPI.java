package org.telbeto.prochercengine.api;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.ScriptManager;
import org.telbeto.prochercengine.init.gui.ScriptGui;
import org.telbeto.prochercengine.network.CloseGuiPacket;
import org.telbeto.prochercengine.network.OpenGuiPacket;

/**
 * Server-side API for creating and managing custom screens.
 */
public class GuiAPI {
    private final ServerPlayer player;
    private final Map<String, Object> elements = new HashMap<>();

    public GuiAPI(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Creates a new GUI object builder.
     * @param title The title of the screen as seen by the player.
     * @return A ScriptGui instance.
     */
    public ScriptGui create(String title) {
        // The builder is bound to this player but nothing reaches the client until open() is
        // called with it.
        return new ScriptGui(title, player);
    }

    /**
     * Sends the GUI data to the client and tracks it in the server state.
     * @param gui The ScriptGui instance to open.
     */
    public void open(ScriptGui gui) {
        // Serialize the gui for the client
        String guiData = new Gson().toJson(gui);

        // The Gson JSON string is the whole payload; the client tells packets apart only by the
        // message class.
        ProchercEngine.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), new OpenGuiPacket(guiData));

        // Track the open gui for this player
        ScriptManager.activeGuis.put(player.m_20148_(), gui);
    }

    /**
     * Remotely closes the GUI for the player.
     */
    public void close() {
        // Tracking is cleared before the packet goes out. The close packet carries no payload,
        // so the message class alone signals the close.
        ScriptManager.activeGuis.remove(player.m_20148_());

        ProchercEngine.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), new CloseGuiPacket());
    }
}
