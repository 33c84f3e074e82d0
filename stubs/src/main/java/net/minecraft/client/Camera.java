// Stand-in for Minecraft 1.20.1 net.minecraft.client.Camera (only what the mod and the host call).
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    /** setPosition (protected in Minecraft; the host places the camera). */
    public void m_90584_(Vec3 position) {
        this.position = position;
    }

    /** setRotation (protected in Minecraft): yaw and pitch in degrees. */
    public void m_90572_(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }

    public Vec3 m_90583_() { // getPosition
        return position;
    }

    public float m_90589_() { // getXRot
        return xRot;
    }

    public float m_90590_() { // getYRot
        return yRot;
    }

    public Quaternionf m_253121_() { // rotation
        return rotation;
    }
}
