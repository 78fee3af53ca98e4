/*
 * Patchouli component that plays a sprite-sheet animation on a book page. The image is a vertical
 * strip of frame_count square frames, each frame_size pixels on a side. render shows one frame,
 * steps to the next every frame_time book ticks and wraps at the end, then draws the book's
 * picture frame around it. onVariablesAvailable must run before render, which reads the image,
 * time, count and size it sets.
 */
package com.vallenex.ancientclasses.compat.patchouli;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.UnaryOperator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;

public class AnimationComponent implements ICustomComponent {

    public int x, y;
    IVariable image;
    IVariable frame_size;
    IVariable frame_time;
    IVariable frame_count;

    protected transient ResourceLocation actualImage;
    private transient int index;
    private transient int time;
    private transient int size;
    private transient int count;
    private transient int lastTick;

    // Ran on book loading
    @Override
    public void build(int componentX, int componentY, int pageNum) {
    }

    // Ran in book loading & when reloading book
    @Override
    public void onDisplayed(IComponentRenderContext context) {
    }

    @Override
    public void onVariablesAvailable(UnaryOperator<IVariable> lookup) {
        this.actualImage = ResourceLocation.m_135820_(lookup.apply(image).asString());
        // frame_time must be non-zero, because render uses it as a modulus.
        this.time = lookup.apply(frame_time).asNumber().intValue();
        this.count = lookup.apply(frame_count).asNumber().intValue();
        this.size = lookup.apply(frame_size).asNumber().intValue();
    }

    @Override
    public void render(GuiGraphics guiGraphics, IComponentRenderContext context, float partialTicks,
            int mouseX, int mouseY) {
        // Rendering
        PoseStack poseStack = guiGraphics.m_280168_();
        // The pose is pushed here and popped at the end, so the translate and both scales stay
        // local to this component.
        poseStack.m_85836_();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.enableBlend();
        // Size 512 gives factor 2 and scale 0.2, so the frame spans 102.4 units, the same as a 256
        // image at 0.4 and a 128 image at 0.8.
        float factor = size / 256f;
        poseStack.m_252880_(x, y, 0f);
        poseStack.m_85841_(0.4f / factor, 0.4f / factor, 0.4f / factor);
        int currentTick = context.getTicksInBook();
        if (currentTick != lastTick) {
            // The frame steps when the book tick is a multiple of time. With time 5 and count 4,
            // ticks 5, 10, 15 and 20 move index to 1, 2, 3 and then back to 0.
            if (currentTick % time == 0) {
                if (index < count - 1) {
                    index++;
                } else {
                    index = 0;
                }
                // Storing the tick stops several render calls in one tick from advancing the
                // frame more than once (the wrap to 0 included).
                lastTick = currentTick;
            }
        }
        float imageOffset = 0f;
        int width = size;
        int height = size;
        // The source v is index * size in a texture size * count tall. With size 256, count 4 and
        // index 2, the frame is cut from v 512 of a 256 by 1024 sheet.
        guiGraphics.m_280163_(actualImage, 0, 0, imageOffset, index * size, width, height, size,
                size * count);
        // Combined with the earlier scale this gives 0.4 / factor * 2.6 * factor = 1.04 for any
        // size. The 106-unit frame from the book texture therefore draws about 110 units across,
        // offset by -4 to sit around the image.
        poseStack.m_85841_(2.6f * factor, 2.6f * factor, 2.6f * factor);
        guiGraphics.m_280163_(context.getBookTexture(), -4, -4, 405.0F, 149.0F, 106, 106, 512, 256);

        poseStack.m_85849_();
    }

}
