// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

// An orb worth f_20770_ experience points; a touching player takes them (after PlayerXpEvent.PickupXp,
// which may change the value or cancel); it despawns after 6000 ticks.
public class ExperienceOrb extends Entity {
    public int f_20770_;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && ++this.age >= 6000) {
            this.m_146870_();
        }
    }

    @Override
    public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this))) {
            return;
        }
        // Unlike Minecraft, the player's pickup delay is not checked and Mending repairs nothing
        // here.
        player.m_6756_(this.f_20770_);
        this.m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128376_("Age", (short) this.age);
        tag.m_128405_("Value", this.f_20770_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.age = tag.m_128448_("Age");
        this.f_20770_ = tag.m_128451_("Value");
    }
}
