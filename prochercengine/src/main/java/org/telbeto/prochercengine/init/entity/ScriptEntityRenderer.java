package org.telbeto.prochercengine.init.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Рендерер для сущностей ScriptEntity на клиенте, использующий GeckoLib.
 */
public class ScriptEntityRenderer extends GeoEntityRenderer<ScriptEntity> {

    /**
     * Конструктор рендерера.
     *
     * @param renderManager Менеджер рендеринга
     */
    public ScriptEntityRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer instance gets its own ScriptEntityModel, which reads every resource id
        // from the entity being drawn.
        super(renderManager, new ScriptEntityModel());
    }
}
