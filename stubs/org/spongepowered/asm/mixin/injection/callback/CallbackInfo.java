// Stand-in for Mixin, not the real library: only what the mod calls.
package org.spongepowered.asm.mixin.injection.callback;

/** Handed to an injected method; cancel() makes the target method return at once. */
public class CallbackInfo {
    private boolean cancelled;

    /**
     * Cancels even without a cancellable injection, unlike Mixin, which throws.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
