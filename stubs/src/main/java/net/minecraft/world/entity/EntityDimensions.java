// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.EntityDimensions (only what the mod calls).
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_; // width
    public final float f_20378_; // height
    public final boolean f_20379_; // fixed

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = width;
        this.f_20378_ = height;
        this.f_20379_ = fixed;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); } // scalable
    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height, true); } // fixed

    public EntityDimensions m_20388_(float factor) { // scale
        return f_20379_ || factor == 1f ? this : new EntityDimensions(f_20377_ * factor, f_20378_ * factor, false);
    }

    @Override
    public String toString() { return "EntityDimensions w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + f_20379_; }
}
