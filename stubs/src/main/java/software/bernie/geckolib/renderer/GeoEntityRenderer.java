// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.GeoEntityRenderer: runs the entity's controllers and reports what it would draw.
package software.bernie.geckolib.renderer;

import java.util.StringJoiner;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    /** What the last render call used: the model's three resources and, per controller, the animation playing. */
    public ResourceLocation lastModel;
    public ResourceLocation lastTexture;
    public ResourceLocation lastAnimationFile;
    public String lastAnimations;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) { // getTextureLocation
        return model.getTextureResource(animatable);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) { // render
        // Draws no model: it only runs the controllers and records the resources before calling
        // EntityRenderer's render, whereas GeckoLib renders the entity's baked geometry.
        boolean isMoving = entity.m_20184_().m_165925_() > 1.0E-6;
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        StringJoiner playing = new StringJoiner(", ");
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(new AnimationState<>(entity, partialTick, isMoving));
            playing.add(controller.getName() + "=" + (controller.getAnimationState() == AnimationController.State.STOPPED
                    ? "stopped" : controller.getCurrentRawAnimation()));
        }
        lastModel = model.getModelResource(entity);
        lastTexture = model.getTextureResource(entity);
        lastAnimationFile = model.getAnimationResource(entity);
        lastAnimations = playing.toString();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public String toString() {
        return "model " + lastModel + ", texture " + lastTexture + ", animations " + lastAnimationFile + ": " + lastAnimations;
    }
}
