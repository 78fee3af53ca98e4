// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.syncher;

/** The value type of a synced entry (entries are not sent anywhere here: one JVM, no mirror). */
public interface EntityDataSerializer<T> {
}
