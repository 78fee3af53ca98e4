// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.syncher;

/** An entry's id (unique along the entity's class chain) and value type. */
public record EntityDataAccessor<T>(int m_135015_, EntityDataSerializer<T> m_135016_) {
}
