// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

// Collects a mod's entries for one registry and registers them when RegisterEvent is posted for
// that registry on the bus given to register(IEventBus).
public class DeferredRegister<T> {
    private final ResourceLocation registryName;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private Supplier<RegistryBuilder<T>> registryFactory;
    private IForgeRegistry<T> customRegistry;
    private boolean registeredOnBus;
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceLocation registryName, String modid) {
        this.registryName = registryName;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryName(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        // Unlike Forge, whose create(ResourceKey) only records the key and modid, this stub also
        // makes an empty registry of that name in RegistryManager.ACTIVE when none exists yet.
        RegistryManager.ACTIVE.getOrCreate(key.m_135782_(), null);
        return new DeferredRegister<>(key.m_135782_(), modid);
    }

    /** For a custom registry, made later through makeRegistry. */
    public static <B> DeferredRegister<B> create(ResourceLocation registryName, String modid) {
        return new DeferredRegister<>(registryName, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent)
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation key = new ResourceLocation(modid, name);
        RegistryObject<I> ret = RegistryObject.create(key, registryName, modid);
        if (entries.putIfAbsent((RegistryObject<T>) ret, sup) != null)
            throw new IllegalArgumentException("Duplicate registration " + name);
        return ret;
    }

    public Supplier<IForgeRegistry<T>> makeRegistry(Supplier<RegistryBuilder<T>> sup) {
        if (registeredOnBus)
            throw new IllegalStateException("Cannot create a registry after the DeferredRegister is registered on a bus");
        if (registryFactory != null)
            throw new IllegalStateException("Cannot create a registry for a type that already has one");
        registryFactory = sup;
        return () -> customRegistry;
    }

    public void register(IEventBus bus) {
        registeredOnBus = true;
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
        if (registryFactory != null)
            bus.addListener(EventPriority.NORMAL, false, NewRegistryEvent.class, this::createRegistry);
    }

    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().m_135782_().equals(registryName))
            return;
        seenRegisterEvent = true;
        ResourceKey<? extends Registry<T>> key = ResourceKey.m_135788_(registryName);
        entries.forEach((ro, sup) -> event.register(key, ro.getId(), () -> sup.get()));
    }

    private void createRegistry(NewRegistryEvent event) {
        event.create(registryFactory.get().setName(registryName), registry -> customRegistry = registry);
    }
}
