// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 px wide, lines are 9 px high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Every character counts 6 px here; Minecraft measures each glyph and skips § formatting
     * codes.
     */
    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** width */
    public int m_92895_(String text) {
        return width(text);
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(textOf(text));
    }

    /** Wraps the text's words into lines at most maxWidth px wide; "\n" starts a new line. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        Style style = text.m_7383_();
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (word.isEmpty()) continue;
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(line(line.toString(), style));
                    line.setLength(0);
                }
                // A word longer than a whole line is cut where the line ends.
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        lines.add(line(line.toString(), style));
                        line.setLength(0);
                    }
                    lines.add(line(word.substring(0, perLine), style));
                    word = word.substring(perLine);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line(line.toString(), style));
        }
        return lines;
    }

    private static FormattedCharSequence line(String text, Style style) {
        return text.isEmpty() ? FormattedCharSequence.EMPTY : FormattedCharSequence.m_13714_(text, style);
    }

    /** The plain text of a sequence. */
    public static String textOf(FormattedCharSequence seq) {
        StringBuilder text = new StringBuilder();
        seq.accept((index, style, codePoint) -> {
            text.appendCodePoint(codePoint);
            return true;
        });
        return text.toString();
    }
}
