// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
