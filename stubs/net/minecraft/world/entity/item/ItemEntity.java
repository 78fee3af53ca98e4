// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

// A dropped stack. It stays where it was put (no item physics); a touching player takes it once
// the pickup delay is over, unless EntityItemPickupEvent is cancelled; it despawns after 6000 ticks.
public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_32045_(stack);
    }

    public ItemStack m_32055_() {
        return this.stack;
    }

    public void m_32045_(ItemStack stack) {
        this.stack = stack;
    }

    public void m_32060_() {
        this.pickupDelay = 10;
    }

    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) {
            this.pickupDelay--;
        }
        // No never-despawn age, Forge lifespan or ItemExpireEvent, unlike Minecraft.
        if (!this.m_9236_().f_46443_ && (++this.age >= 6000 || this.stack.m_41619_())) {
            this.m_146870_();
        }
    }

    @Override
    public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_ || this.pickupDelay > 0) {
            return;
        }
        // Only cancelling counts; there is no target-player check as in Minecraft.
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) {
            return;
        }
        // adding moves what fits out of this stack; gone once all of it is taken
        player.m_150109_().m_36054_(this.stack);
        if (this.stack.m_41619_()) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) this.age);
        tag.m_128376_("PickupDelay", (short) this.pickupDelay);
        if (!this.stack.m_41619_()) {
            tag.m_128365_("Item", this.stack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.age = tag.m_128448_("Age");
        this.pickupDelay = tag.m_128448_("PickupDelay");
        this.m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (this.stack.m_41619_()) {
            this.m_146870_();
        }
    }
}
