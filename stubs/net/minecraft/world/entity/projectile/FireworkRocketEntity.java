// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Flies by its motion until its lifetime is over (the explosion is not simulated).
public class FireworkRocketEntity extends Projectile {
    private int life;
    private int lifetime = 20;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 next = this.m_20182_().m_82549_(this.m_20184_());
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        if (!this.m_9236_().f_46443_ && ++this.life > this.lifetime) {
            this.m_146870_();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", this.life);
        tag.m_128405_("LifeTime", this.lifetime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.life = tag.m_128451_("Life");
        if (tag.m_128441_("LifeTime")) {
            this.lifetime = tag.m_128451_("LifeTime");
        }
    }
}
