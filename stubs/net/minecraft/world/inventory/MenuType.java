// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.registries.ForgeRegistries;

// A kind of menu, able to make an empty one (the client side of an opened menu).
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39958_ = register("generic_9x2",
            (id, inventory) -> new ChestMenu(MenuType.f_39958_, id, inventory, new SimpleContainer(18), 2));

    private final MenuSupplier<T> constructor;
    private final FeatureFlagSet requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String id, MenuSupplier<T> constructor) {
        MenuType<T> type = new MenuType<>(constructor, FeatureFlagSet.f_244332_);
        ForgeRegistries.MENU_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public T m_39985_(int containerId, Inventory inventory) {
        return constructor.m_39994_(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }
}
