// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;
import java.util.function.Supplier;

// A named entry of a registry; its name and key are known at once, its value once registered.
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceLocation registryName;
    private final ResourceKey<T> key;

    private RegistryObject(ResourceLocation name, ResourceLocation registryName) {
        this.name = name;
        this.registryName = registryName;
        ResourceKey<? extends Registry<T>> registryKey = ResourceKey.m_135788_(registryName);
        this.key = ResourceKey.m_135785_(registryKey, name);
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryName());
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceLocation registryName, String modid) {
        return new RegistryObject<>(name, registryName);
    }

    /**
     * Looked up afresh on every call; Forge's RegistryObject keeps the value in a field that it
     * updates when the registry changes.
     */
    @SuppressWarnings("unchecked")
    private T lookup() {
        ForgeRegistry<Object> registry = RegistryManager.ACTIVE.getRegistry(registryName);
        return registry == null || !registry.containsKey(name) ? null : (T) registry.getValue(name);
    }

    @Override
    public T get() {
        T value = lookup();
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    public ResourceKey<T> getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RegistryObject<?> other && other.name.equals(name) && other.registryName.equals(registryName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, registryName);
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
