// Stand-in for Patchouli, not the real library: only what the mod calls.
package vazkii.patchouli.client.book.gui.button;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import vazkii.patchouli.client.book.gui.GuiBook;

/** A small page arrow, shown (and pressable) only while its condition holds. */
public class GuiButtonBookArrowSmall extends net.minecraft.client.gui.components.Button {
    public final boolean left;
    private final Supplier<Boolean> displayCondition;

    public GuiButtonBookArrowSmall(GuiBook parent, int x, int y, boolean left, Supplier<Boolean> displayCondition,
            OnPress onPress) {
        super(x, y, 10, 9, Component.literal(left ? "<" : ">"), onPress, DEFAULT_NARRATION);
        this.left = left;
        this.displayCondition = displayCondition;
    }

    @Override
    public boolean isVisible() {
        return displayCondition.get() && super.isVisible();
    }
}
