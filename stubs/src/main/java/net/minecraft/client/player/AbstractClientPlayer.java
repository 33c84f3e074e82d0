// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.AbstractClientPlayer (only what the mod calls).
package net.minecraft.client.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }

    public boolean m_5833_() { // isSpectator
        return false;
    }

    public boolean m_7500_() { // isCreative
        return false;
    }

    /**
     * getSkinTextureLocation: the skin named by the profile's "textures" property, where Minecraft's
     * skin manager would register it ("skins/" + sha1 of the texture hash), else a default skin.
     */
    public ResourceLocation m_108560_() {
        for (Property property : m_36316_().getProperties().get("textures")) {
            try {
                String json = new String(Base64.getDecoder().decode(property.getValue()), StandardCharsets.UTF_8);
                JsonObject skin = JsonParser.parseString(json).getAsJsonObject()
                        .getAsJsonObject("textures").getAsJsonObject("SKIN");
                if (skin == null || !skin.has("url")) continue;
                String url = skin.get("url").getAsString();
                String hash = url.substring(url.lastIndexOf('/') + 1);
                if (hash.contains(".")) hash = hash.substring(0, hash.lastIndexOf('.'));
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(hash.getBytes(StandardCharsets.UTF_16LE));
                return new ResourceLocation("skins/" + HexFormat.of().formatHex(digest));
            } catch (RuntimeException | NoSuchAlgorithmException ignored) {
                // a malformed property leaves the default skin
            }
        }
        return DefaultPlayerSkin.m_118627_(m_20148_());
    }
}
