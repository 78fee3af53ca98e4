/*
 * Gathers projectiles and ender eyes in a box around the player and either reflects them or turns
 * them into dropped items, on each tick call where the level's f_46443_ flag is false and a config
 * is present. Whether to reflect is decided once per tick by checking the player's items for a
 * LeadItem. That flag goes to dropProjectile, which does the reflect-or-drop step for thrown
 * items, fireballs, fireworks and eyes, while arrows are handled inline. Range, cooldown, cost and
 * duration come from the nested AgileHandsConfig, which is reached through getForgeConfig.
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

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.EyeOfEnder;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.LeadItem;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

/**
 * Typed on its own config class so getConfig() yields AgileHandsConfig and maxRange can be read
 * without casts.
 */
public class AgileHandsAbility extends BaseAbility<AgileHandsAbility.AgileHandsConfig> {
	public AgileHandsAbility() {
		super(Items.f_42655_, Slot.SECOND);
	}

	@Override
	public void tickAbility(AbilityHolder abilityHolder, Player player) {
		// The base tick runs first, before any projectile handling, whatever the state of the
		// level flag or config.
		super.tickAbility(abilityHolder, player);
		// When either check fails, the tick does nothing beyond the base call.
		if (!player.m_9236_().f_46443_ && getConfig().isPresent()) {
			// Get Config
			int maxRange = (int) Math.round(
					getConfig().get().maxRange.get(abilityHolder, player).doubleValue());
			// The configured range is rounded to the nearest int before use: defaults 1, 2 and 4
			// stay as they are, and 2.5 would become 3. The rounded value drives both this query
			// and the particle spread below.
			List<Projectile> list = player.m_9236_().m_45976_(Projectile.class,
					player.m_20191_().m_82400_(maxRange));

			// Get player items
			boolean reflect = player.m_21093_(item -> item.m_41720_() instanceof LeadItem);

			// Particles and a sound are emitted for every projectile in the list, including ones
			// whose type matches none of the branches below.
			list.forEach(projectile -> {
				// Arrows stay in the world. Reflecting uses the same formula as dropProjectile.
				// Otherwise pickup is set to ALLOWED before m_6123_ is called with the player.
				if (projectile instanceof AbstractArrow) {
					// Case it's arrow
					if (reflect) {
						// Reflect
						projectile
								.m_20256_(player.m_20252_(1.0F)
										.m_82490_(projectile.m_20184_().m_82553_()));
					} else {
						// Pick up
						((AbstractArrow) projectile).m_36790_(true);
						((AbstractArrow) projectile).f_36705_ = AbstractArrow.Pickup.ALLOWED;
						projectile.m_6123_(player);
					}
				} // Case it's item flying
				else if (projectile instanceof ThrowableItemProjectile) {
					// Thrown items drop the stack they report, so the drop matches what was
					// thrown.
					ItemStack stack = ((ThrowableItemProjectile) projectile).m_7846_();
					dropProjectile(player, projectile, stack, reflect);
				} // Case it's fireball
				else if (projectile instanceof Fireball) {
					// Fireballs and fireworks carry no stack here, so a fresh one-item stack of a
					// fixed item is built for the drop.
					ItemStack stack = new ItemStack(Items.f_42613_);
					dropProjectile(player, projectile, stack, reflect);
				} // Case it's firework
				else if (projectile instanceof FireworkRocketEntity) {
					ItemStack stack = new ItemStack(Items.f_42688_);
					dropProjectile(player, projectile, stack, reflect);
				}
				((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123766_,
						player.m_20208_(maxRange), player.m_20187_() + 0.5D,
						player.m_20262_(maxRange), 1, 0.0D, 0.0D, 0.0D, 0.0);
				player.m_9236_().m_6269_(null, player, SoundEvents.f_12553_, SoundSource.PLAYERS,
						getSoundVolume(),
						getSoundPitch());
			});

			// Ender eyes are gathered in a second query of the same box because the first query
			// returns only Projectile instances. They get the reflect-or-drop step but no
			// per-entity particle or sound.
			List<EyeOfEnder> eyeList = player.m_9236_().m_45976_(EyeOfEnder.class,
					player.m_20191_().m_82400_(maxRange));
			eyeList.forEach(projectile -> {
				ItemStack stack = projectile.m_7846_();
				dropProjectile(player, projectile, stack, reflect);
			});
			// Ambient particles fire only when the player's f_19797_ counter is a multiple of 5,
			// spread by twice the range, e.g. 8 at the 4-block default.
			if (player.f_19797_ % 5 == 0) {
				((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123778_,
						player.m_20208_(maxRange * 2), player.m_20187_() + 0.5D,
						player.m_20262_(maxRange * 2), 1, 0.0D, 0.0D, 0.0D, 0.0);
			}
		}
	}

	/**
	 * Reflecting keeps the current speed: motion becomes the owner's m_20252_(1.0F) vector scaled
	 * by the length of the old motion. Otherwise an ItemEntity holding the stack is placed at the
	 * projectile's position and the projectile is discarded.
	 */
	public void dropProjectile(Player owner, Entity projectile, ItemStack stack, boolean reflect) {
		if (reflect) {
			// Reflect
			projectile.m_20256_(owner.m_20252_(1.0F)
					.m_82490_(projectile.m_20184_().m_82553_()));
		} else {
			// Drop Item Result
			ItemEntity itemEntity = new ItemEntity(projectile.m_9236_(), projectile.m_20185_(), projectile.m_20186_(),
					projectile.m_20189_(), stack);
			// The item entity is added to the level before the projectile is removed.
			itemEntity.m_32060_();
			projectile.m_9236_().m_7967_(itemEntity);
			projectile.m_142687_(Entity.RemovalReason.DISCARDED);
		}
	}

	@Override
	public void onReset(Player player) {
	}

	@Override
	public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		// Adds maxRange to the base description's arguments. It calls get() without the isPresent
		// check used in tickAbility, so it relies on the config being loaded.
		return super.getDescriptionv2(abilityHolder, player, advanced).put(getConfig().get().maxRange);
	}

	@Override
	public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
		// The reflect line is placed ahead of the base class's lines.
		liner.addAbilityLine("reflect", ChatFormatting.LIGHT_PURPLE);
		super.addAdditionalInformationV2(liner);
	}

	@Override
	public SoundEvent getSoundOnUse() {
		return SoundHandler.AGILE_HANDS_ABILITY_USE.get();
	}

	@Override
	protected AgileHandsConfig getForgeConfig() {
		// The shared server config field is cast to this ability's type, so it must hold an
		// AgileHandsConfig.
		return (AgileHandsConfig) AncientClassesConfig.SERVER.agileHandsAbility;
	}

	public static class AgileHandsConfig extends BaseConfig.BaseAbilityConfig {
		/**
		 * Assigned in addAttribute, not the constructor, so it stays null until the factory has
		 * run.
		 */
		public BaseConfig.AbilityAttributev2<Double> maxRange;

		public AgileHandsConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// Defaults are 1, 2 and 4 blocks, one per entry, with no modifier applied.
			maxRange = factory.add("maxRange", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.NONE,
					List3.List3D.of(1D, 2D, 4D));
		}

		@Override
		protected List<? extends Number> setDefaultCooldown() {
			// Written as seconds times 20, giving 400, 300 and 200.
			return Arrays.asList(20 * 20, 15 * 20, 10 * 20);
		}

		protected List<? extends Number> setDefaultCosts() {
			// Charged in food points, per getUsedResource.
			return Arrays.asList(10, 8, 6);
		}

		protected List<? extends Number> setDefaultDuration() {
			// 40, 60 and 80, again as seconds times 20.
			return Arrays.asList(2 * 20, 3 * 20, 4 * 20);
		}

		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.AGILE_HANDS_ABILITY;
		}

		public Unit2.IntegerUnit getUsedResource() {
			return Unit2.IntegerUnit.FOOD_POINT;
		}
	}

}
