// Stand-in for Forge 47 net.minecraftforge.network.PacketDistributor (the targets the mod sends to).
package net.minecraftforge.network;

import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> id -> id.equals(player.get().m_20148_()));
    /** Every player on the server. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(nothing -> id -> true);

    private final Function<Supplier<T>, Predicate<UUID>> targets;

    private PacketDistributor(Function<Supplier<T>, Predicate<UUID>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(targets.apply(input));
    }

    public PacketTarget noArg() {
        return new PacketTarget(targets.apply(() -> null));
    }

    public static class PacketTarget {
        private final Predicate<UUID> reaches;

        PacketTarget(Predicate<UUID> reaches) {
            this.reaches = reaches;
        }

        /** Whether the player with this UUID is among the target's players. */
        public boolean reaches(UUID playerId) {
            return reaches.test(playerId);
        }
    }
}
