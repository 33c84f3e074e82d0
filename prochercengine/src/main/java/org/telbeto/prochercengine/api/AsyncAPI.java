package org.telbeto.prochercengine.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.server.level.ServerLevel;

import org.telbeto.prochercengine.ProchercEngine;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * run() hands a function to a background thread. delay() waits on the server's tick count (20
 * ticks a second) and runs the function on the server thread: EventAPI.tick() calls tick(level)
 * once per server tick for every level.
 */
public class AsyncAPI {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        // Daemon threads, so a script still running in the background never keeps the JVM alive.
        Thread t = new Thread(r, "Script-Async");
        t.setDaemon(true);
        return t;
    });

    private static final Map<ServerLevel, List<Delayed>> delayed = new ConcurrentHashMap<>();

    private final ServerLevel world;

    public AsyncAPI(ServerLevel world) {
        this.world = world;
    }

    /** Runs the function on a background thread, in its own Rhino context. */
    public void run(Function callback) {
        if (callback == null) return;
        EXECUTOR.execute(() -> invoke(callback));
    }

    /**
     * Runs the function on the server thread once the given number of seconds has passed. Example:
     * delay(1.5, fn) called at server tick 100 runs fn at the end of tick 130. Zero or less runs it
     * at the end of the current tick.
     */
    public void delay(double seconds, Function callback) {
        if (callback == null) return;
        long ticks = Math.max(0L, Math.round(seconds * 20.0));
        long due = world.m_7654_().m_129921_() + ticks;
        delayed.computeIfAbsent(world, w -> new CopyOnWriteArrayList<>()).add(new Delayed(due, callback));
    }

    /** Runs every delayed function of this level whose tick has come. */
    public static void tick(ServerLevel level) {
        List<Delayed> list = delayed.get(level);
        if (list == null || list.isEmpty()) return;
        long now = level.m_7654_().m_129921_();
        List<Delayed> due = new ArrayList<>();
        for (Delayed d : list) {
            if (d.dueTick <= now) due.add(d);
        }
        // Removed before running, so a function that schedules another delay is not run twice
        // and its new entry waits for its own tick.
        list.removeAll(due);
        for (Delayed d : due) invoke(d.callback);
    }

    private static void invoke(Function callback) {
        // Each call gets its own Context and standard scope. Errors are logged, not rethrown.
        Context ctx = Context.enter();
        try {
            Scriptable scope = ctx.initStandardObjects();
            callback.call(ctx, scope, scope, new Object[0]);
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[AsyncAPI] Error in async callback", e);
        } finally {
            Context.exit();
        }
    }

    private static class Delayed {
        final long dueTick;
        final Function callback;

        Delayed(long dueTick, Function callback) {
            this.dueTick = dueTick;
            this.callback = callback;
        }
    }
}
