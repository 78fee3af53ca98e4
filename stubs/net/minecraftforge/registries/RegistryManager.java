// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// All registries by name: Forge's own (ForgeRegistries), the vanilla ones a DeferredRegister
// names, and the custom ones made by NewRegistryEvent.
public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(ResourceLocation key) {
        return (ForgeRegistry<V>) registries.get(key);
    }

    public <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return getRegistry(key.m_135782_());
    }

    public Set<ResourceLocation> getRegistryNames() {
        return Collections.unmodifiableSet(registries.keySet());
    }

    <V> ForgeRegistry<V> createRegistry(ResourceLocation name, ResourceLocation defaultKey) {
        if (registries.containsKey(name))
            throw new IllegalStateException("Registry " + name + " already exists");
        ForgeRegistry<V> registry = new ForgeRegistry<>(name, defaultKey);
        registries.put(name, registry);
        return registry;
    }

    // ForgeRegistries and DeferredRegister.create(ResourceKey) may name a vanilla registry first.
    <V> ForgeRegistry<V> getOrCreate(ResourceLocation name, ResourceLocation defaultKey) {
        ForgeRegistry<V> registry = getRegistry(name);
        if (registry == null)
            return createRegistry(name, defaultKey);
        if (defaultKey != null)
            registry.setDefaultKey(defaultKey);
        return registry;
    }

    /** Posts NewRegistryEvent on the mod bus, which creates the mods' custom registries. */
    public static void postNewRegistryEvent() {
        FMLJavaModLoadingContext.get().getModEventBus().post(new NewRegistryEvent());
    }
}
