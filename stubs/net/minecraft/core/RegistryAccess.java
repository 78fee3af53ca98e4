// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The registry for the key; worldgen registries this stand-in does not fill are empty. */
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);
}
