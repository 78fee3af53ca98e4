// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag m_128882_(long data) { return new LongTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public String m_7916_() { return data + "L"; }
}
