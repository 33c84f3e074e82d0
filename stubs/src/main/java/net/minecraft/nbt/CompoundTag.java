// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.CompoundTag (only what the mod calls).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so getAllKeys, copies and toString list them as added, where
     * Minecraft's hash map gives no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    public Set<String> m_128431_() { // getAllKeys
        return tags.keySet();
    }

    public boolean m_128456_() { // isEmpty
        return tags.isEmpty();
    }

    public Tag m_128365_(String key, Tag value) { // put
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public Tag m_128423_(String key) { // get
        return tags.get(key);
    }

    public void m_128473_(String key) { // remove
        tags.remove(key);
    }

    public boolean m_128441_(String key) { // contains
        return tags.containsKey(key);
    }

    public byte m_128435_(String key) { // getTagType
        Tag tag = tags.get(key);
        return tag == null ? 0 : tag.m_7060_();
    }

    public boolean m_128425_(String key, int type) { // contains(key, type); 99 = any number
        int actual = m_128435_(key);
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    public void m_128359_(String key, String value) { // putString
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128405_(String key, int value) { // putInt
        tags.put(key, IntTag.m_128679_(value));
    }

    public void m_128356_(String key, long value) { // putLong
        tags.put(key, LongTag.m_128882_(value));
    }

    public void m_128350_(String key, float value) { // putFloat
        tags.put(key, FloatTag.m_128566_(value));
    }

    public void m_128347_(String key, double value) { // putDouble
        tags.put(key, DoubleTag.m_128500_(value));
    }

    public void m_128379_(String key, boolean value) { // putBoolean
        tags.put(key, ByteTag.m_128273_(value));
    }

    private NumericTag number(String key) {
        return m_128425_(key, 99) ? (NumericTag) tags.get(key) : null;
    }

    public String m_128461_(String key) { // getString
        return m_128425_(key, 8) ? tags.get(key).m_7916_() : "";
    }

    public int m_128451_(String key) { // getInt
        NumericTag n = number(key);
        return n == null ? 0 : n.m_7047_();
    }

    public long m_128454_(String key) { // getLong
        NumericTag n = number(key);
        return n == null ? 0L : n.m_7046_();
    }

    public float m_128457_(String key) { // getFloat
        NumericTag n = number(key);
        return n == null ? 0.0F : n.m_7057_();
    }

    public double m_128459_(String key) { // getDouble
        NumericTag n = number(key);
        return n == null ? 0.0 : n.m_7061_();
    }

    public boolean m_128471_(String key) { // getBoolean
        NumericTag n = number(key);
        return n != null && n.m_7063_() != 0;
    }

    public CompoundTag m_128469_(String key) { // getCompound: a new, unattached tag when missing
        return m_128425_(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) { // getList: a new, unattached list when missing or of another type
        if (m_128425_(key, 9)) {
            ListTag list = (ListTag) tags.get(key);
            if (list.isEmpty() || list.m_7264_() == type) return list;
        }
        return new ListTag();
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Keys print in insertion order; Minecraft's text form sorts them.
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
