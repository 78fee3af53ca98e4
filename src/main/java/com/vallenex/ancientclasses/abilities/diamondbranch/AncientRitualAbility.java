/*
 * Cycles through registered structure sets and turns a dropped item in sight into a map that marks
 * the nearest structure of the selected set, with a second mode that moves the player onto a block
 * in sight. While the player is not channeling, canBeUsed only advances the selection, stored as
 * nextSelection in the holder's additional tag, and returns PASS. While channeling with an
 * ItemLanternflail in the m_21205_ hand, it checks the selected set's spacing against the
 * separation value and the player's coordinates against the multiple value. onUseAbility acts on
 * the item held: an ItemStaff teleports the player, and an ItemLanternflail searches for the
 * structure and swaps the item entity's stack for a marked map.
 */
package com.vallenex.ancientclasses.abilities.diamondbranch;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.items.ItemLanternflail;
import com.vallenex.ancientclasses.items.ItemStaff;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

import org.codehaus.plexus.util.StringUtils;

public class AncientRitualAbility extends BaseAbility<AncientRitualAbility.AncientRitualAbilityConfig> {

	public AncientRitualAbility() {
		super(Items.f_41997_, Slot.FOURTH);
	}

	@Override
	public UseResult canBeUsed(AbilityHolder holder, Player player) {
		UseResult result = super.canBeUsed(holder, player);

		if (this.getConfig().isPresent() && !player.m_9236_().f_46443_) {
			AncientRitualAbilityConfig cfg = this.getConfig().get();

			// Outside channeling the ability only changes the selection, and PASS is returned even
			// when the base check failed.
			if (!holder.parent.isChanneling(player)) {

				Registry<StructureSet> registryStructureSet = player.m_9236_().m_9598_()
						.m_175515_(Registries.f_256998_);
				// Scan order example: with 5 sets and a stored index of 2, it visits 3, 4, 0, 1.
				// Index 2 itself is never visited, so if it is the only qualifying set, the
				// selection stays unchanged and no message is sent.
				int currentSelection = getNextSelection(holder);
				// Select the next structure set after the current one that uses random spread placement
				IntStream
						.concat(IntStream.range(currentSelection + 1, registryStructureSet.m_13562_()),
								IntStream.range(0, currentSelection))
						.anyMatch(index -> Optional.ofNullable(registryStructureSet.m_7942_(index)).map(currentSet -> {
							// anyMatch stops at the first set with random spread placement. That
							// set still counts as the match when its registry key is absent, and
							// then no message is sent and no index is stored.
							if (currentSet.f_210004_() instanceof RandomSpreadStructurePlacement) {
								Optional.ofNullable(registryStructureSet.m_7981_(currentSet)).ifPresent(currentLoc -> {
									// The key path becomes the display name, with underscores
									// turned into spaces and each word capitalised, so
									// ancient_city reads as Ancient City.
									String name = StringUtils
											.capitaliseAllWords(currentLoc.m_135815_().replace("_", " "));
									abilityMessageTo(player, "select", name);
									setNextSelection(holder, index);
								});
								return true;
							}
							return false;
						}).orElse(false));
				return UseResult.PASS;
			}

			if (player.m_21205_().m_41720_() instanceof ItemLanternflail) {
				Registry<StructureSet> registryStructureSet = player.m_9236_().m_9598_()
						.m_175515_(Registries.f_256998_);
				// The multiple value is floored to an int before use, so 20000.7 becomes 20000.
				int multiple = Mth.m_14107_(cfg.multiple.get(holder, player));
				StructureSet structureSet = registryStructureSet.m_7942_(getNextSelection(holder));
				// Only random spread sets are checked; for any other placement both checks are
				// skipped and the base result stands.
				if (structureSet.f_210004_() instanceof RandomSpreadStructurePlacement randomPlacement) {
					// Sets whose m_205004_ value exceeds the separation value, scaled by
					// DIAMOND_SEPARATION, are refused.
					if (randomPlacement.m_205004_() > cfg.separation.get(holder, player)) {
						abilityMessageTo(player, "fail.spell_power");
						return UseResult.FAIL;
					}
					// The check fails only when both axes miss, so one coordinate on a multiple is
					// enough. With multiple 20000, x 40000.3 passes whatever z is, while x 123
					// with z 456 fails. A multiple that floors to 0 makes both remainders NaN,
					// which never equals 0, so the check always fails.
					if (Math.floor(player.m_20185_()) % multiple != 0 && Math.floor(player.m_20189_()) % multiple != 0) {
						abilityMessageTo(player, "fail.coordinates", multiple);
						return UseResult.FAIL;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onUseAbility(AbilityHolder holder, Player player) {
		super.onUseAbility(holder, player);
		if (this.getConfig().isPresent() && !player.m_9236_().f_46443_) {
			ServerLevel serverLevel = (ServerLevel) player.m_9236_();
			// Taken before the staff teleport below, so the structure search starts from where the
			// player stood when the use began.
			BlockPos initialPos = player.m_20183_().m_7494_();
			AncientRitualAbilityConfig cfg = this.getConfig().get();

			if (player.m_21205_().m_41720_() instanceof ItemStaff) {
				AncientClasses.LOGGER.info("A {}", cfg.range.get(holder, player));

				// Moves the player onto the middle of the top of the block that is in sight.
				EntityUtils.getBlockOnSight(player, cfg.range.get(holder, player)).ifPresent(pos -> {
					player.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
				});
			}

			if (player.m_21205_().m_41720_() instanceof ItemLanternflail) {
				Optional<Entity> opEntity = EntityUtils.getEntityOnSight(player, cfg.range.get(holder, player));
				// Only an item entity in sight within range is turned into a map; any other
				// entity, or none, leaves everything unchanged.
				if (opEntity.isPresent() && opEntity.get() instanceof ItemEntity entityItem) {
					Registry<StructureSet> registryStructureSet = serverLevel.m_9598_()
							.m_175515_(Registries.f_256998_);
					StructureSet structureSet = registryStructureSet.m_7942_(getNextSelection(holder));
					// Every structure in the selected set is wrapped in one HolderSet, so the
					// search can return whichever of them it finds.
					HolderSet<Structure> set = HolderSet.m_205800_(structureSet.f_210003_().stream()
							.map(entry -> entry.f_210026_()).toList());
					// The search starts at initialPos with 100 as its search argument and false as
					// its flag, and a null result is wrapped so that finding nothing skips the map
					// step.
					Optional<Pair<BlockPos, Holder<Structure>>> opPos = Optional
							.ofNullable(serverLevel.m_7726_().m_8481_().m_223037_(serverLevel,
									set, initialPos, 100, false));
					if (opPos.isPresent()) {
						BlockPos pos = opPos.get().getFirst();

						// The map is centred on the found x and z with scale byte 2 and both flags
						// true, then passed to m_42850_, and a RED_X decoration labelled + marks
						// the found position.
						ItemStack itemstack = MapItem.m_42886_(serverLevel, pos.m_123341_(), pos.m_123343_(), (byte) 2, true,
								true);
						MapItem.m_42850_(serverLevel, itemstack);
						MapItemSavedData.m_77925_(itemstack, pos, "+", MapDecoration.Type.RED_X);
						itemstack.m_41714_(Component.m_237115_("ability.ancientclasses.ancient_ritual_ability.map"));
						// Eight particles are sent at the item entity, with offsets drawn from the
						// player's random source.
						serverLevel.m_8767_(ParticleTypes.f_123759_, entityItem.m_20208_(1D),
								entityItem.m_20187_() - 0.5, entityItem.m_20262_(1D), 8, player.m_217043_().m_188500_() - 0.5,
								-player.m_217043_().m_188500_(), player.m_217043_().m_188500_() - 0.5, 0.5);
						// The item entity keeps existing but now holds the map instead of whatever
						// was dropped.
						entityItem.m_32045_(itemstack);
					}
				}
			}
		}
	}

	/**
	 * Index into the structure set registry, written only by setNextSelection from the selection
	 * scan in canBeUsed.
	 */
	public int getNextSelection(AbilityHolder holder) {
		return holder.getAdditionalTag().m_128451_("nextSelection");
	}

	public void setNextSelection(AbilityHolder holder, int index) {
		CompoundTag tag = holder.getAdditionalTag();
		tag.m_128405_("nextSelection", index);
		holder.setAdditionalTag(tag);
	}

	@Override
	public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		AncientRitualAbilityConfig cfg = this.getConfig().get();

		// Range and separation go into the description, and multiple is shown as the restriction
		// line instead.
		return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.range).put(cfg.separation);
	}

	@Override
	public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
		AncientRitualAbilityConfig cfg = this.getConfig().get();
		// The restriction line carries the multiple value that canBeUsed checks the player's
		// coordinates against.
		liner.addAbilityLine("restriction", ChatFormatting.DARK_RED, cfg.multiple);
		super.addAdditionalInformationV2(liner);
	}

	/**
	 * Returns old times the fifth power of the SPELL_POWER formula applied to 1. For example, a
	 * spell power of 1.2 gives 1.2^5 ≈ 2.49, so an old value of 1 chunk becomes about 2.49.
	 */
	public static Number getSeparation(AbilityHolder holder, Player player, Number old) {
		float spellPower = BaseConfig.AbilityModifier.SPELL_POWER.applyFormula(holder, player, 1F).floatValue();
		return old.doubleValue() * Math.pow(spellPower, 5D);
	}

	@Override
	public void onReset(Player player) {
	}

	@Override
	protected AncientRitualAbilityConfig getForgeConfig() {
		return (AncientRitualAbilityConfig) AncientClassesConfig.SERVER.ancientRitualAbility;
	}

	public static class AncientRitualAbilityConfig extends BaseConfig.BaseAbilityConfig {
		public BaseConfig.AbilityAttributev2.DoubleValue multiple;
		public BaseConfig.AbilityAttributev2.DoubleValue separation;
		public BaseConfig.AbilityAttributev2.DoubleValue range;

		public AncientRitualAbilityConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// Defaults: the coordinate multiple is 20000 blocks at every entry and unmodified, the
			// separation is 1 chunk scaled by DIAMOND_SEPARATION, and the range is 1, 2 and 5
			// blocks scaled by REACH_DISTANCE.
			this.multiple = factory.add("separationMultiple", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.NONE,
					List3.List3D.of(20000D, 20000D, 20000D));
			this.separation = factory.add("maxSeparation", Unit2.DoubleUnit.CHUNKS,
					BaseConfig.AbilityModifier.DIAMOND_SEPARATION, List3.List3D.of(1D, 1D, 1D));
			this.range = factory.add("maxRange", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.REACH_DISTANCE,
					List3.List3D.of(1D, 2D, 5D));
		}

		@Override
		protected List3.List3I setDefaultCastv2() {
			return List3.List3I.of(20, 15, 10);
		}

		@Override
		protected List3.List3I setDefaultCooldownv2() {
			// Cooldowns of 24000, 18000 and 12000 pair with costs of 8, 6 and 4 soul points, the
			// resource named by getUsedResource.
			return List3.List3I.of(24000, 18000, 12000);
		}

		@Override
		protected List3.List3I setDefaultCostsv2() {
			return List3.List3I.of(8, 6, 4);
		}

		@Override
		protected List3.List3I setDefaultDurationv2() {
			return List3.List3I.of(0, 0, 0);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.ANCIENT_RITAL_ABILITY;
		}

		@Override
		public Unit2.IntegerUnit getUsedResource() {
			return Unit2.IntegerUnit.SOUL_POINT;
		}
	}
}
