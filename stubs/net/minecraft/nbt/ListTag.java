// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override
    public byte m_7060_() { return TAG_LIST; }

    public int m_7264_() { return type; }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag t) {
        check(t);
        return list.set(i, t);
    }

    /** Like the game: every element has the list's type. */
    @Override
    public void add(int i, Tag t) {
        check(t);
        list.add(i, t);
    }

    private void check(Tag t) {
        // An end tag is accepted here as an element; the game refuses it and throws the same
        // UnsupportedOperationException.
        if (type == TAG_END || list.isEmpty()) type = t.m_7060_();
        else if (type != t.m_7060_()) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
    }

    @Override
    public Tag remove(int i) {
        Tag t = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return t;
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int m_128763_(int i) {
        return i >= 0 && i < size() && get(i) instanceof IntTag n ? n.m_7047_() : 0;
    }

    public double m_128772_(int i) {
        return i >= 0 && i < size() && get(i) instanceof DoubleTag n ? n.m_7061_() : 0;
    }

    public float m_128775_(int i) {
        return i >= 0 && i < size() && get(i) instanceof FloatTag n ? n.m_7057_() : 0;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("[");
        for (Tag t : list) b.append(b.length() > 1 ? "," : "").append(t);
        return b.append(']').toString();
    }

    @Override
    public String toString() { return m_7916_(); }
}
