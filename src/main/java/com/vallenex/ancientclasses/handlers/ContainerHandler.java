/*
 * Registers one menu type, ancientclasses:flower_container, whose menu instances are made by
 * FlowerContainer.oneRows.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.util.FlowerContainer;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ContainerHandler {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "ancientclasses");
    /**
     * The field name differs from its registry name flower_container, and the MenuType is only
     * constructed when the menu registry fires, taking FeatureFlags.f_244377_ as its flag
     * argument.
     */
    public static final RegistryObject<MenuType<FlowerContainer>> FLOWER_ARMOR = MENUS.
            register("flower_container", () -> new MenuType<>(FlowerContainer::oneRows, FeatureFlags.f_244377_));
}
