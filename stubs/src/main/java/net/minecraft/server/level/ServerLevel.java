// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel (only what the mod and the host launcher call).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { // getServer
        return server;
    }

    public void m_8615_(long time) { // setDayTime
        this.dayTime = time;
    }

    public Entity m_8791_(UUID id) { // getEntity
        for (Entity entity : entityList()) if (entity.m_20148_().equals(id)) return entity;
        return null;
    }

    @Override
    public List<ServerPlayer> m_6907_() { // players
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entityList()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    public void m_8834_(ServerPlayer player) { // addNewPlayer
        m_7967_(player);
    }

    /** One level tick: game time, day time (when doDaylightCycle is on), then every live entity; discarded ones drop out. */
    public void m_8793_(BooleanSupplier hasTimeLeft) { // tick
        gameTime++;
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        for (Entity entity : new ArrayList<>(entityList())) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        entityList();
    }
}
