// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal implements ContainerListener {
    // slot 0 saddle, slot 1 armour
    protected SimpleContainer f_30520_;
    private boolean tamed;
    private boolean saddled;
    private UUID ownerUUID;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
        this.m_30625_();
    }

    /**
     * Always two slots here; in Minecraft chested horses get more.
     */
    protected void m_30625_() {
        SimpleContainer old = this.f_30520_;
        this.f_30520_ = new SimpleContainer(2);
        if (old != null) {
            for (int i = 0; i < Math.min(old.m_6643_(), 2); i++) {
                this.f_30520_.m_6836_(i, old.m_8020_(i).m_41777_());
            }
        }
        this.f_30520_.m_19164_(this);
        this.updateContainerEquipment();
    }

    private void updateContainerEquipment() {
        if (!this.m_9236_().f_46443_) {
            this.saddled = !this.f_30520_.m_8020_(0).m_41619_();
        }
    }

    @Override
    public void m_5757_(Container container) {
        this.updateContainerEquipment();
    }

    public boolean m_6254_() {
        return this.saddled;
    }

    public boolean m_30614_() {
        return this.tamed;
    }

    public void m_30651_(boolean tamed) {
        this.tamed = tamed;
    }

    public UUID m_21805_() {
        return this.ownerUUID;
    }

    public void m_30586_(UUID uuid) {
        this.ownerUUID = uuid;
    }

    /**
     * Unlike Minecraft, no tame advancement trigger or tame entity event is sent.
     */
    public boolean m_30637_(Player player) {
        this.m_30586_(player.m_20148_());
        this.m_30651_(true);
        return true;
    }

    // tamed: sneaking opens the horse inventory, otherwise the player mounts
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Unlike Minecraft, the held item is never used, and babies or already-ridden horses are
        // not passed on to the parent's interaction.
        if (this.m_30614_() && player.m_6144_()) {
            if (!this.m_9236_().f_46443_) {
                player.m_6658_(this, this.f_30520_);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        if (!this.m_9236_().f_46443_) {
            player.m_20329_(this);
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", this.tamed);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        ItemStack saddle = this.f_30520_.m_8020_(0);
        if (!saddle.m_41619_()) {
            tag.m_128365_("SaddleItem", saddle.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.tamed = tag.m_128471_("Tame");
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
        if (tag.m_128441_("SaddleItem")) {
            this.f_30520_.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("SaddleItem")));
        }
        this.updateContainerEquipment();
    }
}
