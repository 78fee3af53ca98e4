// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Moves by its motion with drag 0.99 and gravity, hitting what lies on its path.
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
        }
        Vec3 motion = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(motion);
        // Water adds no drag, unlike Minecraft, where it slows to 0.8.
        motion = motion.m_82490_(0.99);
        if (!this.m_20068_()) {
            motion = motion.m_82520_(0.0, -this.m_7139_(), 0.0);
        }
        this.m_20256_(motion);
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    protected float m_7139_() {
        return 0.03F;
    }
}
