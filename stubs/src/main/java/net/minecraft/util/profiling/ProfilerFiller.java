// Stand-in for Minecraft 1.20.1 net.minecraft.util.profiling.ProfilerFiller (only what the mod calls).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void m_6180_(String name); // push

    void m_7238_(); // pop
}
