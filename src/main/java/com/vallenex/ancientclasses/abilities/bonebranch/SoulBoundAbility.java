/*
 * Lets a player tie a soul knot between a block and a living entity they are looking at. canBeUsed
 * and onUseAbility both call linkToTarget, which stores at most one target per call in the
 * holder's additional tag: the block under LinkedBlock or the entity under LinkedUUID.
 * onUseAbility needs both stored values, checks that the block lies within the configured width of
 * the entity, and then gets or creates an EntitySoulKnot between them. Both stored values are
 * cleared at the end of every use.
 */
package com.vallenex.ancientclasses.abilities.bonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.EntitySoulKnot;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class SoulBoundAbility extends BaseAbility<SoulBoundAbility.SoulboundAbilityConfig> {

	public SoulBoundAbility() {
		super(Items.f_42686_, Slot.FOURTH);
	}

	@Override
	public UseResult canBeUsed(AbilityHolder holder, Player player) {
		UseResult result = super.canBeUsed(holder, player);
		// Linking runs only when the base checks succeed, a config exists and f_46443_ is false; a
		// failed link turns that success into FAIL, and otherwise the base result is returned
		// unchanged.
		if (result.isSuccess() && this.getConfig().isPresent() && !player.m_9236_().f_46443_) {
			if (!linkToTarget(holder, player))
				return UseResult.FAIL;
		}
		return result;
	}

	/**
	 * Tries the block in sight first and falls back to the living entity in sight, both within the
	 * configured range, returning true as soon as one is stored. When it returns false with
	 * f_46443_ false, it has already messaged the player and called showFail.
	 */
	public boolean linkToTarget(AbilityHolder holder, Player player) {
		SoulboundAbilityConfig cfg = this.getConfig().get();
		double range = cfg.range.get(holder, player);
		boolean blockProblem = false;
		if (!player.m_9236_().f_46443_) {
			Optional<BlockPos> opPos = EntityUtils.getBlockOnSight(player,
					range);
			if (opPos.isPresent()) {
				BlockPos pos = opPos.get();
				if (EntitySoulKnot.survives(player.m_9236_(), pos)) {
					setLinkedBlock(holder, pos);
					return true;
				}
				// A block was seen but EntitySoulKnot.survives rejected it, so the failure message
				// names the block unless an entity is found next.
				blockProblem = true;
			}

			Optional<LivingEntity> opTarget = EntityUtils.getLivingOnSight(player, range);
			if (opTarget.isPresent()) {
				ServerLevel serverLevel = (ServerLevel) opTarget.get().m_9236_();
				// An entity that already belongs to any knot in this level is refused, so one
				// entity cannot be bound by two knots.
				boolean targetInvalid = EntitySoulKnot.getAllForEntity(serverLevel, opTarget.get()).findAny().isPresent();

				if (!targetInvalid) {
					setLinkedUUID(holder, opTarget.get().m_20148_());
					return true;
				}
				// A refused entity overrides an earlier block problem, so the entity message is
				// shown.
				blockProblem = false;
			}
			// Example: a rejected block with no entity in sight gives fail.block, while nothing in
			// sight at all gives fail.entity.
			if (blockProblem) {
				abilityMessageTo(player, "fail.block");
			} else {
				abilityMessageTo(player, "fail.entity");
			}
			holder.showFail();
		}
		return false;
	}

	@Override
	public void onUseAbility(AbilityHolder holder, Player player) {
		super.onUseAbility(holder, player);
		if (this.getConfig().isPresent() && !player.m_9236_().f_46443_) {
			SoulboundAbilityConfig cfg = this.getConfig().get();
			ServerLevel serverLevel = (ServerLevel) player.m_9236_();

			// This call stores only one of the two targets, so the other must still be in the tag
			// from an earlier linkToTarget call, or the knot step below is skipped.
			if (linkToTarget(holder, player)) {
				Entity targetEntity = serverLevel.m_8791_(getLinkedUUID(holder));
				BlockPos pos = getBlockLinked(holder);

				// An unset block reads back as BlockPos.f_121853_, so equality with it counts as
				// no linked block.
				if (targetEntity != null && !pos.equals(BlockPos.f_121853_)) {

					// With the default widths of 5, 6 or 7 blocks, a block farther than that from
					// the entity only produces the fail.range message and no knot.
					if (!pos.m_203195_(targetEntity.m_20182_(), cfg.width.get(holder, player)))
						abilityMessageTo(player, "fail.range");
					else {
						EntitySoulKnot knot = EntitySoulKnot.getOrCreateKnot(player.m_9236_(), player, pos,
								targetEntity, cfg.width.get(holder, player).floatValue());

						ItemStack stack = player.m_21206_();
						// Holding Items.f_42747_ in the m_21206_ slot marks the knot with
						// setSaveEntity(true) and passes that stack to consumeResources.
						if (stack.m_150930_(Items.f_42747_)) {
							knot.setSaveEntity(true);
							consumeResources(player, stack);
						}
					}
				}
			}

		}
		// These two lines sit outside every branch, so each use, successful or not, leaves no
		// stored block or entity for the next cast.
		setLinkedBlock(holder, BlockPos.f_121853_);
		setLinkedUUID(holder, null);
	}

	/**
	 * Returns null when no entity has been linked.
	 */
	public UUID getLinkedUUID(AbilityHolder holder) {
		return holder.getAdditionalTag().m_128441_("LinkedUUID") ? holder.getAdditionalTag().m_128342_("LinkedUUID")
				: null;
	}

	public void setLinkedUUID(AbilityHolder holder, UUID uuid) {
		CompoundTag tag = holder.getAdditionalTag();
		if (uuid != null) {
			tag.m_128362_("LinkedUUID", uuid);
		} else
			tag.m_128473_("LinkedUUID");
		holder.setAdditionalTag(tag);
	}

	public BlockPos getBlockLinked(AbilityHolder holder) {
		return holder.getAdditionalTag().m_128441_("LinkedBlock")
				? BlockPos.m_122022_(holder.getAdditionalTag().m_128454_("LinkedBlock"))
				: BlockPos.f_121853_;
	}

	/**
	 * Unlike setLinkedUUID, a null position leaves the stored block untouched, so clearing is done
	 * by writing BlockPos.f_121853_. The position is kept as one long from m_121878_ and read back
	 * through m_122022_.
	 */
	public void setLinkedBlock(AbilityHolder holder, BlockPos pos) {
		CompoundTag tag = holder.getAdditionalTag();
		if (pos != null)
			tag.m_128356_("LinkedBlock", pos.m_121878_());
		holder.setAdditionalTag(tag);
	}

	@Override
	public void onReset(Player player) {
	}

	@Override
	public SoundEvent getSoundOnUse() {
		return SoundHandler.BONE_SPELL_USE.get();
	}

	@Override
	public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		SoulboundAbilityConfig cfg = this.getConfig().get();
		return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.width);
	}

	@Override
	public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
		liner.addAbilityLine("totem", ChatFormatting.YELLOW);
		super.addAdditionalInformationV2(liner);
	}

	@Override
	protected SoulboundAbilityConfig getForgeConfig() {
		return (SoulboundAbilityConfig) AncientClassesConfig.SERVER.soulboundAbility;
	}

	public static class SoulboundAbilityConfig extends BaseConfig.BaseAbilityConfig {
		public BaseConfig.AbilityAttributev2.DoubleValue range;
		public BaseConfig.AbilityAttributev2.DoubleValue width;

		public SoulboundAbilityConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// The three default entries give a width of 5, 6 and 7 blocks scaled by SPELL_WIDTH
			// and a range of 1 block at each entry scaled by REACH_DISTANCE.
			this.width = factory.add("maxWidth", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.SPELL_WIDTH,
					List3.List3D.of(5D, 6D, 7D));
			this.range = factory.add("maxRange", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.REACH_DISTANCE,
					List3.List3D.of(1D, 1D, 1D));
		}

		@Override
		protected List3.List3I setDefaultCastv2() {
			return List3.List3I.of(20, 15, 10);
		}

		@Override
		protected List3.List3I setDefaultCooldownv2() {
			// Cooldown drops from 2400 to 1200 to 500 across the entries, while the cost stays at
			// 20 soul points.
			return List3.List3I.of(2400, 1200, 500);
		}

		@Override
		protected List3.List3I setDefaultCostsv2() {
			return List3.List3I.of(20, 20, 20);
		}

		@Override
		protected List3.List3I setDefaultDurationv2() {
			return List3.List3I.of(0, 0, 0);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.SOULBOUND_ABILITY;
		}

		@Override
		public Unit2.IntegerUnit getUsedResource() {
			return Unit2.IntegerUnit.SOUL_POINT;
		}
	}

}
