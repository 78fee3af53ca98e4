// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

// Posted on the mod bus once per registry; listeners register that registry's entries.
public class RegisterEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final ForgeRegistry<?> forgeRegistry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, ForgeRegistry<?> forgeRegistry) {
        this.registryKey = registryKey;
        this.forgeRegistry = forgeRegistry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (this.registryKey.m_135782_().equals(registryKey.m_135782_()))
            ((ForgeRegistry<T>) forgeRegistry).register(name, valueSupplier.get());
    }
}
