/*
 * Carries no data. On the client it removes the entry that PlayerModelApplyPacket stored in
 * PlayerAPI.customModels under the key m_20148_ gives for f_91074_, which drops the custom model
 * setup.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.api.PlayerAPI;

public class PlayerModelResetPacket {
    public static void encode(PlayerModelResetPacket p, FriendlyByteBuf buf) {}

    public static PlayerModelResetPacket decode(FriendlyByteBuf buf) {
        return new PlayerModelResetPacket();
    }

    public static void handle(PlayerModelResetPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                // Removing a key that has no entry does nothing, so repeated resets are harmless.
                PlayerAPI.customModels.remove(mc.f_91074_.m_20148_());
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
