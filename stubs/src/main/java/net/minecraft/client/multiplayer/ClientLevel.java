// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel: the client's view of the integrated server's level (its blocks, time and players).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    /** The server level this client shows; its changes reach the client as if by packets. */
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(true);
        this.serverLevel = serverLevel;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return serverLevel != null ? serverLevel.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    public long m_46467_() {
        return serverLevel != null ? serverLevel.m_46467_() : super.m_46467_();
    }

    @Override
    public long m_46468_() {
        return serverLevel != null ? serverLevel.m_46468_() : super.m_46468_();
    }

    /** getEntity: Minecraft's client knows the server's entities under the server's ids. */
    @Override
    public Entity m_6815_(int id) {
        Entity entity = super.m_6815_(id);
        return entity != null || serverLevel == null ? entity : serverLevel.m_6815_(id);
    }

    /** players: one client player per player on the server level, where the server has them now. */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        syncPlayers();
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : entityList()) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }

    private void syncPlayers() {
        if (serverLevel == null) return;
        Set<UUID> present = new HashSet<>();
        for (Player serverPlayer : serverLevel.m_6907_()) {
            UUID id = serverPlayer.m_20148_();
            present.add(id);
            AbstractClientPlayer client = null;
            for (Entity e : entityList()) if (e instanceof AbstractClientPlayer p && p.m_20148_().equals(id)) client = p;
            if (client == null) {
                Minecraft mc = Minecraft.m_91087_();
                LocalPlayer local = mc == null ? null : mc.f_91074_;
                client = local != null && local.m_20148_().equals(id) ? local : new RemotePlayer(this, serverPlayer.m_36316_());
                m_7967_(client);
            }
            client.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                    serverPlayer.m_146908_(), serverPlayer.m_146909_());
        }
        for (Entity e : entityList()) {
            if (e instanceof RemotePlayer p && !present.contains(p.m_20148_())) p.m_146870_();
        }
    }
}
