/*
 * Diamond-branch spell projectile whose extra effects come from enchantments matched to
 * CondenseType2 constants. The constructor adds the configured damage plus a pending bonus from
 * CondenseMagicAbility to maxDamage, then clears that bonus. It also copies burn duration,
 * knockback power and a looting bonus from the config, and these three values round-trip through
 * the entity tag. On impact the base class calls each matched constant's apply, and hitting a
 * block discards the projectile.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.diamondbranch.CondenseMagicAbility;
import com.vallenex.ancientclasses.handlers.EntityHandler;

import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class EntityCondenseSpell extends EntityDiamondSpell<EntityCondenseSpell.CondenseType2, CondenseMagicAbility.CondenseMagicAbilityConfig>{
    public enum CondenseType2 implements EntityDiamondSpell.SpellType<EntityCondenseSpell>{
        /**
         * Fallback constant with no enchantment; getEnchantMap puts it at level 0 when the stack
         * matches nothing, because it is first in declaration order.
         */
        DEFAULT(null, ParticleTypes.f_123745_),
        FLAME(Enchantments.f_44990_, ParticleTypes.f_123744_){
            @Override
            public void apply(EntityCondenseSpell projectile, LivingEntity target, Integer level) {
                // The fire length is maxBurnDuration times level divided by 20, rounded by
                // m_14167_; for example, 100 and level 2 give 200 / 20 = 10.
                target.m_20254_(Mth.m_14167_((projectile.maxBurnDuration * level)/20.0F));
            }
        },
        KNOCKBACK(Enchantments.f_44980_, ParticleTypes.f_123749_){
            @Override
            public void apply(EntityCondenseSpell projectile, LivingEntity target, Integer level) {
                    // The new velocity points from the projectile toward the target and is scaled
                    // by level times knockbackPower, so a level or power of 0 gives no push.
                    target.m_20256_(target.m_20182_().m_82546_(projectile.m_20182_()).m_82541_().m_82490_(level * projectile.knockbackPower));
                // Server players get the motion packet sent explicitly so that their client sees
                // the velocity change.
                if(target instanceof ServerPlayer)
                    ((ServerPlayer)target).f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(target));
            }
        },
        /**
         * Has no apply override; getLootingLevel reads its level instead.
         */
        LOOTING(Enchantments.f_44982_, ParticleTypes.f_123771_);
        
        private Enchantment enchantment;
        private ParticleOptions particle;

        CondenseType2(Enchantment enchantment, ParticleOptions particle) {
            this.enchantment = enchantment;
            this.particle = particle;
        }

        @Override
        public Optional<Enchantment> getEnchantment() {
            return Optional.ofNullable(this.enchantment);
        }

        @Override
        public ParticleOptions getParticle() {
            return this.particle;
        }
    }
    /**
     * The three fields below are config-derived values read by the FLAME, KNOCKBACK and LOOTING
     * effects. They stay zero on a projectile built from the type-and-level constructor until its
     * tag is loaded.
     */
    float knockbackPower = 0.0f;
    int maxBurnDuration = 0;
    int bonusLootLevel = 0;

    public EntityCondenseSpell(EntityType<? extends EntitySpell> type, Level level) {
        super(type, level);
    }

    public void addDamage(float moreDamage) {
        // Adds onto the existing maxDamage rather than replacing it.
        this.maxDamage += moreDamage;
    }

    public EntityCondenseSpell(AbilityHolder holder, Player player, CondenseMagicAbility.CondenseMagicAbilityConfig cfg) {
        super(EntityHandler.CONDENSE_SPELL.get(), holder, player, cfg);
        // Added rather than assigned, so any value the superclass constructor set is kept. The
        // bonus is read before removeBonusDamage clears it, so it applies to this one spell.
        this.maxDamage += (cfg.damage.get(holder, player) + CondenseMagicAbility.getBonusDamage(holder, player));
        this.maxBurnDuration = cfg.burnDuration.get(holder, player);
        this.knockbackPower = cfg.knockbackPower.get(holder, player).floatValue();
        this.bonusLootLevel = cfg.lootingBonus.get(holder, player);
        CondenseMagicAbility.removeBonusDamage(holder, player);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("knockbackPower", this.knockbackPower);
        tag.m_128405_("burnDuration", this.maxBurnDuration);
        tag.m_128405_("bonusLootLevel", this.bonusLootLevel);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.knockbackPower = tag.m_128457_("knockbackPower");
        this.maxBurnDuration = tag.m_128451_("burnDuration");
        this.bonusLootLevel = tag.m_128451_("bonusLootLevel");
    }

    public int getLootingLevel() {
        // The looting level is the enchantment level plus bonusLootLevel, for example 2 + 1 = 3.
        // It is 0 when LOOTING is absent, so the config bonus alone grants nothing.
        return this.enchantMap.containsKey(CondenseType2.LOOTING) ? this.enchantMap.get(CondenseType2.LOOTING) + this.bonusLootLevel : 0;
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        super.m_8060_(hitResult);
        // Discarded after the base block-hit handling, so a block hit always ends the spell.
        m_142687_(Entity.RemovalReason.DISCARDED);
    }

    @Override
    public Class<CondenseType2> getEnum() {
        return CondenseType2.class;
    }

    @Override
    public void setPosInter(Vec3 vec) {
        m_146884_(vec);
    }

}
