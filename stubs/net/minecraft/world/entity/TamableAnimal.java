// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void m_21828_(Player player) {
        // The game also fires the tame-animal advancement trigger for a server player; here only
        // the flag and owner change.
        this.m_7105_(true);
        this.m_21816_(player.m_20148_());
    }

    public boolean m_21824_() {
        return this.tame;
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    public UUID m_21805_() {
        return this.ownerUUID;
    }

    public void m_21816_(UUID uuid) {
        this.ownerUUID = uuid;
    }

    // the owner is a player looked up in this entity's level
    public LivingEntity m_269323_() {
        UUID id = this.m_21805_();
        return id == null ? null : this.m_9236_().m_46003_(id);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            // The game also saves and loads a Sitting flag.
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.m_21816_(tag.m_128342_("Owner"));
            this.m_7105_(true);
        }
    }
}
