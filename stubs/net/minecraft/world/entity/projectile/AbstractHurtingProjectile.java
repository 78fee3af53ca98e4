// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Flies straight by its motion, slowed by its inertia each tick; no gravity.
public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();
        if (!this.m_9236_().f_46443_ && owner != null && owner.m_213877_()) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        if (this.m_5931_()) {
            this.m_20254_(1);
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
        }
        Vec3 motion = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(motion);
        // No acceleration power is added, unlike Minecraft, which adds it before applying inertia.
        this.m_20256_(motion.m_82490_(this.m_6884_()));
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    protected boolean m_5931_() {
        return true;
    }

    protected float m_6884_() {
        return 0.95F;
    }

    // trail particles are not drawn
    protected ParticleOptions m_5967_() {
        return null;
    }
}
