// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Which screen shows which menu type. */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // A second registration for a type replaces the first; Minecraft throws instead.
        SCREENS.put(type, constructor);
    }

    /** Opens the screen registered for the menu type on the given menu (false when none is). */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> boolean open(MenuType<?> type, M menu, Minecraft minecraft,
            Component title) {
        ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (constructor == null) return false;
        minecraft.setScreen(constructor.create(menu, minecraft.player.m_150109_(), title));
        return true;
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
