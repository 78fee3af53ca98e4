// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

public abstract class ParallelDispatchEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    // The stand-in loads on one thread, so queued work runs at once.
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Work that throws throws out of enqueueWork in this stub; in Forge the returned future
        // holds the failure.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
