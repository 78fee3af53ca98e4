// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryBuilder<T> {
    private ResourceLocation registryName;

    public RegistryBuilder<T> setName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    public ResourceLocation getName() {
        return registryName;
    }

    ForgeRegistry<T> create() {
        if (registryName == null)
            throw new IllegalStateException("RegistryBuilder has no name");
        return RegistryManager.ACTIVE.createRegistry(registryName, null);
    }
}
