/*
 * Base for spells that carry a flower taken from the caster and apply that flower's mob effect.
 * The flower stack is held as a CompoundTag in synced entity data, so client and server read the
 * same item. It is also saved to and loaded from NBT, together with effectDuration and spellLevel.
 * The effect and its duration come from the FlowerBlock behind the stack, and subclasses decide
 * whom to apply them to.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.items.VegetableArmorItem;
import com.vallenex.ancientclasses.util.ArmorInventory;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;

public abstract class EntityLeafSpell extends EntitySpell {

	/**
	 * The slot starts as the empty tag registered in m_8097_ and holds the flower stack once a
	 * flower is stored.
	 */
	private static final EntityDataAccessor<CompoundTag> FLOWER = SynchedEntityData
			.<CompoundTag>m_135353_(EntityLeafSpell.class, EntityDataSerializers.f_135042_);

	/**
	 * effectDuration multiplies the flower's m_53522_ value, and spellLevel is read by subclasses.
	 * The constructors here set neither; m_7378_ restores both from saved data.
	 */
	public float effectDuration = 0;
	public int spellLevel = 0;

	public EntityLeafSpell(EntityType<? extends EntitySpell> type, Level level) {
		super(type, level);
	}

	public EntityLeafSpell(EntityType<? extends EntitySpell> type, AbilityHolder holder, Player player, Level worldIn, int duration, float maxRadius, float damage, float velocity, boolean isMoving) {
		super(type, holder, player, worldIn, duration, maxRadius, damage, velocity, isMoving);
		ItemStack stack = player.m_21206_();

		// Offhand flowers have priority over the chest inventory
		if (!ArmorInventory.isFlower(stack)) {
			// Used only when the offhand holds no flower: the first flower is taken out of a
			// VegetableArmorItem chest piece's inventory, and the inventory is written back before
			// the check below.
			ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
			if (chest.m_41720_() instanceof VegetableArmorItem) {
				ArmorInventory inv = ((VegetableArmorItem) chest.m_41720_()).readInventory(chest);
				stack = inv.getFirstFlowerAndRemove();
				((VegetableArmorItem) chest.m_41720_()).saveInventory(chest, inv);
			}
		}
		// Only a BlockItem backed by a FlowerBlock is stored, using m_41620_(1) on the stack; for
		// any other item FLOWER keeps its empty initial tag.
		if (stack.m_41720_() instanceof BlockItem && ((BlockItem) stack.m_41720_()).m_40614_() instanceof FlowerBlock) {
			setItemStack(stack.m_41620_(1));
		}
	}

	@Override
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
		// Precondition: a flower stack must be stored, because the item is cast to BlockItem and
		// its block to FlowerBlock. The same holds for getMaxDuration.
		BlockItem item = (BlockItem) getItemStack().m_41720_();
		return ((FlowerBlock) item.m_40614_()).m_53521_();
	}

	public int getMaxDuration() {
		BlockItem item = (BlockItem) getItemStack().m_41720_();
		// The flower's m_53522_ value times effectDuration, passed through Mth.m_14143_; for
		// example 8 × 2.5 gives 20.
		return Mth.m_14143_(((FlowerBlock) item.m_40614_()).m_53522_() * effectDuration);
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Type 10 is the NBT compound tag, so a missing or differently typed Stack entry leaves
		// the flower unchanged.
		if (compound.m_128425_("Stack", 10)) {
			this.setItemStack(ItemStack.m_41712_(compound.m_128469_("Stack")));
		}
		this.effectDuration = compound.m_128457_("effectDuration");
		this.spellLevel = compound.m_128451_("Level");
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		// Writes the synced tag as it is, and m_7378_ rebuilds it into a stack through
		// ItemStack.m_41712_.
		compound.m_128365_("Stack", this.m_20088_().m_135370_(FLOWER));
		compound.m_128350_("effectDuration", this.effectDuration);
		compound.m_128405_("Level", this.spellLevel);
	}

	@Override
	public void displayEffects() {
		// The particle count grows with progress: 8 × 0.5 gives 4 at half progress and 8 at full.
		// From progress 0.99 on, each iteration also emits a second particle type.
		int numberParticles = Mth.m_14167_(8 * this.getProgress());
		ParticleOptions particle = ParticleTypes.f_175833_;
		for (int i = 0; i < numberParticles; i++) {
			this.f_19853_.m_7106_(ParticleTypes.f_175832_, this.m_20208_(0.5D), this.m_20187_(),
					this.m_20262_(0.5D), 0, 0, 0);
			if (this.getProgress() >= 0.99f) {
				this.f_19853_.m_7107_(particle, this.m_20208_(0.5D), this.m_20187_(), this.m_20262_(0.5D),
						0, 0, 0);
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
}
