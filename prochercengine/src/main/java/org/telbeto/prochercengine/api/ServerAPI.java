package org.telbeto.prochercengine.api;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Global server-side API for managing the Minecraft server and players.
 */
public class ServerAPI {
    private final MinecraftServer server;

    public ServerAPI(MinecraftServer server) {
        this.server = server;
    }

    /**
     * @return Current number of online players.
     */
    public int getPlayerCount() {
        return server.m_7416_();
    }

    /**
     * @return Maximum number of players allowed on the server.
     */
    public int getMaxPlayers() {
        return server.m_7418_();
    }

    /**
     * @return A List of names for all players currently on the server.
     */
    public List<String> getOnlinePlayer() {
        // Returns one string per online player, taken from getString() of m_7755_.
        return server.m_6846_().m_11314_()
                .stream()
                .map(p -> p.m_7755_().getString())
                .collect(Collectors.toList());
    }

    /**
     * Finds a player by their exact name.
     * @param name The player's username.
     * @return A PlayerAPI instance or null if the player is offline.
     */
    public PlayerAPI getPlayerByName(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        // null when no online player has that name.
        return p != null ? new PlayerAPI(p) : null;
    }

    /**
     * @return Total ticks elapsed since the server started.
     */
    public long getTicks() {
        return server.m_129921_();
    }

    /**
     * Executes a command at the server level.
     */
    public void executeCommand(String command) {
        // A null server makes this a no-op. Every other method assumes a non-null server.
        if (server == null) return;
        server.m_129892_()
                .m_230957_(server.m_129893_(), command);
    }

    /**
     * Sends a global chat message to all players.
     */
    public void broadcast(String message) {
        // Sends message to the chat (false = not the overlay)
        server.m_6846_().m_240416_(Component.m_237113_(message), false);
    }

    /**
     * Gets a random player from the currently online list.
     */
    public PlayerAPI getRandomPlayer() {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return null;
        // nextInt(size) picks an index from 0 to size - 1. An empty list returns null above.
        return new PlayerAPI(players.get(new Random().nextInt(players.size())));
    }
}
