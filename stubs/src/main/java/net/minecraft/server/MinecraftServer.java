// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer (only what the mod and the host launcher call).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

public class MinecraftServer implements CommandSource, Executor {
    private final File serverDirectory;
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile Thread gameThread;
    private int tickCount;

    /** A server in that directory with the overworld, the nether and the end; the constructing thread is the game thread until the first tick. */
    public MinecraftServer(File serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.gameThread = Thread.currentThread();
        this.playerList = new PlayerList(this);
        for (int i = 0; i < 3; i++) this.levels.add(new ServerLevel(this));
    }

    public Iterable<ServerLevel> m_129785_() { // getAllLevels
        return levels;
    }

    public ServerLevel m_129783_() { // overworld
        return levels.get(0);
    }

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }

    public Commands m_129892_() { // getCommands
        return commands;
    }

    public CommandSourceStack m_129893_() { // createCommandSourceStack
        return new CommandSourceStack(this, new Vec3(0, 0, 0), m_129783_(), 4, "Server",
                Component.m_237113_("Server"), this, null);
    }

    public File m_6237_() { // getServerDirectory
        return serverDirectory;
    }

    public int m_129921_() { // getTickCount
        return tickCount;
    }

    public int m_7416_() { // getPlayerCount
        return playerList.m_11314_().size();
    }

    public int m_7418_() { // getMaxPlayers
        return playerList.m_11310_();
    }

    /** Operator level of a profile: what the player list gives it (0 for non-operators). */
    public int m_129944_(GameProfile profile) { // getProfilePermissions
        return playerList.getOpLevel(profile);
    }

    /**
     * One server tick, run by the host on its game thread (Forge's ServerTickEvent is posted by the
     * host around it): runs the queued tasks, counts the tick, ticks every level.
     */
    public void m_5705_(BooleanSupplier hasTimeLeft) { // tickServer
        gameThread = Thread.currentThread();
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        tickCount++;
        for (ServerLevel level : new ArrayList<>(levels)) level.m_8793_(hasTimeLeft);
    }

    /** Runs the task now when called on the game thread, otherwise queues it for the next tick. */
    @Override
    public void execute(Runnable task) {
        if (m_18695_()) task.run();
        else tasks.add(task);
    }

    public void m_18707_(Runnable task) { // executeIfPossible: the same as execute
        execute(task);
    }

    public boolean m_18695_() { // isSameThread
        return Thread.currentThread() == gameThread;
    }

    @Override
    public void m_213846_(Component message) { // sendSystemMessage: the server console is standard output
        System.out.println("[Server] " + message.getString());
    }
}
