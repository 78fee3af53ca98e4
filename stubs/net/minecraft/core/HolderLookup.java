// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
        <T> Optional<RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> registry);

        default <T> RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> registry) {
            return this.<T>m_254861_(registry).orElseThrow(() -> new IllegalStateException("Missing registry: " + registry));
        }
    }
}
