// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    public final Component causeOfDeath;
    public final boolean hardcore;

    /**
     * Adds no buttons; Minecraft's death screen offers respawn buttons.
     */
    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        super(Component.translatable(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
        this.hardcore = hardcore;
    }

    /** Escape does not leave the death screen. */
    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
