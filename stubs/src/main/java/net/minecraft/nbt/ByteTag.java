// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ByteTag (only what the mod calls).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Makes a new tag each call; Minecraft returns cached instances.
     */
    public static ByteTag m_128266_(byte data) { // valueOf
        return new ByteTag(data);
    }

    public static ByteTag m_128273_(boolean value) { // valueOf
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
