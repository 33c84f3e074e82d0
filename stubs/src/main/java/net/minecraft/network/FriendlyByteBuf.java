// Stand-in for Minecraft 1.20.1 net.minecraft.network.FriendlyByteBuf: a growable byte array with reader and writer indexes (no netty).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer to read the given bytes from. */
    public FriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public int readerIndex() {
        return readerIndex;
    }

    public int writerIndex() {
        return writerIndex;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public boolean isReadable() {
        return writerIndex > readerIndex;
    }

    /** The readable bytes, copied. */
    public byte[] array() {
        // Returns a copy of only the readable bytes, while netty's ByteBuf.array, which
        // Minecraft's buffer exposes, returns the whole backing array itself, spare capacity
        // included.
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    private void ensureWritable(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private void checkReadable(int n) {
        if (readerIndex + n > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    public FriendlyByteBuf writeByte(int value) {
        ensureWritable(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        checkReadable(1);
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensureWritable(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] dest) {
        checkReadable(dest.length);
        System.arraycopy(data, readerIndex, dest, 0, dest.length);
        readerIndex += dest.length;
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        checkReadable(4);
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift));
        return this;
    }

    public long readLong() {
        checkReadable(8);
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToRawIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToRawLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf m_130130_(int value) { // writeVarInt
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() { // readVarInt
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf m_130070_(String text) { // writeUtf
        return m_130072_(text, 32767);
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) { // writeUtf
        if (text.length() > maxLength) { // a null text throws NullPointerException here, as in Minecraft
            // This and the next throw are plain RuntimeExceptions, where Minecraft throws netty's
            // EncoderException, so a catch of that type misses them here.
            throw new RuntimeException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new RuntimeException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    public String m_130277_() { // readUtf
        return m_130136_(32767);
    }

    public String m_130136_(int maxLength) { // readUtf
        int length = m_130242_();
        if (length > maxLength * 3) {
            // This and the later throws are plain RuntimeExceptions, where Minecraft throws
            // netty's DecoderException; a buffer too short for the length gives
            // IndexOutOfBoundsException in both.
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
        }
        if (length < 0) throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        byte[] bytes = new byte[length];
        readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation location) { // writeResourceLocation
        return m_130070_(location.toString());
    }

    public ResourceLocation m_130281_() { // readResourceLocation
        return new ResourceLocation(m_130136_(32767));
    }

    public FriendlyByteBuf m_130077_(UUID uuid) { // writeUUID
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    public UUID m_130259_() { // readUUID
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) { // writeEnum
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { // readEnum
        return type.getEnumConstants()[m_130242_()];
    }

    @Override
    public String toString() {
        return "FriendlyByteBuf(ridx: " + readerIndex + ", widx: " + writerIndex + ", cap: " + data.length + ")";
    }
}
