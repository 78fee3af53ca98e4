// Stand-in for Patchouli, not the real library: only what the mod calls.
package vazkii.patchouli.client.book.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Book text, wrapped to the page width and drawn from (x, y) down. */
public class BookTextRenderer {
    private static final int PAGE_WIDTH = 116;
    private final Component text;
    private final int x;
    private final int y;

    public BookTextRenderer(GuiBook gui, Component text, int x, int y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        int lineY = y;
        // Draws the text as given, unlike Patchouli, which parses book formatting codes.
        for (FormattedCharSequence line : font.split(text, PAGE_WIDTH)) {
            graphics.drawString(font, line, x, lineY, 0);
            lineY += font.lineHeight;
        }
    }
}
