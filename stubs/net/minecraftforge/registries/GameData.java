// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GameData {
    // The game's own registries in the game's order, so blocks come before items and effects
    // before potions; every other registry follows, sorted by name.
    private static final List<String> VANILLA_ORDER = List.of("sound_event", "fluid", "mob_effect", "block",
            "enchantment", "entity_type", "item", "potion", "particle_type", "block_entity_type", "menu",
            "recipe_type", "recipe_serializer", "attribute", "creative_mode_tab");

    /** Posts RegisterEvent on the mod bus once per registry; DeferredRegisters fill theirs then. */
    public static void postRegisterEvents() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        Set<ResourceLocation> order = new LinkedHashSet<>();
        for (String path : VANILLA_ORDER) {
            ResourceLocation name = new ResourceLocation("minecraft", path);
            if (RegistryManager.ACTIVE.getRegistry(name) != null)
                order.add(name);
        }
        List<ResourceLocation> others = new ArrayList<>(RegistryManager.ACTIVE.getRegistryNames());
        others.removeAll(order);
        others.sort(Comparator.comparing(ResourceLocation::m_135827_).thenComparing(ResourceLocation::m_135815_));
        order.addAll(others);
        for (ResourceLocation name : order) {
            ForgeRegistry<?> registry = RegistryManager.ACTIVE.getRegistry(name);
            bus.post(new RegisterEvent(registry.getRegistryKey(), registry));
        }
    }
}
