// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.DoubleTag (only what the mod calls).
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /**
     * Always allocates a new tag, where Minecraft reuses one shared tag for 0.0.
     */
    public static DoubleTag m_128500_(double data) { // valueOf
        return new DoubleTag(data);
    }

    @Override
    public byte m_7060_() {
        return 6;
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
