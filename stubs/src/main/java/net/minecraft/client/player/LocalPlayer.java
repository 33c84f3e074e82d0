// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.LocalPlayer (only what the mod and the host call).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_; // connection

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, profile);
        this.f_108617_ = connection;
    }

    /** sendSystemMessage: shown in this client's chat, printed here. */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[" + m_36316_().getName() + "] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        System.out.println("[" + m_36316_().getName() + (actionBar ? " action bar] " : "] ") + message.getString());
    }
}
