// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList (only what the mod and the host launcher call).
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Logs the player in: joins the list and its level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_8834_(player);
    }

    public void m_11286_(ServerPlayer player) { // remove: logs the player out; its level drops it on the next tick
        players.remove(player);
        player.m_146870_();
    }

    public List<ServerPlayer> m_11314_() { // getPlayers
        return players;
    }

    public ServerPlayer m_11255_(String name) { // getPlayerByName (any letter case)
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public ServerPlayer m_11259_(UUID id) { // getPlayer
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) return player;
        }
        return null;
    }

    public void m_240416_(Component message, boolean overlay) { // broadcastSystemMessage
        for (ServerPlayer player : players) {
            if (overlay) player.m_5661_(message, true);
            else player.m_213846_(message);
        }
    }

    public int m_11310_() { // getMaxPlayers
        return 20;
    }

    public void m_5749_(GameProfile profile) { // op, at the operator level 4
        ops.put(profile.getId(), 4);
    }

    /** The profile's operator level, 0 when it is not an operator. */
    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }
}
