// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.Vec3 (only what the mod calls).
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0); // ZERO
    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3 m_82520_(double x, double y, double z) { // add
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    public Vec3 m_82549_(Vec3 v) { // add
        return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public Vec3 m_82492_(double x, double y, double z) { // subtract
        return m_82520_(-x, -y, -z);
    }

    public Vec3 m_82546_(Vec3 v) { // subtract
        return m_82492_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public Vec3 m_82490_(double factor) { // scale
        return new Vec3(f_82479_ * factor, f_82480_ * factor, f_82481_ * factor);
    }

    public double m_82526_(Vec3 v) { // dot
        return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_;
    }

    public Vec3 m_82541_() { // normalize
        double len = m_82553_();
        return len < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }

    public double m_82553_() { // length
        return Math.sqrt(m_82556_());
    }

    public double m_82556_() { // lengthSqr
        return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_;
    }

    public double m_165925_() { // horizontalDistanceSqr
        return f_82479_ * f_82479_ + f_82481_ * f_82481_;
    }

    public double m_82557_(Vec3 v) { // distanceToSqr
        return m_82531_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public double m_82531_(double x, double y, double z) { // distanceToSqr
        double dx = x - f_82479_, dy = y - f_82480_, dz = z - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_82554_(Vec3 v) { // distanceTo
        return Math.sqrt(m_82557_(v));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
                && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82479_, f_82480_, f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
