/*
 * Defines a spell entity that carries a flower item stack and gives the entity passed to
 * applyFinalEffect that flower's mob effect. The player constructor takes the flower from the
 * stack returned by m_21206_ when ArmorInventory.isFlower accepts it. Otherwise it takes the first
 * flower in the inventory of a VegetableArmorItem in the LEGS slot, and hands the chosen stack to
 * consumeResources. The stack lives in the synced FLOWER tag, so getMobEffect and getMaxDuration
 * rebuild it on every call. effectDuration scales the flower block's own duration, and spellLevel
 * sets the amplifier.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.leafbranch.EquilibrateAbility;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.items.VegetableArmorItem;
import com.vallenex.ancientclasses.util.ArmorInventory;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.phys.Vec3;

public class EntityEquilibrateSpell extends EntitySpell<EquilibrateAbility.EquilibrateAbilityConfig> {

	/**
	 * Holds the carried item stack written into a CompoundTag; m_8097_ registers it with an empty
	 * tag, setItemStack overwrites it and getItemStack rebuilds a stack from it.
	 */
	private static final EntityDataAccessor<CompoundTag> FLOWER = SynchedEntityData
			.m_135353_(EntityEquilibrateSpell.class, EntityDataSerializers.f_135042_);
	/**
	 * Multiplier applied to the flower block's duration value in getMaxDuration, taken from
	 * cfg.maxEffectDuration.
	 */
	public float effectDuration = 0;
	/**
	 * Used as spellLevel - 1 for the amplifier, so a level of 1 gives amplifier 0.
	 */
	public int spellLevel = 0;

	public EntityEquilibrateSpell(EntityType<? extends EntitySpell> entityType, Level level) {
		super(entityType, level);
	}

	public EntityEquilibrateSpell(AbilityHolder holder, Player player, EquilibrateAbility.EquilibrateAbilityConfig cfg) {
		super(EntityHandler.EQUILIBRATE_SPELL.get(), holder, player, cfg);
		this.spellLevel = cfg.effectLevel.get(holder, player).intValue();
		this.effectDuration = cfg.maxEffectDuration.get(holder, player).floatValue(); 
		
		ItemStack stack = player.m_21206_();
		// Only when the stack from m_21206_ is not a flower does the constructor look in the
		// leggings' flower inventory.
		if(!ArmorInventory.isFlower(stack))
		{
			ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
			if(legs.m_41720_() instanceof VegetableArmorItem legsItem)
			{
				ArmorInventory flowerArmor = legsItem.readInventory(legs);
				ItemStack legsFlower = flowerArmor.getFirstFlower();
				// Nothing is stored or consumed when the leggings hold no flower.
				if(!legsFlower.m_41619_())
				{
					this.setItemStack(legsFlower);
					holder.ability.consumeResources(player, legsFlower);
				}
				// The inventory is written back to the leggings whether or not a flower was found,
				// so any change getFirstFlower made to flowerArmor reaches the item.
				legsItem.saveInventory(legs,flowerArmor);
			}
		}
		else
		{
			this.setItemStack(stack);
			holder.ability.consumeResources(player, stack);
		}
	}

	protected void m_8097_() {
		super.m_8097_();
		this.m_20088_().m_135372_(FLOWER, new CompoundTag());
	}

	public void setItemStack(ItemStack stack) {
		this.m_20088_().m_135381_(FLOWER, stack.m_41739_(new CompoundTag()));
	}

	public ItemStack getItemStack() {
		return ItemStack.m_41712_(this.m_20088_().m_135370_(FLOWER));
	}

	public MobEffect getMobEffect() {
		// The casts expect the stored stack's item to be a BlockItem whose block is a FlowerBlock;
		// the effect is read from that block.
		BlockItem item = (BlockItem) this.getItemStack().m_41720_();
		return ((FlowerBlock) item.m_40614_()).m_53521_();
	}

	public int getMaxDuration() {
		BlockItem item = (BlockItem) this.getItemStack().m_41720_();
		// Example: a flower value of 8 from m_53522_ times an effectDuration of 2.5 is 20.0, which
		// Mth.m_14143_ turns into an int.
		return Mth.m_14143_(((FlowerBlock) item.m_40614_()).m_53522_() * this.effectDuration);
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// NBT type 10 is a compound tag, so the stack is restored only when "Stack" holds one.
		if (compound.m_128425_("Stack", 10)) {
			this.setItemStack(ItemStack.m_41712_(compound.m_128469_("Stack")));
		}
		this.effectDuration = compound.m_128457_("effectDuration");
		this.spellLevel = compound.m_128451_("Level");
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		// Writes the synced tag itself, which m_7378_ later turns back into a stack with
		// ItemStack.m_41712_.
		compound.m_128365_("Stack", this.m_20088_().m_135370_(FLOWER));
		compound.m_128350_("effectDuration", this.effectDuration);
		compound.m_128405_("Level", this.spellLevel);
	}

	@Override
	public void applyFinalEffect(Entity entity) {
		Entity owner = this.m_19749_();
		if (entity != null && entity instanceof LivingEntity) {
			int currentMaxDuration = this.getMaxDuration();
			// A flower whose effect equals MobEffects.f_19618_ always gets a duration of 1. In
			// every case the effect gets its duration only when progress is at least 0.99; below
			// that the instance is built with duration 0.
			if (this.getMobEffect().equals(MobEffects.f_19618_))
				currentMaxDuration = 1;
			((LivingEntity) entity).m_7292_(new MobEffectInstance(this.getMobEffect(),
					this.getProgress()>=0.99f?currentMaxDuration:0, this.spellLevel - 1));
		}
		if (owner instanceof LivingEntity) {
			// Runs for a living owner even when the target is null or not living.
			this.m_19970_((LivingEntity) owner, entity);
		}
	}

	/**
	 * Spawns the spell's particles, with extra ones once its progress is complete.
	 * **/
	public void displayEffects() {
		// The particle count is 8 times the progress, passed through Mth.m_14167_, so it grows as
		// the spell charges.
		int numberParticles = Mth.m_14167_(8.0f*this.getProgress());
		ParticleOptions particle = ParticleTypes.f_175833_;
		for (int i = 0; i < numberParticles; ++i) {
			this.m_9236_().m_7106_(ParticleTypes.f_175832_, this.m_20208_(0.5),
					this.m_20187_(), this.m_20262_(0.5), 0.0, 0.0, 0.0);
			if(this.getProgress() >= 0.99f)
			{
				this.m_9236_().m_7107_(particle, this.m_20208_(0.5),
						this.m_20187_(), this.m_20262_(0.5), 0.0, 0.0, 0.0);
			}
		}
	}

	@Override
	public float getPitch() {
		return 5.0f;
	}

	@Override
	protected ParticleOptions m_5967_() {
		return ParticleTypes.f_175833_;
	}

	@Override
	public void setPosInter(Vec3 vec) {
		// Moves the entity straight to the given vector with m_146884_.
		this.m_146884_(vec);
		
	}
	
}
