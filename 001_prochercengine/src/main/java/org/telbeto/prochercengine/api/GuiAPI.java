package org.telbeto.prochercengine.api;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.telbeto.prochercengine.ScriptManager;
import org.telbeto.prochercengine.init.gui.ScriptGui;

/**
 * Server-side API for creating and managing custom screens.
 */
public class GuiAPI {
    private final class_3222 player;
    private final Map<String, Object> elements = new HashMap<>();

    public GuiAPI(class_3222 player) {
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
        // channel id.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(guiData);

        ServerPlayNetworking.send(player, new class_2960("procherc", "open_gui"), buf);

        // Track the open gui for this player
        ScriptManager.activeGuis.put(player.method_5667(), gui);
    }

    /**
     * Remotely closes the GUI for the player.
     */
    public void close() {
        // Tracking is cleared before the packet goes out. The close packet carries an empty
        // buffer, so the channel id alone signals the close.
        ScriptManager.activeGuis.remove(player.method_5667());

        class_2540 buf = PacketByteBufs.create();
        ServerPlayNetworking.send(player, new class_2960("procherc", "close_gui"), buf);
    }
}
