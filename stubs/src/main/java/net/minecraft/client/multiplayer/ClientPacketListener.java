// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientPacketListener: the client's end of its connection to the integrated server.
package net.minecraft.client.multiplayer;

import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener implements ClientGamePacketListener {
    /** Commands whose arguments Minecraft signs; sendUnsignedCommand refuses them. */
    private static final Set<String> SIGNED_COMMANDS = Set.of("msg", "tell", "w", "say", "me", "teammsg", "tm");

    private final Minecraft minecraft;
    private final GameProfile localGameProfile;

    public ClientPacketListener(Minecraft minecraft, GameProfile localGameProfile) {
        this.minecraft = minecraft;
        this.localGameProfile = localGameProfile;
    }

    /** sendUnsignedCommand: the integrated server runs the command as this client's player. */
    public boolean m_246979_(String command) {
        String name = command.split(" ", 2)[0];
        if (SIGNED_COMMANDS.contains(name)) return false;
        runOnServer(command);
        return true;
    }

    public void m_246623_(String command) { // sendCommand
        runOnServer(command);
    }

    private void runOnServer(String command) {
        MinecraftServer server = minecraft.m_91092_();
        if (server == null) return;
        ServerPlayer player = server.m_6846_().m_11259_(localGameProfile.getId());
        if (player == null) return;
        server.m_129892_().m_230957_(player.m_20203_(), command);
    }

    /** Host hook: a packet the server sent to this client; it handles itself on this listener. */
    @SuppressWarnings("unchecked")
    public void handle(Packet<?> packet) {
        ((Packet<ClientGamePacketListener>) packet).m_5797_(this);
    }

    @Override
    public void m_8068_(ClientboundSoundPacket packet) { // handleSoundEvent: prints what would play
        System.out.println("[Sound] play " + packet.m_263229_().m_203334_().m_11660_()
                + " (" + packet.m_133458_().m_12676_() + ") at "
                + packet.m_133459_() + ", " + packet.m_133460_() + ", " + packet.m_133461_()
                + " volume " + packet.m_133462_() + " pitch " + packet.m_133463_());
    }

    @Override
    public void m_7183_(ClientboundStopSoundPacket packet) { // handleStopSoundEvent
        System.out.println("[Sound] stop " + (packet.m_133476_() == null ? "all sounds" : packet.m_133476_())
                + (packet.m_133479_() == null ? "" : " (" + packet.m_133479_().m_12676_() + ")"));
    }
}
