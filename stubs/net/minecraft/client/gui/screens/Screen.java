// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    // The modifier keys held down, set by the start (the game reads them from the keyboard).
    public static boolean controlDown;
    public static boolean shiftDown;
    public static boolean altDown;

    protected final Component title;
    public final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Sets the screen up for a window of the given GUI size: widgets cleared, then init(). */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        renderables.clear();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Once per client tick while open. */
    public void tick() {
    }

    /**
     * Draws nothing, unlike Minecraft's dimmed background.
     */
    public void renderBackground(GuiGraphics graphics) {
    }

    /** Hands the click to the first widget that takes it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Renderable renderable : List.copyOf(renderables)) {
            // Focus does not move to the widget that takes the click, unlike Minecraft.
            if (renderable instanceof AbstractWidget widget && widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void removed() {
    }

    public static boolean hasControlDown() {
        return controlDown;
    }

    public static boolean hasShiftDown() {
        return shiftDown;
    }

    public static boolean hasAltDown() {
        return altDown;
    }
}
