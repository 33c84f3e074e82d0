// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (only what the mod and the host launcher call).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_; // connection
    public final MinecraftServer f_8924_; // server

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel m_284548_() { // serverLevel
        return (ServerLevel) m_9236_();
    }

    /** The server keeps one level, so this moves the player within it and turns it. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) { // teleportTo
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
    }

    /** Operator level from the player list: 4 for an operator (the host player), else 0. */
    public int m_8088_() { // getPermissionLevel
        return f_8924_.m_129944_(m_36316_());
    }

    public CommandSourceStack m_20203_() { // createCommandSourceStack
        return new CommandSourceStack(this::m_213846_, m_20182_(), m_284548_(), m_8088_(),
                m_36316_().getName(), m_7755_(), f_8924_, this);
    }

    /** System messages to a player print on standard output, after the player's name. */
    public void m_213846_(Component message) { // sendSystemMessage
        System.out.println("[" + m_36316_().getName() + "] " + message.getString());
    }

    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        System.out.println("[" + m_36316_().getName() + (actionBar ? " action bar] " : "] ") + message.getString());
    }
}
