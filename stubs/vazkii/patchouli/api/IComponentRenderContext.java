// Stand-in for Patchouli, not the real library: only what the mod calls.
package vazkii.patchouli.api;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** What a component sees of the book showing it. */
public interface IComponentRenderContext {

    Screen getGui();

    /** Adds a widget that belongs to the given page. */
    void addWidget(AbstractWidget widget, int pageNum);

    /** Adds a button that belongs to the given page. */
    @Deprecated
    void registerButton(Button button, int pageNum, Runnable onClick);

    int getTicksInBook();

    ResourceLocation getBookTexture();

    ResourceLocation getCraftingTexture();

    void renderItemStack(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, ItemStack stack);
}
