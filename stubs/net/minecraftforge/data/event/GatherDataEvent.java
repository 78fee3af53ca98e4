// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;

// Posted on the mod bus when data generation runs; listeners add providers to the generator.
public class GatherDataEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    private final DataGenerator generator;
    private final boolean server;
    private final boolean client;

    public GatherDataEvent(DataGenerator generator, boolean server, boolean client) {
        this.generator = generator;
        this.server = server;
        this.client = client;
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    public boolean includeServer() {
        return server;
    }

    public boolean includeClient() {
        return client;
    }
}
