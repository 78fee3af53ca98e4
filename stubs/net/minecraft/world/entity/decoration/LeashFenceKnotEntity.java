// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The break hook below is empty here; Minecraft's knot plays its break sound there.
 */
public class LeashFenceKnotEntity extends HangingEntity {
    public LeashFenceKnotEntity(EntityType<? extends LeashFenceKnotEntity> type, Level level) {
        super(type, level);
    }

    // centred on the fence post
    @Override
    protected void m_7087_() {
        this.m_20343_(this.f_31698_.m_123341_() + 0.5, this.f_31698_.m_123342_() + 0.375, this.f_31698_.m_123343_() + 0.5);
        double half = this.m_6095_().m_20678_() / 2.0;
        double height = this.m_6095_().m_20679_();
        this.m_20011_(new AABB(this.m_20185_() - half, this.m_20186_(), this.m_20189_() - half,
                this.m_20185_() + half, this.m_20186_() + height, this.m_20189_() + half));
    }

    @Override
    public boolean m_7088_() {
        return this.m_9236_().m_8055_(this.f_31698_).m_204336_(BlockTags.f_13039_);
    }

    // a knot drops nothing
    @Override
    public void m_5553_(Entity breaker) {
    }
}
