// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.FloatTag (only what the mod calls).
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    /**
     * Always allocates a new tag, where Minecraft reuses one shared tag for 0.0F.
     */
    public static FloatTag m_128566_(float data) { // valueOf
        return new FloatTag(data);
    }

    @Override
    public byte m_7060_() {
        return 5;
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
