// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.data.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

import java.util.Optional;

public class VanillaRegistries {
    private static final RegistryAccess ACCESS = new RegistryAccess() {
        @Override
        public <T> Optional<HolderLookup.RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key) {
            View<T> view = view(key);
            return view.registry == null ? Optional.empty() : Optional.of(view);
        }

        @Override
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            // A key with no Forge registry gives an empty view here, not the exception the game
            // throws.
            return view(key);
        }
    };

    /** The registries as seen by lookups; views of the Forge registries of the same name. */
    public static RegistryAccess m_255371_() {
        // One shared view over the Forge registries is returned each time; the game builds a new
        // lookup on each call.
        return ACCESS;
    }

    @SuppressWarnings("unchecked")
    private static <T> View<T> view(ResourceKey<? extends Registry<? extends T>> key) {
        IForgeRegistry<T> registry = RegistryManager.ACTIVE.getRegistry(key.m_135782_());
        return new View<>((ResourceKey<? extends Registry<T>>) key, registry);
    }

    private record View<T>(ResourceKey<? extends Registry<T>> key, IForgeRegistry<T> registry)
            implements Registry<T>, HolderLookup.RegistryLookup<T> {
        @Override
        public int m_13562_() {
            return registry == null ? 0 : registry.getValues().size();
        }

        @Override
        public T m_7942_(int id) {
            return id < 0 || id >= m_13562_() ? null : registry.getValues().stream().skip(id).findFirst().orElse(null);
        }

        @Override
        public ResourceLocation m_7981_(T value) {
            return registry == null ? null : registry.getKey(value);
        }

        @Override
        public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> entry) {
            if (registry == null || !registry.containsKey(entry.m_135782_())) return Optional.empty();
            return Optional.of(new Holder.Reference<>(entry, registry.getValue(entry.m_135782_())));
        }
    }
}
