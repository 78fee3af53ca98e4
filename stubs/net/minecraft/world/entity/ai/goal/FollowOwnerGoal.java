// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speed;
    private final float startDistance;
    private final float stopDistance;
    private final boolean canFly;

    public FollowOwnerGoal(TamableAnimal tamable, double speed, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
    }

    // wants to follow when the owner is farther than startDistance
    @Override
    public boolean m_8036_() {
        LivingEntity owner = this.tamable.m_269323_();
        // Sitting, leashed or riding pets still qualify, unlike Minecraft.
        return owner != null && !owner.m_5833_() && this.tamable.m_20280_(owner) >= (double) (this.startDistance * this.startDistance);
    }
}
