// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class NewRegistryEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    public <V> Supplier<IForgeRegistry<V>> create(RegistryBuilder<V> builder) {
        return create(builder, registry -> {});
    }

    // The registry is made at once (Forge makes it once every listener has run).
    public <V> Supplier<IForgeRegistry<V>> create(RegistryBuilder<V> builder, Consumer<IForgeRegistry<V>> onFill) {
        IForgeRegistry<V> registry = builder.create();
        onFill.accept(registry);
        return () -> registry;
    }
}
