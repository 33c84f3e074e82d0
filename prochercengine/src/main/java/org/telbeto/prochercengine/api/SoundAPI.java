/*
 * Plays and stops sounds for server players by building sound packets and passing them to each
 * player's f_8906_.m_9829_. Every play method turns the string id into a Holder through getHolder,
 * which puts a bare path into the prochercengine namespace and falls back to a fresh holder when
 * the registry has no entry. stopForPlayer applies the same namespace rule but skips the registry
 * lookup. The play helpers differ in where the sound sits and under which SoundSource: at the
 * player's position under PLAYERS, or at a fixed point under MASTER for everyone on the server.
 */
package org.telbeto.prochercengine.api;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class SoundAPI {
    /**
     * Used only to reach the online player list for playAt and playAll.
     */
    private final MinecraftServer server;

    public SoundAPI(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Получить Holder звука из registry, или создать direct holder (fallback).
     * Поддерживает формат "namespace:path" или просто "path" (направляется в prochercengine namespace).
     */
    private Holder<SoundEvent> getHolder(String soundId) {
        // An id with a colon is taken whole, so "minecraft:block.note_block.bell" stays as it is,
        // while "boom" becomes prochercengine:boom.
        ResourceLocation loc = soundId.contains(":")
                ? new ResourceLocation(soundId)
                : new ResourceLocation("prochercengine", soundId);

        ResourceKey<SoundEvent> key = ResourceKey.m_135785_(
                Registries.f_256840_, loc
        );

        // When m_203636_ finds nothing, orElseGet builds a holder from SoundEvent.m_262824_(loc),
        // so an unregistered id still yields a packet rather than failing here.
        return BuiltInRegistries.f_256894_.m_203636_(key)
                .map(h -> (Holder<SoundEvent>) h)
                .orElseGet(() -> Holder.m_205709_(SoundEvent.m_262824_(loc)));
    }

    /**
     * Проиграть звук только для одного игрока.
     */
    public void playForPlayer(PlayerAPI playerApi, String soundId, float volume, float pitch) {
        // A null wrapper sends nothing. Otherwise the sound is placed at the player's own
        // coordinates under SoundSource.PLAYERS, with a seed drawn from the player's level random.
        if (playerApi == null) return;
        ServerPlayer player = playerApi.getServerPlayer();
        Holder<SoundEvent> holder = getHolder(soundId);

        player.f_8906_.m_9829_(new ClientboundSoundPacket(
                holder,
                SoundSource.PLAYERS,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                volume, pitch,
                player.m_9236_().f_46441_.m_188505_()
        ));
    }

    public void playForPlayer(PlayerAPI playerApi, String soundId) {
        playForPlayer(playerApi, soundId, 1.0f, 1.0f);
    }

    /**
     * Проиграть звук в позиции для всех игроков сервера.
     */
    public void playAt(Vec3 pos, String soundId, float volume, float pitch) {
        if (pos == null) return;
        Holder<SoundEvent> holder = getHolder(soundId);

        // The holder is resolved once and shared by every packet, but each recipient gets its own
        // seed from its level's random source.
        server.m_6846_().m_11314_().forEach(player ->
                player.f_8906_.m_9829_(new ClientboundSoundPacket(
                        holder,
                        SoundSource.MASTER,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        volume, pitch,
                        player.m_9236_().f_46441_.m_188505_()
                ))
        );
    }

    public void playAt(Vec3 pos, String soundId) {
        playAt(pos, soundId, 1.0f, 1.0f);
    }

    /**
     * Проиграть звук для всех игроков (источник — само тело игрока).
     */
    public void playAll(String soundId, float volume, float pitch) {
        // Each player is routed through playForPlayer, so each one hears the sound at their own
        // position rather than at one shared point.
        server.m_6846_().m_11314_().forEach(player ->
                playForPlayer(new PlayerAPI(player), soundId, volume, pitch)
        );
    }

    public void playAll(String soundId) {
        playAll(soundId, 1.0f, 1.0f);
    }

    /**
     * Остановить конкретный звук для игрока.
     */
    public void stopForPlayer(PlayerAPI playerApi, String soundId) {
        if (playerApi == null) return;
        ServerPlayer player = playerApi.getServerPlayer();
        // Uses the same namespace rule as getHolder and passes null for the SoundSource.
        ResourceLocation id = soundId.contains(":")
                ? new ResourceLocation(soundId)
                : new ResourceLocation("prochercengine", soundId);

        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(id, null));
    }

    /**
     * Остановить все звуки для игрока.
     */
    public void stopAllForPlayer(PlayerAPI playerApi) {
        if (playerApi == null) return;
        ServerPlayer player = playerApi.getServerPlayer();
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, null));
    }
}
