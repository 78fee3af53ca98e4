// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.eventbus.api;

// Listeners run from HIGHEST to LOWEST.
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
