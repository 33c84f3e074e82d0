/*
 * Renders ScriptEntity through GeckoLib's GeoEntityRenderer, handing it a new ScriptEntityModel so
 * model, texture and animation paths are read from each entity.
 */
package org.telbeto.prochercengine.render;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.telbeto.prochercengine.init.entity.ScriptEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer для ScriptEntity — GeckoLib GeoEntityRenderer.
 */
public class ScriptEntityRenderer extends GeoEntityRenderer<ScriptEntity> {

    public ScriptEntityRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ScriptEntityModel());
    }
}
