// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Nothing is rasterised: each draw call is written as one text line into {@link #drawn}
 * (coordinates as given, before the pose transform), which the start can print.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /**
     * Both arguments are ignored here, unlike the game's GuiGraphics, which draws into the given
     * buffers.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
    }

    public PoseStack pose() {
        return pose;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose();
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /**
     * The shadow flag is not recorded, so shadowed and plain text print alike; the game draws a
     * darker copy behind shadowed text.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color & 0xFFFFFF));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, Font.textOf(text), x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, Font.textOf(text), x, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fill(x1, y1, x2, y2, color);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add(String.format("blit %s at %d,%d from %d,%d size %dx%d", texture, x, y, u, v, width, height));
    }

    /** blit */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height);
    }

    /** blit from a texture of the given size */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // textureWidth and textureHeight are ignored and u, v are cut to whole pixels, while the
        // game divides u and v by the texture size to get its UVs.
        blit(texture, x, y, (int) u, (int) v, width, height);
    }

    /** blit at a depth, from a texture of the given size */
    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // The z depth is dropped as well.
        blit(texture, x, y, (int) u, (int) v, width, height);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add(String.format("item %s x%d at %d,%d", ForgeRegistries.ITEMS.getKey(stack.m_41720_()),
                stack.m_41613_(), x, y));
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        for (Component line : lines) text.add(line.getString());
        drawn.add(String.format("tooltip %s at %d,%d", text, x, y));
    }
}
