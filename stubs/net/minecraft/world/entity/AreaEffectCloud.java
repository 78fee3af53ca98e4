// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

// A flat cloud of radius Radius: after WaitTime ticks it lasts Duration ticks; every 5 ticks it gives
// its effects to the living entities within the radius (again after ReapplicationDelay), growing by
// RadiusPerTick each tick and by RadiusOnUse / DurationOnUse each time it touches one.
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private float radiusPerTick;
    private float radiusOnUse;
    private int durationOnUse;
    private UUID ownerUUID;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        this.m_6210_();
    }

    public LivingEntity getOwner() {
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel server
                && server.m_8791_(this.ownerUUID) instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(this.radius * 2.0F, 0.5F);
    }

    private void setRadius(float radius) {
        this.radius = radius;
        this.m_6210_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client side of the tick does nothing here, unlike Minecraft, where the client spawns
        // the cloud's particles each tick.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.f_19797_ >= this.waitTime + this.duration) {
            this.m_146870_();
            return;
        }
        if (this.f_19797_ < this.waitTime) {
            return;
        }
        if (this.radiusPerTick != 0.0F) {
            this.setRadius(this.radius + this.radiusPerTick);
            if (this.radius < 0.5F) {
                this.m_146870_();
                return;
            }
        }
        if (this.f_19797_ % 5 != 0) {
            return;
        }
        this.victims.entrySet().removeIf(e -> this.f_19797_ >= e.getValue());
        if (this.effects.isEmpty()) {
            return;
        }
        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_())) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            // There is no check that the target can take potion effects, unlike Minecraft, which
            // skips living entities that are not affected by potions.
            if (this.victims.containsKey(target) || dx * dx + dz * dz > this.radius * this.radius) {
                continue;
            }
            this.victims.put(target, this.f_19797_ + this.reapplicationDelay);
            for (MobEffectInstance effect : this.effects) {
                if (effect.m_19544_().m_8093_()) {
                    effect.m_19544_().m_19461_(this, this.getOwner(), target, effect.m_19564_(), 0.5);
                } else {
                    target.m_147207_(new MobEffectInstance(effect), this);
                }
            }
            if (this.radiusOnUse != 0.0F) {
                this.setRadius(this.radius + this.radiusOnUse);
                if (this.radius < 0.5F) {
                    this.m_146870_();
                    return;
                }
            }
            if (this.durationOnUse != 0) {
                this.duration += this.durationOnUse;
                if (this.duration <= 0) {
                    this.m_146870_();
                    return;
                }
            }
        }
    }

    /**
     * No synched data is defined here, unlike Minecraft, which keeps the radius, color, waiting
     * state and particle as synched data.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128405_("Duration", this.duration);
        tag.m_128405_("WaitTime", this.waitTime);
        tag.m_128405_("ReapplicationDelay", this.reapplicationDelay);
        tag.m_128405_("DurationOnUse", this.durationOnUse);
        tag.m_128350_("RadiusOnUse", this.radiusOnUse);
        tag.m_128350_("RadiusPerTick", this.radiusPerTick);
        tag.m_128350_("Radius", this.radius);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        ListTag list = new ListTag();
        for (MobEffectInstance effect : this.effects) {
            list.add(effect.m_19555_(new CompoundTag()));
        }
        tag.m_128365_("Effects", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128441_("Duration")) {
            this.duration = tag.m_128451_("Duration");
        }
        if (tag.m_128441_("WaitTime")) {
            this.waitTime = tag.m_128451_("WaitTime");
        }
        if (tag.m_128441_("ReapplicationDelay")) {
            this.reapplicationDelay = tag.m_128451_("ReapplicationDelay");
        }
        this.durationOnUse = tag.m_128451_("DurationOnUse");
        this.radiusOnUse = tag.m_128457_("RadiusOnUse");
        this.radiusPerTick = tag.m_128457_("RadiusPerTick");
        if (tag.m_128441_("Radius")) {
            this.setRadius(tag.m_128457_("Radius"));
        }
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
        this.effects.clear();
        ListTag list = tag.m_128437_("Effects", 10);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.m_82722_(list.m_128728_(i));
            if (effect != null) {
                this.effects.add(effect);
            }
        }
    }
}
