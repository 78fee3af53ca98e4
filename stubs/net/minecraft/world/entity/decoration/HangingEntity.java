// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

// Hangs at a block position (f_31698_); every 100 ticks the server removes it when it no longer survives.
public abstract class HangingEntity extends Entity {
    // no initializer: the Entity constructor's setPos already sets it
    protected BlockPos f_31698_;
    private int checkInterval;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    public BlockPos m_31748_() {
        return this.f_31698_;
    }

    // places the entity and its box from f_31698_
    protected abstract void m_7087_();

    public abstract boolean m_7088_();

    public abstract void m_5553_(Entity breaker);

    @Override
    public void m_6034_(double x, double y, double z) {
        this.f_31698_ = BlockPos.m_274561_(x, y, z);
        this.m_7087_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.checkInterval++ >= 100) {
            this.checkInterval = 0;
            if (!this.m_213877_() && !this.m_7088_()) {
                this.m_146870_();
                this.m_5553_(null);
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("TileX", this.f_31698_.m_123341_());
        tag.m_128405_("TileY", this.f_31698_.m_123342_());
        tag.m_128405_("TileZ", this.f_31698_.m_123343_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.f_31698_ = new BlockPos(tag.m_128451_("TileX"), tag.m_128451_("TileY"), tag.m_128451_("TileZ"));
    }
}
