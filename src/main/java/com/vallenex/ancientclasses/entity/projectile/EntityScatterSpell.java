/*
 * A diamond spell that launches from its parent's position, never damages its owner, and uses
 * ScatterType to link enchantments to a damage source and a particle. getValidEnchantments lists
 * the enchantment of each ScatterType. applyEnchantment and getEnchantParticle find the matching
 * type by reference and delegate to it. Each type's damage source comes from the spell's magic
 * type, picked by the lambda stored in the enum constant.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.util.TriFunction;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class EntityScatterSpell extends EntityDiamondSpell {

    /**
     * Each constant pairs a byte index, an enchantment, a particle and a function that returns a
     * DamageSource; NONE holds null for the last three.
     */
    public enum ScatterType {
	NONE((byte) 0, null, null, null),
	FIRE((byte) 1, Enchantments.f_44966_, ParticleTypes.f_123744_, (projectile, target,
		level) -> projectile.getMagicType(projectile).m_19383_()),
	BLAST((byte) 2, Enchantments.f_44968_, ParticleTypes.f_123813_, (projectile, target,
		level) -> projectile.getMagicType(projectile).m_19375_()),
	PROJECTILE((byte) 3, Enchantments.f_44969_, ParticleTypes.f_123771_, (projectile, target,
		level) -> projectile.getMagicType(projectile).m_19366_());

	byte index;
	private Enchantment enchantment;
	private ParticleOptions particle;
	/**
	 * Receives the spell, the target and the enchantment level; the lambdas shown use only the
	 * spell.
	 */
	private TriFunction<EntityDiamondSpell, LivingEntity, Integer, DamageSource> action;

	ScatterType(byte index, Enchantment enchantment, ParticleOptions option,
		TriFunction<EntityDiamondSpell, LivingEntity, Integer, DamageSource> action) {
	    this.index = index;
	    this.enchantment = enchantment;
	    this.particle = option;
	    this.action = action;
	}

	public DamageSource doAction(EntityDiamondSpell spell, LivingEntity target, int level) {
	    return action.apply(spell, target, level);
	}

	public ParticleOptions getParticleOption() {
	    return this.particle;
	}

	public Enchantment getEnchantment() {
	    return enchantment;
	}

	/**
	 * Compares with == against the stored Enchantments constants; no match returns NONE.
	 */
	public static ScatterType byEnchantment(Enchantment enchantment) {
	    for (ScatterType type : values()) {
		if (type.enchantment == enchantment) {
		    return type;
		}
	    }
	    return NONE;
	}

	public byte getIndex() {
	    return this.index;
	}

	/**
	 * The reverse of getIndex: byte 2 gives BLAST, and any unknown byte gives NONE.
	 */
	public static ScatterType byIndex(byte index) {
	    for (ScatterType type : values()) {
		if (type.index == index) {
		    return type;
		}
	    }
	    return ScatterType.NONE;
	}
    }

    public EntityScatterSpell(EntityType<? extends EntitySpell> type, Level level) {
	super(type, level);
    }

    public EntityScatterSpell(AbilityHolder holder, Player player, Level worldIn, int duration, float maxRadius,
	    float damage, float velocity, boolean isMoving) {
	super(EntityHandler.SCATTER_SPELL.get(), holder, player, worldIn, duration, maxRadius, damage, velocity, isMoving);
    }

    @Override
    public void setInFront() {
	Entity entity = f_19853_.m_6815_(getParentID());
	if (entity != null) {
	    launchPos = entity.m_142538_();
	    this.m_6034_(entity.m_20182_().f_82479_, entity.m_20182_().f_82480_, entity.m_20182_().f_82481_);
	}
    }

    @Override
    public boolean canDamageOwner() {
	return false;
    }

    @Override
    public List<Enchantment> getValidEnchantments() {
	// One entry per ScatterType, so the list has four elements and one of them is NONE's null
	// enchantment.
	return Arrays.asList(ScatterType.values()).stream().map((type) -> type.getEnchantment())
		.collect(Collectors.toList());
    }

    @Override
    public DamageSource applyEnchantment(Enchantment enchantment, LivingEntity target, int level) {
	// An enchantment with no matching type resolves to NONE.
	return ScatterType.byEnchantment(enchantment).doAction(this, target, level);
    }

    @Override
    public ParticleOptions getEnchantParticle(Enchantment enchantment) {
	return ScatterType.byEnchantment(enchantment).getParticleOption();
    }
}
