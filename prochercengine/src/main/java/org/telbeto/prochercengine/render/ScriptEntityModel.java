/*
 * Resolves GeckoLib model, texture and animation locations for each ScriptEntity from the paths
 * that entity reports, always in the prochercengine namespace.
 */
package org.telbeto.prochercengine.render;

import net.minecraft.resources.ResourceLocation;

import org.telbeto.prochercengine.init.entity.ScriptEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib модель кастомной сущности ScriptEntity.
 * Путь к GEO, текстуре и анимациям берётся из сущности, иначе — пути по умолчанию.
 */
public class ScriptEntityModel extends GeoModel<ScriptEntity> {

    @Override
    public ResourceLocation getModelResource(ScriptEntity entity) {
        String path = entity.getModelPath();
        // A null or empty path falls back to the bundled default; any other path is used as given,
        // so "geo/boss.geo.json" becomes prochercengine:geo/boss.geo.json.
        if (path == null || path.isEmpty()) path = "geo/script_entity_default.geo.json";
        return new ResourceLocation("prochercengine", path);
    }

    @Override
    public ResourceLocation getTextureResource(ScriptEntity entity) {
        String path = entity.getTexturePath();
        // Same fallback rule as the model path, with the default texture.
        if (path == null || path.isEmpty()) path = "textures/entity/script_entity_default.png";
        return new ResourceLocation("prochercengine", path);
    }

    @Override
    public ResourceLocation getAnimationResource(ScriptEntity entity) {
        String path = entity.getAnimationPath();
        // Same fallback rule again, for the animation file.
        if (path == null || path.isEmpty()) path = "animations/script_entity_default.json";
        return new ResourceLocation("prochercengine", path);
    }
}
