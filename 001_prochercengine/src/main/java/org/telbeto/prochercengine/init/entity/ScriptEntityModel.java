package org.telbeto.prochercengine.init.entity;

import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

import software.bernie.geckolib.model.GeoModel;

/**
 * Модель сущности ScriptEntityModel для GeckoLib.
 * Управляет путями к 3D-моделям, текстурам и анимациям сущности.
 */
public class ScriptEntityModel extends GeoModel<ScriptEntity> {

    @Override
    public class_2960 getModelResource(ScriptEntity animatable) {
        return animatable.getModelId();
    }

    @Override
    public class_2960 getTextureResource(ScriptEntity animatable) {
        String texturePath = animatable.getTextureId().toString();

        // Проверяем, является ли путь к текстуре кастомным (как скин игрока)
        if (texturePath.startsWith("procherc_engine:player_skin:") || texturePath.contains("player_skin:")) {
            String playerName = texturePath.substring(texturePath.lastIndexOf(":") + 1);

            class_310 client = class_310.method_1551();
            for (class_742 player : client.field_1687.method_18456()) {
                if (player.method_7334().getName().equals(playerName)) {
                    return player.method_3117();
                }
            }

            // Возвращаем стандартную текстуру при отсутствии игрока
            return class_1068.method_4649();
        }

        return animatable.getTextureId();
    }

    @Override
    public class_2960 getAnimationResource(ScriptEntity animatable) {
        return animatable.getAnimJsonId();
    }
}
