// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.effect;

import java.util.Iterator;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private String descriptionId;

    /**
     * The color is dropped here, while the game keeps it and returns it as the effect's color.
     */
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    // Numeric ids follow registration order, starting at 1 as in the game
    public static int m_19459_(MobEffect effect) {
        int id = 1;
        for (MobEffect e : ForgeRegistries.MOB_EFFECTS.getValues()) {
            if (e == effect) return id;
            id++;
        }
        return -1;
    }

    public static MobEffect m_19453_(int id) {
        Iterator<MobEffect> it = ForgeRegistries.MOB_EFFECTS.getValues().iterator();
        for (int i = 1; it.hasNext(); i++) {
            MobEffect e = it.next();
            if (i == id) return e;
        }
        return null;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    public boolean m_8093_() {
        return false;
    }

    public boolean m_6584_(int duration, int amplifier) {
        int interval;
        if (this == MobEffects.f_19605_) interval = 50 >> amplifier;
        else if (this == MobEffects.f_19614_) interval = 25 >> amplifier;
        else if (this == MobEffects.f_19612_) return true;
        else return false;
        return interval <= 0 || duration % interval == 0;
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        } else if (this == MobEffects.f_19612_ && entity instanceof Player player) {
            player.m_36399_(0.005F * (amplifier + 1));
        } else if (this == MobEffects.f_19618_ && entity instanceof Player player) {
            if (!entity.m_9236_().f_46443_) player.m_36324_().m_38707_(amplifier + 1, 1.0F);
        } else if (this == MobEffects.f_19601_ && !entity.m_21222_() || this == MobEffects.f_19602_ && entity.m_21222_()) {
            entity.m_5634_(Math.max(4 << amplifier, 0));
        } else if (this == MobEffects.f_19602_ || this == MobEffects.f_19601_) {
            entity.m_6469_(entity.m_269291_().m_269425_(), 6 << amplifier);
        }
    }

    public void m_19461_(Entity source, Entity indirectSource, LivingEntity entity, int amplifier, double health) {
        boolean heal = this == MobEffects.f_19601_ && !entity.m_21222_() || this == MobEffects.f_19602_ && entity.m_21222_();
        boolean harm = this == MobEffects.f_19602_ && !entity.m_21222_() || this == MobEffects.f_19601_ && entity.m_21222_();
        if (heal) {
            // The game rounds the amount to a whole number, (int) (health * (4 << amplifier) +
            // 0.5), and does the same in the harm branch below. Here the float product is used as
            // it is, so health 0.6 at amplifier 0 heals 2.4 instead of 2.
            entity.m_5634_((float) ((4 << amplifier) * health));
        } else if (harm) {
            float amount = (float) ((6 << amplifier) * health);
            entity.m_6469_(source == null ? entity.m_269291_().m_269425_() : entity.m_269291_().m_269104_(source, indirectSource), amount);
        } else {
            m_6742_(entity, amplifier);
        }
    }

    public String m_19481_() {
        if (descriptionId == null) descriptionId = Util.m_137492_("effect", ForgeRegistries.MOB_EFFECTS.getKey(this));
        return descriptionId;
    }

    public Component m_19482_() {
        return Component.m_237115_(m_19481_());
    }
}
