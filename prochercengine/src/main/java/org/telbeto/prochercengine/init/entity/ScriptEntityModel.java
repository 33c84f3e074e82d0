/*
 * Supplies GeckoLib with the model, texture and animation locations for a ScriptEntity, all read
 * from the entity itself. Texture ids that mark a player skin are resolved to the skin of a client
 * player whose name matches, or to a default skin when no player matches.
 */
package org.telbeto.prochercengine.init.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Модель сущности ScriptEntityModel для GeckoLib.
 * Управляет путями к 3D-моделям, текстурам и анимациям сущности.
 */
public class ScriptEntityModel extends GeoModel<ScriptEntity> {

    @Override
    public ResourceLocation getModelResource(ScriptEntity animatable) {
        return animatable.getModelId();
    }

    @Override
    public ResourceLocation getTextureResource(ScriptEntity animatable) {
        String texturePath = animatable.getTextureId().toString();

        // Проверяем, является ли путь к текстуре кастомным (как скин игрока)
        if (texturePath.startsWith("procherc_engine:player_skin:") || texturePath.contains("player_skin:")) {
            // The name is the text after the last colon, so "procherc_engine:player_skin:Steve"
            // gives "Steve".
            String playerName = texturePath.substring(texturePath.lastIndexOf(":") + 1);

            Minecraft client = Minecraft.m_91087_();
            for (AbstractClientPlayer player : client.f_91073_.m_6907_()) {
                // Names are compared ignoring case, and the first match in the list wins.
                if (player.m_36316_().getName().equalsIgnoreCase(playerName)) {
                    return player.m_108560_();
                }
            }

            // Возвращаем стандартную текстуру при отсутствии игрока
            return DefaultPlayerSkin.m_118626_();
        }

        // Any id without the player_skin marker is returned unchanged.
        return animatable.getTextureId();
    }

    @Override
    public ResourceLocation getAnimationResource(ScriptEntity animatable) {
        return animatable.getAnimJsonId();
    }
}
