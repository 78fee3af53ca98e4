// Stand-in for Patchouli, not the real library: only what the mod calls.
package vazkii.patchouli.client.book.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;

/** A book entry: the context its components are shown in. It keeps the widgets they add and draws its components, then the widgets. */
public class GuiBookEntry extends GuiBook implements IComponentRenderContext {
    private static final ResourceLocation BOOK_TEXTURE = new ResourceLocation("patchouli", "textures/gui/book_brown.png");
    private static final ResourceLocation CRAFTING_TEXTURE = new ResourceLocation("patchouli", "textures/gui/crafting.png");
    /** The widgets added by components, with the page each belongs to (same order as added). */
    public final List<AbstractWidget> widgets = new ArrayList<>();
    public final List<Integer> widgetPages = new ArrayList<>();
    public final List<ICustomComponent> components = new ArrayList<>();
    private int ticksInBook;

    public GuiBookEntry(Component title) {
        super(title);
    }

    @Override
    public Screen getGui() {
        return this;
    }

    @Override
    public void addWidget(AbstractWidget widget, int pageNum) {
        widgets.add(widget);
        widgetPages.add(pageNum);
        addRenderableWidget(widget);
    }

    /** The deprecated onClick is not kept: the button's own press action is what runs. */
    @Override
    public void registerButton(Button button, int pageNum, Runnable onClick) {
        addWidget(button, pageNum);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (ICustomComponent component : components) component.render(graphics, this, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void tick() {
        ticksInBook++;
    }

    @Override
    public int getTicksInBook() {
        return ticksInBook;
    }

    @Override
    public ResourceLocation getBookTexture() {
        return BOOK_TEXTURE;
    }

    @Override
    public ResourceLocation getCraftingTexture() {
        return CRAFTING_TEXTURE;
    }

    @Override
    public void renderItemStack(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, ItemStack stack) {
        // Draws only the item, unlike Patchouli, which also shows a tooltip on hover.
        graphics.renderItem(stack, x, y);
    }
}
