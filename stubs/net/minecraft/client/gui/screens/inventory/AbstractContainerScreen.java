// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Unlike the game's class, this draws no slots and handles no slot clicks.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen {
    protected final T menu;
    protected final Inventory playerInventory;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
    }

    public T getMenu() {
        return menu;
    }
}
