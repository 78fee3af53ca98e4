// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.effect.MobEffect;

// A flower with the effect it gives in suspicious stew (duration in ticks).
public class FlowerBlock extends BushBlock {
    private final MobEffect suspiciousStewEffect;
    private final int effectDuration;

    public FlowerBlock(MobEffect effect, int seconds, Properties properties) {
        super(properties);
        this.suspiciousStewEffect = effect;
        this.effectDuration = effect.m_8093_() ? seconds : seconds * 20;
    }

    public MobEffect m_53521_() {
        return suspiciousStewEffect;
    }

    public int m_53522_() {
        return effectDuration;
    }
}
