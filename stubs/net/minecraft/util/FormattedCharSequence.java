// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Styled text handed out code point by code point. */
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            // The index here counts code points, while the game passes each code point's char
            // position in the string.
            for (int i = 0, n = 0; i < text.length(); i += Character.charCount(text.codePointAt(i)), n++)
                if (!sink.m_6411_(n, style, text.codePointAt(i))) return false;
            return true;
        };
    }
}
