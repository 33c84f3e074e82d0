/*
 * Sends a custom player model setup to the client: model, animation and texture paths, whether the
 * texture is external, and an optional skin name. On receipt, the client stores them as a
 * PlayerAPI.PlayerModelData in PlayerAPI.customModels under the key that m_20148_ gives for
 * f_91074_. A new entry replaces any earlier one, and PlayerModelResetPacket removes that same
 * key.
 */
package org.telbeto.prochercengine.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.telbeto.prochercengine.api.PlayerAPI;

public class PlayerModelApplyPacket {
    private final String modelPath;
    private final String animationPath;
    private final String texturePath;
    private final boolean isExternalTexture;
    private final String skinNick;

    public PlayerModelApplyPacket(String modelPath, String animationPath, String texturePath,
                                  boolean isExternalTexture, String skinNick) {
        this.modelPath = modelPath;
        this.animationPath = animationPath;
        this.texturePath = texturePath;
        this.isExternalTexture = isExternalTexture;
        // Only skinNick gets a default: null becomes an empty string so it can be written, and
        // handle turns an empty string back into null, so null and "" arrive the same.
        this.skinNick = skinNick != null ? skinNick : "";
    }

    public static void encode(PlayerModelApplyPacket p, FriendlyByteBuf buf) {
        buf.m_130070_(p.modelPath);
        buf.m_130070_(p.animationPath);
        buf.m_130070_(p.texturePath);
        buf.writeBoolean(p.isExternalTexture);
        buf.m_130070_(p.skinNick);
    }

    public static PlayerModelApplyPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads happen in the same order in which
        // encode wrote the fields.
        return new PlayerModelApplyPacket(buf.m_130277_(), buf.m_130277_(), buf.m_130277_(),
                buf.readBoolean(), buf.m_130277_());
    }

    public static void handle(PlayerModelApplyPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            // With f_91074_ null, the data is not stored anywhere and is lost.
            if (mc.f_91074_ != null) {
                PlayerAPI.PlayerModelData data = new PlayerAPI.PlayerModelData(
                        p.modelPath, p.animationPath, p.texturePath,
                        p.isExternalTexture, p.skinNick.isEmpty() ? null : p.skinNick
                );
                PlayerAPI.customModels.put(mc.f_91074_.m_20148_(), data);
            }
        }));
        ctx.get().setPacketHandled(true);
    }

    public String getModelPath() {
        return modelPath;
    }

    public String getAnimationPath() {
        return animationPath;
    }

    public String getTexturePath() {
        return texturePath;
    }

    public boolean isExternalTexture() {
        return isExternalTexture;
    }

    public String getSkinNick() {
        return skinNick;
    }
}
