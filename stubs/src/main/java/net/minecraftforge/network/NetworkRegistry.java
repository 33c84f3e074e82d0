// Stand-in for Forge 47 net.minecraftforge.network.NetworkRegistry (only what the mod calls).
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) {
            throw new IllegalArgumentException("Network channel " + name + " is already registered");
        }
        // Client and server are this same jar, so both sides must accept the version it reports.
        String version = networkProtocolVersion.get();
        // Forge checks accepted versions only when a connection is negotiated, while this stub
        // throws as soon as the channel is created.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Network channel " + name + " rejects its own version " + version);
        }
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name, channel);
        return channel;
    }
}
