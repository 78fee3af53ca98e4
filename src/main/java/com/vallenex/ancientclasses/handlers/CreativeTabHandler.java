/*
 * Registers one creative tab, ancientclasses:ancientclasses, and fills it with every entry of
 * ItemHandler.ITEMS when that tab's contents are built.
 */
package com.vallenex.ancientclasses.handlers;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CreativeTabHandler {

    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "ancientclasses");

    /**
     * The builder is configured now but built later inside register; the icon lambda calls
     * DIAMOND_STAFF.get() only when the icon stack is asked for, which defers the item lookup
     * until then.
     */
    public static final RegistryObject<CreativeModeTab> MISC = register("ancientclasses",
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("item_group.ancientclasses"))
                    .m_257737_(() -> new ItemStack(ItemHandler.DIAMOND_STAFF.get())));

    private static <T extends Entity> RegistryObject<CreativeModeTab> register(String name,
                                                                               CreativeModeTab.Builder tabBuilder) {
        // The captured builder is built inside the supplier, so the tab object exists only once
        // the creative-tab registry fires.
        return TABS.register(name, () -> tabBuilder.m_257652_());
    }

    @SubscribeEvent
    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        // This handler runs for every tab being built; the key check keeps these items out of all
        // other tabs.
        if (event.getTabKey() == MISC.getKey()) {
            ItemHandler.ITEMS.getEntries().forEach(reg -> event.m_246326_(reg.get()));
        }
    }

}
