// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** The HUD: draws its overlays in order; the parts stacked above the hotbar grow left/rightHeight. */
public class ForgeGui {
    private final Minecraft minecraft;
    /** The overlays in drawing order: the game's own, then the mods' inserted by RegisterGuiOverlaysEvent. */
    public final List<NamedGuiOverlay> overlays = new ArrayList<>();
    public int leftHeight;
    public int rightHeight;
    private int tickCount;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) overlays.add(overlay.type());
    }

    /** Draws every overlay once, as one frame. */
    public void render(GuiGraphics graphics, float partialTick) {
        leftHeight = 39;
        rightHeight = 39;
        for (NamedGuiOverlay named : overlays) {
            named.overlay().render(this, graphics, partialTick, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        }
    }

    public void tick() {
        tickCount++;
    }

    public int getGuiTicks() {
        return tickCount;
    }

    /** getGuiTicks */
    public int m_93079_() {
        return getGuiTicks();
    }

    /** Survival and adventure players see health, food and air; creative and spectator do not. */
    public boolean shouldDrawSurvivalElements() {
        GameType mode = minecraft.gameMode.m_105295_();
        return (mode == GameType.SURVIVAL || mode == GameType.ADVENTURE) && minecraft.getCameraEntity() instanceof Player;
    }

    /**
     * Empty here; Forge sets blending and depth testing as asked and resets the shader colour.
     */
    public void setupOverlayRenderState(boolean blend, boolean depthTest) {
    }
}
