// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Drifts by its motion and is gone after 80 ticks.
public class EyeOfEnder extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int life;

    public EyeOfEnder(EntityType<? extends EyeOfEnder> type, Level level) {
        super(type, level);
    }

    public ItemStack m_7846_() {
        return this.item.m_41619_() ? new ItemStack(Items.f_42545_) : this.item;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 next = this.m_20182_().m_82549_(this.m_20184_());
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        // Minecraft steers the eye toward its target and, when it expires, drops its item or
        // shatters. Here it only drifts and vanishes.
        if (!this.m_9236_().f_46443_ && ++this.life > 80) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        if (!this.item.m_41619_()) {
            tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
