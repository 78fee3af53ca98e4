// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag m_129297_(String data) { return new StringTag(data); }

    @Override
    public byte m_7060_() { return TAG_STRING; }

    @Override
    public Tag m_6426_() { return this; }

    /** The string itself (SNBT quoting only in toString). */
    @Override
    public String m_7916_() { return data; }

    /**
     * Always double quotes; the game may use single quotes.
     */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }

    @Override
    public String toString() { return quote(data); }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag t && t.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }
}
