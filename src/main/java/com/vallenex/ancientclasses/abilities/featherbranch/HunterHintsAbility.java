/*
 * Implements an active ability that marks mobs of one stored entity type. The type is kept as a
 * string under "Target" in the holder's additional tag; setTarget writes it and getTarget reads it
 * back. The ability can be used only when the m_21206_ stack matches Items.f_42525_. On use,
 * m_41774_(1) is called on that stack, and matching mobs in range get effect f_19619_. If fewer
 * than minMobs are found, extra ones are spawned near the player and given the same effect. The
 * description shows the stored type, and HunterHintsConfig supplies minMobs and the cooldown, cost
 * and duration defaults.
 */
package com.vallenex.ancientclasses.abilities.featherbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class HunterHintsAbility extends BaseAbility<HunterHintsAbility.HunterHintsConfig> {

	public HunterHintsAbility() {
		super(Items.f_42717_, Slot.FOURTH);
	}

	@Override
	public void onReset(Player player) {
		// No implementation

	}

	public Optional<EntityType<?>> getTarget(AbilityHolder holder) {
		// EntityType.m_20632_ turns the stored string back into a type and returns an Optional,
		// which callers must check before use.
		CompoundTag tag = holder.getAdditionalTag();
		return EntityType.m_20632_(tag.m_128461_("Target"));
	}

	public void setTarget(AbilityHolder holder, EntityType<?> type) {
		CompoundTag tag = holder.getAdditionalTag();
		// The value is stored as the string form of m_20613_(type), which is the form getTarget
		// parses, and the tag is then set back on the holder.
		tag.m_128359_("Target", EntityType.m_20613_(type).toString());
		holder.setAdditionalTag(tag);
	}

	@Override
	public UseResult canBeUsed(AbilityHolder holder, Player player) {
		UseResult flag = super.canBeUsed(holder, player);
		// Only a successful parent result is overridden: it becomes FAIL unless m_21206_ matches
		// Items.f_42525_. Failures from the parent pass through unchanged.
		return flag.isSuccess() && !player.m_21206_().m_150930_(Items.f_42525_) ? UseResult.FAIL : flag;
	}

	@Override
	public void onUseAbility(AbilityHolder holder, Player player) {
		super.onUseAbility(holder, player);
		// This return comes after super.onUseAbility, so the parent's part of the use runs even
		// without a config.
		if (!this.getConfig().isPresent()) {
			return;
		}
		int minMobs = getConfig().get().minMobs.get(holder, player);
		// m_41774_(1) runs before the target lookup, so it happens even when no target is stored.
		player.m_21206_().m_41774_(1);

		Optional<EntityType<?>> opEntitytype = getTarget(holder);
		int maxRange = 20;
		if (opEntitytype.isPresent()) {
			if (opEntitytype.get().equals(EntityType.f_20532_)) {
				// The range is 20 for every type except f_20532_, which gets 50. That type is also
				// never spawned below.
				maxRange = 50;
			}
			// toList() gives an unmodifiable list, so mobs spawned below are never added to it.
			// They get their effect when they spawn, not in the final loop.
			List<LivingEntity> list = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(maxRange)).stream().filter(e -> e.m_6095_().equals(opEntitytype.get())).toList();

			int maxGlowingDuration = this.getMaxDuration(holder, player);
			if (list.size() < minMobs && !opEntitytype.get().equals(EntityType.f_20532_)) {
				// times counts the spawns still needed. With minMobs 3 and 1 found, times is 2,
				// and the loop breaks once two spawns succeed.
				int times = minMobs - list.size();
				int i = Mth.m_14107_(player.m_20185_());
				int j = Mth.m_14107_(player.m_20186_());
				int k = Mth.m_14107_(player.m_20189_());
				// At most 50 placements are tried, so fewer than times mobs may end up spawned.
				for (int l = 0; l < 50; l++) {
					// Each horizontal offset is the product of an m_216271_ value with bounds 7
					// and maxRange and one with bounds -1 and 1. If those give 12 and -1, i1 is i
					// - 12. The vertical offset uses bounds 0 and 16 instead.
					int i1 = i + Mth.m_216271_(player.m_217043_(), 7, maxRange) * Mth.m_216271_(player.m_217043_(), -1, 1);
					int j1 = j + Mth.m_216271_(player.m_217043_(), 0, 16) * Mth.m_216271_(player.m_217043_(), -1, 1);
					int k1 = k + Mth.m_216271_(player.m_217043_(), 7, maxRange) * Mth.m_216271_(player.m_217043_(), -1, 1);
					BlockPos blockpos = new BlockPos(i1, j1, k1);
					ServerLevel serverlevel = (ServerLevel) player.m_9236_();
					EntityType<?> entitytype = opEntitytype.get();
					SpawnPlacements.Type placementType = SpawnPlacements.m_21752_(entitytype);
					if (NaturalSpawner.m_47051_(placementType, player.m_9236_(), blockpos, entitytype) && SpawnPlacements.m_217074_(entitytype, serverlevel, MobSpawnType.MOB_SUMMONED, blockpos, player.m_9236_().f_46441_)) {
						LivingEntity entity = (LivingEntity) entitytype.m_20615_(serverlevel);
						// A null from m_20615_ skips this try, but the try still counts toward the
						// 50.
						if (entity == null)
							continue;
						entity.m_6034_(i1, j1, k1);
						// The entity is added and counted only if all four level checks pass;
						// otherwise it is left unadded and the loop tries another position.
						if (!player.m_9236_().m_45914_(i1, j1, k1, 7.0D) && player.m_9236_().m_45784_(entity) && player.m_9236_().m_45786_(entity) && !player.m_9236_().m_46855_(entity.m_20191_())) {
							serverlevel.m_47205_(entity);
							entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, maxGlowingDuration, 0));
							// The pre-decrement ends the loop as soon as the needed count is
							// reached.
							if (--times <= 0) {
								break;
							}
						}
					}
				}
			}

			list.forEach((e) -> {
				e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, maxGlowingDuration, 0));
			});
		}
	}

	@Override
	public void tickAbility(AbilityHolder abilityHolder, Player player) {
		super.tickAbility(abilityHolder, player);

	}

	@Override
	public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		HunterHintsConfig cfg = this.getConfig().get();
		// The first entry is a blue component with the target type's m_20676_ appended when a
		// target is stored, or an empty blue component otherwise. minMobs follows it.
		return super.getDescriptionv2(abilityHolder, player, advanced).put((holder, dummy, showComputed) -> {
			MutableComponent component = Component.m_237119_().m_130940_(ChatFormatting.BLUE);
			this.getTarget(holder).ifPresent((type) -> component.m_7220_(type.m_20676_()));
			return component;
		}).put(cfg.minMobs);
	}

	@Override
	public SoundEvent getSoundOnUse() {
		return SoundHandler.HINTS_ABILITY_USE.get();
	}

	@Override
	protected HunterHintsConfig getForgeConfig() {
		return (HunterHintsConfig) AncientClassesConfig.SERVER.hunterHintsAbility;
	}

	public static class HunterHintsConfig extends BaseConfig.BaseAbilityConfig {

		public BaseConfig.AbilityAttributev2<Integer> minMobs;

		public HunterHintsConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// Three default values, 1, 2 and 3, with AbilityModifier.NONE.
			minMobs = factory.add("minMobs", Unit2.IntegerUnit.NONE, BaseConfig.AbilityModifier.NONE, List3.List3I.of(1, 2, 3));
		}

		@Override
		protected List<? extends Number> setDefaultCooldown() {
			return Arrays.asList(400, 360, 320);
		}

		@Override
		protected List<? extends Number> setDefaultCosts() {
			// Costs fall from 6 to 2 and are counted in the FOOD_POINT unit that getUsedResource
			// reports.
			return Arrays.asList(6, 4, 2);
		}

		@Override
		protected List<? extends Number> setDefaultDuration() {
			return Arrays.asList(100, 200, 400);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.HUNTER_HINTS_ABILITY;
		}

		@Override
		public Unit2.IntegerUnit getUsedResource() {
			return Unit2.IntegerUnit.FOOD_POINT;
		}
	}
}
