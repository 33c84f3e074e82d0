// Stand-in for Forge 47 net.minecraftforge.network.NetworkEvent and its Context (only what the mod calls).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        private final Executor gameThread;
        private boolean packetHandled;

        /** sender is null for a message that arrives on the client; gameThread is the receiving side's executor. */
        public Context(ServerPlayer sender, Executor gameThread) {
            this.sender = sender;
            this.gameThread = gameThread;
        }

        /** Runs the work on the receiving side's game thread: at once when already on it, else queued. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Runnable task = () -> {
                work.run();
                done.complete(null);
            };
            gameThread.execute(task);
            return done;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        public ServerPlayer getSender() {
            return sender;
        }
    }
}
