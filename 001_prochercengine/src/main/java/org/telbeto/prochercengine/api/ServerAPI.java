package org.telbeto.prochercengine.api;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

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
        return server.method_3788();
    }

    /**
     * @return Maximum number of players allowed on the server.
     */
    public int getMaxPlayers() {
        return server.method_3802();
    }

    /**
     * @return A List of names for all players currently on the server.
     */
    public List<String> getOnlinePlayer() {
        // The names go into a new list, so later joins or leaves do not change what the caller
        // holds.
        return server.method_3760().method_14571()
                .stream()
                .map(entity -> entity.method_5477().getString())
                .collect(Collectors.toList());
    }

    /**
     * Finds a player by their exact name.
     * @param name The player's username.
     * @return A PlayerAPI instance or null if the player is offline.
     */
    public PlayerAPI getPlayerByName(String name) {
        // Each call makes a fresh PlayerAPI. State kept between calls lives only in that class's
        // static maps.
        class_3222 player = server.method_3760().method_14566(name);
        return (player != null) ? new PlayerAPI(player) : null;
    }

    /**
     * @return Total ticks elapsed since the server started.
     */
    public long getTicks() {
        return server.method_3780();
    }

    /**
     * Executes a command at the server level.
     */
    public void executeCommand(String command) {
        // With no server, the command is dropped silently.
        if (server == null) return;

        // Uses the server's command source, silenced, to run the command
        server.method_3734().method_44252(server.method_3739().method_9217(), command);
    }

    /**
     * Sends a global chat message to all players.
     */
    public void broadcast(String message) {
        // Sends message to the chat (false = not the overlay)
        server.method_3760().method_43514(class_2561.method_43470(message), false);
    }

    /**
     * Gets a random player from the currently online list.
     */
    public PlayerAPI getRandomPlayer() {
        // An empty list returns null before nextInt() is reached, because nextInt(0) would throw
        // IllegalArgumentException.
        List<class_3222> players = server.method_3760().method_14571();
        if (players.isEmpty()) {
            return null;
        }

        // Pick a random index
        class_3222 randomPlayer = players.get(new Random().nextInt(players.size()));

        // Wrap it in our API class for easy access in JS
        return new PlayerAPI(randomPlayer);
    }
}
