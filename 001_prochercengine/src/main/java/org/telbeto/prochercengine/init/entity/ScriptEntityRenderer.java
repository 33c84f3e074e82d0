package org.telbeto.prochercengine.init.entity;

import net.minecraft.class_5617;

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
    public ScriptEntityRenderer(class_5617.class_5618 renderManager) {
        // Each renderer instance gets its own ScriptEntityModel, which reads every resource id
        // from the entity being drawn.
        super(renderManager, new ScriptEntityModel());
    }
}
