// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.IntTag (only what the mod calls).
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /**
     * Always allocates a new tag, where Minecraft reuses cached tags from -128 to 1024.
     */
    public static IntTag m_128679_(int data) { // valueOf
        return new IntTag(data);
    }

    @Override
    public byte m_7060_() {
        return 3;
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "";
    }
}
