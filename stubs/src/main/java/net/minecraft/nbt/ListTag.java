// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ListTag (only what the mod calls).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Minecraft's ListTag compares and hashes by its elements, but this stub keeps Object's identity
 * equals and hashCode, so two lists with equal contents are unequal here.
 */
public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public byte m_7264_() {
        return type;
    }

    private void checkType(Tag tag) {
        // A tag of id 0 is accepted here and leaves the type unset, while Minecraft refuses such a
        // tag and throws.
        if (type != 0 && tag.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
        type = tag.m_7060_();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        checkType(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag tag = list.remove(index);
        if (list.isEmpty()) type = 0;
        return tag;
    }

    @Override
    public void clear() {
        list.clear();
        type = 0;
    }

    private Tag at(int index, int wanted) {
        return index >= 0 && index < list.size() && list.get(index).m_7060_() == wanted ? list.get(index) : null;
    }

    public CompoundTag m_128728_(int index) { // getCompound
        Tag tag = at(index, 10);
        return tag != null ? (CompoundTag) tag : new CompoundTag();
    }

    public ListTag m_128744_(int index) { // getList
        Tag tag = at(index, 9);
        return tag != null ? (ListTag) tag : new ListTag();
    }

    public int m_128763_(int index) { // getInt
        Tag tag = at(index, 3);
        return tag != null ? ((NumericTag) tag).m_7047_() : 0;
    }

    public double m_128772_(int index) { // getDouble
        Tag tag = at(index, 6);
        return tag != null ? ((NumericTag) tag).m_7061_() : 0.0;
    }

    public float m_128775_(int index) { // getFloat
        Tag tag = at(index, 5);
        return tag != null ? ((NumericTag) tag).m_7057_() : 0.0F;
    }

    public String m_128778_(int index) { // getString
        if (index < 0 || index >= list.size()) return "";
        Tag tag = list.get(index);
        return tag.m_7060_() == 8 ? tag.m_7916_() : tag.toString();
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.m_6426_());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
