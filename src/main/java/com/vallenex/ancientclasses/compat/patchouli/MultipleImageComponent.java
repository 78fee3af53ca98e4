/*
 * Patchouli component that shows a list of images on a book page one at a time, with small arrow
 * buttons to step through them. onVariablesAvailable builds the ResourceLocation list from the
 * images variable. onDisplayed registers a left and a right arrow whose visibility checks both the
 * shared index and whether the page is on the open spread, and handleButtonArrow moves index.
 * render draws the current image with the book's picture frame around it, plus a dark backdrop
 * under the arrows when there is more than one image.
 */
package com.vallenex.ancientclasses.compat.patchouli;

import com.google.common.util.concurrent.Runnables;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;
import vazkii.patchouli.client.book.gui.GuiBook;
import vazkii.patchouli.client.book.gui.button.GuiButtonBookArrowSmall;

public class MultipleImageComponent implements ICustomComponent {

    public int x, y;
    IVariable images;

    protected transient List<ResourceLocation> list;
    /**
     * This is the position in list of the image being shown. It starts at 0 and changes only
     * through handleButtonArrow.
     */
    private transient int index;

    private transient int pageNum;

    // Ran on book loading
    @Override
    public void build(int componentX, int componentY, int pageNum) {
        this.pageNum = pageNum;
    }

    // Ran in book loading & when reloading book
    @Override
    public void onDisplayed(IComponentRenderContext context) {
        Screen screen = context.getGui();

        if (screen instanceof GuiBook bookScreen) {
            context.registerButton(
                    new GuiButtonBookArrowSmall((GuiBook) context.getGui(), x + 85, y + 111, true,
                            () -> {
                                // The left arrow shows only when index can step back, and the
                                // right arrow below only when it can step forward. With three
                                // images at index 0, only the right arrow shows; after two right
                                // presses index is 2 and only the left arrow shows.
                                return index > 0 && isInPage(bookScreen);
                            },
                            (button) -> {
                                handleButtonArrow(button, screen);
                            }),
                    pageNum, Runnables.doNothing());
            context.registerButton(
                    new GuiButtonBookArrowSmall((GuiBook) context.getGui(), x + 95, y + 111, false,
                            () -> {
                                return index < list.size() - 1 && isInPage(bookScreen);
                            },
                            (button) -> {
                                handleButtonArrow(button, screen);
                            }),
                    pageNum, Runnables.doNothing());
        }
    }

    public boolean isInPage(GuiBook screen) {
        int spread = screen.getSpread();
        return (spread * 2) == pageNum || (spread * 2) + 1 == pageNum;
    }

    public void handleButtonArrow(Button button, Screen screen) {
        // The direction comes from the arrow's left flag, so one handler serves both buttons. The
        // range of index is guarded only by the visibility suppliers in onDisplayed.
        boolean left = ((GuiButtonBookArrowSmall) button).left;
        if (left) {
            index--;
        } else {
            index++;
        }
    }

    @Override
    public void onVariablesAvailable(UnaryOperator<IVariable> lookup) {
        // Each entry of the images list becomes a ResourceLocation in order. render reads
        // list.get(index), so the list needs at least one entry.
        this.list = lookup.apply(images).asList().stream()
                .map((e) -> ResourceLocation.m_135820_(e.asString())).collect(Collectors.toList());
    }

    @Override
    public void render(GuiGraphics guiGraphics, IComponentRenderContext context, float partialTicks,
            int mouseX, int mouseY) {

        ResourceLocation texture = list.get(index);

        // Rendering
        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.enableBlend();
        poseStack.m_252880_(x, y, 0f);
        // Images are drawn as 256 by 256 at scale 0.4, which makes them 102.4 units across.
        poseStack.m_85841_(0.4f, 0.4f, 0.4f);
        int width = 256;
        int height = 256;
        guiGraphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, width, height, 256, 256);
        ResourceLocation bookTexture = context.getBookTexture();
        // The net scale becomes 0.4 * 2.6 = 1.04, so the 106-unit frame from the book texture
        // draws about 110 units across, offset by -4 to surround the image.
        poseStack.m_85841_(2.6f, 2.6f, 2.6f);
        guiGraphics.m_280163_(bookTexture, -4, -4, 405.0F, 149.0F, 106, 106, 512, 256);
        if (list.size() > 1) {
            int xs = x + 72, ys = y + 68;
            // These fills are still under the pushed pose, so their coordinates are also
            // translated by x, y and scaled by 1.04.
            guiGraphics.m_280509_(xs, ys, xs + 20, ys + 11, 0x44000000); // Arrow background
            // The second fill reaches one unit further up and left, so the overlap is darkened
            // twice and that one-unit edge once.
            guiGraphics.m_280509_(xs - 1, ys - 1, xs + 20, ys + 11, 0x44000000);
        }

        // This pop matches the push at the start of render, so the translate and scales do not
        // reach later drawing.
        poseStack.m_85849_();

    }

}
