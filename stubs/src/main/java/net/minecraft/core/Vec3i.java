// Stand-in for Minecraft 1.20.1 net.minecraft.core.Vec3i (only what the mod calls).
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0); // ZERO
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { // getX
        return x;
    }

    public int m_123342_() { // getY
        return y;
    }

    public int m_123343_() { // getZ
        return z;
    }

    public double m_123331_(Vec3i other) { // distSqr
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Vec3i v && x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.y) return Integer.compare(y, o.y);
        if (z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }

    /**
     * Prints "[x, y, z]", where Minecraft's prints "Vec3i{x=…, y=…, z=…}".
     */
    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
