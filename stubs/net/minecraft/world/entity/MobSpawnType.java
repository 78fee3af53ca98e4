// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    MOB_SUMMONED
}
