// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSink {
    /** Takes one code point; false stops the walk. */
    boolean m_6411_(int index, Style style, int codePoint);
}
