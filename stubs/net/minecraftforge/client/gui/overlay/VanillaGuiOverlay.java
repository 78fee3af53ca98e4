// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * The game's own HUD parts the mods' overlays are placed around. Each only writes its name into
 * the drawing record, and makes room as the game does: health on the left, food on the right.
 */
public enum VanillaGuiOverlay {
    HOTBAR("hotbar", (gui, graphics, partialTick, width, height) -> graphics.drawn.add("[hotbar]")),
    PLAYER_HEALTH("player_health", (gui, graphics, partialTick, width, height) -> {
        if (!gui.shouldDrawSurvivalElements()) return;
        graphics.drawn.add("[player health]");
        gui.leftHeight += 10;
    }),
    FOOD_LEVEL("food_level", (gui, graphics, partialTick, width, height) -> {
        if (!gui.shouldDrawSurvivalElements()) return;
        graphics.drawn.add("[food level]");
        gui.rightHeight += 10;
    }),
    /**
     * Empty here; Forge draws an air bar and, when shown, adds 10 to rightHeight.
     */
    AIR_LEVEL("air_level", (gui, graphics, partialTick, width, height) -> {
    });

    private final ResourceLocation id;
    private final IGuiOverlay overlay;

    VanillaGuiOverlay(String id, IGuiOverlay overlay) {
        this.id = new ResourceLocation("minecraft", id);
        this.overlay = overlay;
    }

    public ResourceLocation id() {
        return id;
    }

    public NamedGuiOverlay type() {
        return new NamedGuiOverlay(id, overlay);
    }
}
