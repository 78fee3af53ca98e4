// Stand-in for Patchouli, not the real library: only what the mod calls.
package vazkii.patchouli.client.book.gui;

import net.minecraft.network.chat.Component;

/** A book screen; it shows one spread (two pages: 2 * spread and 2 * spread + 1) at a time. */
public abstract class GuiBook extends net.minecraft.client.gui.screens.Screen {
    public int spread;

    protected GuiBook(Component title) {
        super(title);
    }

    public int getSpread() {
        return spread;
    }
}
