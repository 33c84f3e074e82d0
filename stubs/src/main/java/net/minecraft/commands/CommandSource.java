// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSource (only what the mod calls).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {
    void m_213846_(Component message); // sendSystemMessage

    default boolean m_6999_() { return true; } // acceptsSuccess

    default boolean m_7028_() { return true; } // acceptsFailure
}
