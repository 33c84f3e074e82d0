// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.LongTag (only what the mod calls).
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /**
     * Always allocates a new tag, where Minecraft reuses cached tags from -128 to 1024.
     */
    public static LongTag m_128882_(long data) { // valueOf
        return new LongTag(data);
    }

    @Override
    public byte m_7060_() {
        return 4;
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
