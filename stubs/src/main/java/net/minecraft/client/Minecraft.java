// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft (only what the mod and the host call).
package net.minecraft.client;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft implements Executor {
    /** The window's GUI-scaled size, which every screen is laid out at. */
    public static final int WINDOW_WIDTH = 427;
    public static final int WINDOW_HEIGHT = 240;

    private static Minecraft instance;

    public final File f_91069_; // gameDirectory
    public final Options f_91066_ = new Options(); // options
    public final MouseHandler f_91067_ = new MouseHandler(); // mouseHandler
    public final Font f_91062_ = new Font(); // font
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public Screen f_91080_; // screen

    /** Set by the host: the integrated server and the client's resources. */
    public MinecraftServer singleplayerServer;
    public ResourceManager resourceManager;

    private final Thread gameThread;
    private final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    /** The host makes the one client, on the game thread. */
    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        this.gameThread = Thread.currentThread();
        instance = this;
    }

    public static Minecraft m_91087_() { // getInstance
        return instance;
    }

    public void m_91152_(Screen screen) { // setScreen
        Screen old = f_91080_;
        if (old != null && screen != old) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            f_91067_.m_91602_();
            screen.m_6575_(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        } else {
            f_91067_.m_91601_();
        }
    }

    public MinecraftServer m_91092_() { // getSingleplayerServer
        return singleplayerServer;
    }

    public ClientPacketListener m_91403_() { // getConnection
        return f_91074_ == null ? null : f_91074_.f_108617_;
    }

    public RenderBuffers m_91269_() { // renderBuffers
        return renderBuffers;
    }

    public ResourceManager m_91098_() { // getResourceManager
        return resourceManager;
    }

    public boolean m_18695_() { // isSameThread
        return Thread.currentThread() == gameThread;
    }

    /** Runs the task now on the game thread, else queues it for the next runAllTasks. */
    @Override
    public void execute(Runnable task) {
        if (m_18695_()) task.run();
        else pendingTasks.add(task);
    }

    /** tell: always queues the task for the game thread. */
    public void m_6937_(Runnable task) {
        pendingTasks.add(task);
    }

    /** runAllTasks: the host calls it on the game thread each client tick. */
    public void m_18699_() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) task.run();
    }
}
