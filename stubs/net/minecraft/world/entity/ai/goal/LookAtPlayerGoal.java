// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float distance;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.distance = distance;
    }

    @Override
    public boolean m_8036_() {
        // No random chance here, unlike Minecraft: true whenever one is near.
        return !this.mob.m_9236_().m_45976_(this.lookAtType, this.mob.m_20191_().m_82400_(this.distance)).isEmpty();
    }
}
