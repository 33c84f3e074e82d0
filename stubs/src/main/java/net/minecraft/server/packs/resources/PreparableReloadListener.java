// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.PreparableReloadListener (only what the mod and the host call).
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, // reload
                                    ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                    Executor backgroundExecutor, Executor gameExecutor);

    default String m_7812_() { // getName
        return getClass().getSimpleName();
    }

    @FunctionalInterface
    interface PreparationBarrier {
        <T> CompletableFuture<T> m_6769_(T preparedValue); // wait
    }
}
