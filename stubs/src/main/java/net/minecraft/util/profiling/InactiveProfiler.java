// Stand-in for Minecraft 1.20.1 net.minecraft.util.profiling.InactiveProfiler: the profiler that records nothing.
package net.minecraft.util.profiling;

public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler f_18554_ = new InactiveProfiler(); // INSTANCE

    private InactiveProfiler() {
    }

    @Override
    public void m_6180_(String name) {
    }

    @Override
    public void m_7238_() {
    }
}
