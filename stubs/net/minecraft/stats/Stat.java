// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.stats;

public record Stat<T>(StatType<T> m_12859_, T m_12867_) {
}
