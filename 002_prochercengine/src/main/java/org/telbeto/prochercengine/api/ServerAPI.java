package org.telbeto.prochercengine.api;

import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerAPI {
    private final MinecraftServer server;

    public ServerAPI(MinecraftServer server) {
        this.server = server;
    }

    public int getPlayerCount() {
        return server.m_7416_();
    }

    public int getMaxPlayers() {
        return server.m_7418_();
    }

    public List<String> getOnlinePlayer() {
        // Returns one string per online player, taken from getString() of m_7755_.
        return server.m_6846_().m_11314_()
                .stream()
                .map(p -> p.m_7755_().getString())
                .collect(Collectors.toList());
    }

    public PlayerAPI getPlayerByName(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        // null when no online player has that name.
        return p != null ? new PlayerAPI(p) : null;
    }

    public long getTicks() {
        return server.m_129921_();
    }

    public void executeCommand(String command) {
        // A null server makes this a no-op. Every other method assumes a non-null server.
        if (server == null) return;
        server.m_129892_()
                .m_230957_(server.m_129893_(), command);
    }

    public void broadcast(String message) {
        server.m_6846_().m_240416_(Component.m_237113_(message), false);
    }

    public PlayerAPI getRandomPlayer() {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return null;
        // nextInt(size) picks an index from 0 to size - 1. An empty list returns null above.
        return new PlayerAPI(players.get(new Random().nextInt(players.size())));
    }
}
