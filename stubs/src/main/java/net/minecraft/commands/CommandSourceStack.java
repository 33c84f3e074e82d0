// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack (only what the mod calls).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType f_81286_ = // ERROR_NOT_PLAYER
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, level, permissionLevel, textName, displayName, server, entity, false);
    }

    protected CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                                 String textName, Component displayName, MinecraftServer server, Entity entity,
                                 boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack m_81324_() { // withSuppressedOutput
        return silent ? this : new CommandSourceStack(source, worldPosition, level, permissionLevel, textName,
                displayName, server, entity, true);
    }

    public boolean m_6761_(int level) { // hasPermission
        return permissionLevel >= level;
    }

    public Entity m_81373_() { // getEntity
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException
        if (entity instanceof ServerPlayer player) return player;
        throw f_81286_.create();
    }

    public ServerPlayer m_230896_() { // getPlayer
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerLevel m_81372_() { // getLevel
        return level;
    }

    public MinecraftServer m_81377_() { // getServer
        return server;
    }

    /**
     * allowLogging is ignored here, whereas in Minecraft a true value also relays the message to
     * operators and the server log.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { // sendSuccess
        if (!silent && source.m_6999_()) source.m_213846_(message.get());
    }

    public void m_81352_(Component message) { // sendFailure (red)
        if (!silent && source.m_7028_()) {
            source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }

    @Override
    public Collection<String> m_5982_() { // getOnlinePlayerNames
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) names.add(player.m_36316_().getName());
        return names;
    }
}
