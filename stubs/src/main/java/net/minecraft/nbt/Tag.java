// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.Tag (only what the mod calls).
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_(); // getId: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound

    Tag m_6426_(); // copy

    default String m_7916_() { // getAsString
        return toString();
    }
}
