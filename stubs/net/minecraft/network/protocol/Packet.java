// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.protocol;

/**
 * This has no write or handle method, unlike Minecraft's Packet.
 */
public interface Packet<T> {
}
