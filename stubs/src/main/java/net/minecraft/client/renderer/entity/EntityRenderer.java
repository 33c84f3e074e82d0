// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderer (only what the mod calls).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_; // shadowRadius

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /**
     * Draws nothing here; Minecraft's draws the name tag when one should show.
     */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, // render
                        MultiBufferSource buffer, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity); // getTextureLocation
}
