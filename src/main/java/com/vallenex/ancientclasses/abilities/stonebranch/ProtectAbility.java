/*
 * Implements a Slot.SECOND ability that, when used, links the player to a living entity returned
 * by EntityUtils.getLivingOnSight within a level-scaled range, or else requires one block from the
 * cobblestone-style tags in isUsableBlock. canBeUsed and onUseAbility each repeat the same entity
 * lookup and block search, so nothing found in the check is passed on to the use. The link is
 * stored as a UUID in the holder's additional tag, which tickAbility reads every tenth tick on the
 * server to turn the linked entity and steer its motion. StoneBranchHandler reads this class's
 * config while the holder's duration is positive to cut damage and draw monsters.
 */
package com.vallenex.ancientclasses.abilities.stonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ProtectAbility extends BaseAbility<ProtectAbility.ProtectAbilityConfig> {

	public ProtectAbility() {
		super(Items.f_42740_, Slot.SECOND);
	}

	@Override
	public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
		ProtectAbilityConfig cfg = getConfig().get();
		// Adds the level-specific maxRange value as an extra argument to the description built by
		// the base class.
		return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.maxRange);
	}

	@Override
	public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
		ProtectAbilityConfig cfg = getConfig().get();
		// The "block" line with maxDamageReduction is added before the base class appends its own
		// lines.
		liner.addAbilityLine("block", ChatFormatting.DARK_AQUA, cfg.maxDamageReduction);

		super.addAdditionalInformationV2(liner);
	}

	@Override
	public UseResult canBeUsed(AbilityHolder holder, Player player) {
		// The extra checks run only when the base checks pass, the config is loaded and the
		// level's f_46443_ flag is false; otherwise the base result is returned unchanged.
		UseResult result = super.canBeUsed(holder, player);
		if (result.isSuccess()) {
			if (getConfig().isPresent() && !player.m_9236_().f_46443_) {
				boolean done = false;
				ProtectAbilityConfig cfg = getConfig().get();
				Optional<LivingEntity> opTarget = EntityUtils.getLivingOnSight(player,
						cfg.maxRange.get(holder, player));

				// A target found in range makes the use valid only if m_142582_ on it with the
				// player returns true; a target failing that check fails the use without a
				// message, and the block fallback is not tried.
				if (opTarget.isPresent()) {
					if (opTarget.get().m_142582_(player)) {
						done = true;
					}
				} else {
					// Without a target, a usable block in the inventory is required
					Optional<ItemStack> opItem = EntityUtils.getStackInInvAndHands(player, item -> {
						Item registeredItem = item.m_41720_();
						if (registeredItem instanceof BlockItem blockItem) {
							return isUsableBlock(blockItem.m_40614_());
						}
						return false;
					});

					// Any inventory or hand stack holding a BlockItem whose block passes
					// isUsableBlock is enough; nothing is consumed here, only in onUseAbility.
					if (opItem.isPresent()) {
						done = true;
					} else {
						abilityMessageTo(player, "no_target");
					}
				}
				if (!done) {
					return UseResult.FAIL;
				}
			}
		}
		return result;
	}

	@Override
	public void onUseAbility(AbilityHolder holder, Player player) {
		super.onUseAbility(holder, player);

		if (getConfig().isPresent()) {
			ProtectAbilityConfig cfg = getConfig().get();

			// The target is looked up again rather than reused from canBeUsed, and only one
			// passing the same m_142582_ check gets linked.
			Optional<LivingEntity> opTarget = EntityUtils.getLivingOnSight(player,
					cfg.maxRange.get(holder, player));

			if (opTarget.isPresent()) {
				if (opTarget.get().m_142582_(player)) {
					setLinkedUUID(holder, opTarget.get().m_20148_());
				}
			}

			// The block search runs whether or not a target was linked, so one item is taken from
			// the matching stack whenever one exists.
			EntityUtils.getStackInInvAndHands(player, item -> {
				Item registeredItem = item.m_41720_();
				if (registeredItem instanceof BlockItem blockItem) {
					return isUsableBlock(blockItem.m_40614_());
				}
				return false;
			}).ifPresent(stack -> {
				stack.m_41774_(1);
			});
		}

		// Branch state is synced to all players even when the config is absent.
		PacketHandler.syncServerBranchesToAll(player);
	}

	@Override
	public void tickAbility(AbilityHolder abilityHolder, Player player) {
		super.tickAbility(abilityHolder, player);

		if (!player.m_9236_().f_46443_) {
			// Runs only on the server and only when the player's f_19797_ counter is a multiple of
			// 10, such as 0, 10 or 20.
			if (player.f_19797_ % 10 == 0) {
				ServerLevel serverLevel = (ServerLevel) player.m_9236_();
				Entity targetEntity = serverLevel.m_8791_(getLinkedUUID(abilityHolder));

				if (targetEntity != null) {
					// Make the linked entity face the player and steer its horizontal motion towards them
					targetEntity.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
					// Scaling by (1, 0, 1) keeps the horizontal motion; the scalar from m_82526_
					// with the eye-to-eye offset then multiplies all three components, so the
					// vertical part stays zero.
					Vec3 targetUVelocity = targetEntity.m_20184_().m_82542_(1.0D, 0.0D, 1.0D);
					Vec3 relativePos = player.m_146892_().m_82546_(targetEntity.m_146892_());
					double changedVelocity = targetUVelocity.m_82526_(relativePos);
					targetEntity.m_20256_(targetUVelocity.m_82542_(changedVelocity, changedVelocity, changedVelocity));
					if (targetEntity instanceof ServerPlayer) {
						((ServerPlayer)targetEntity).f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(targetEntity));
					}

					// Mob targets also get m_6710_ called with the player, matching what
					// StoneBranchHandler does for monsters while the ability lasts.
					if (targetEntity instanceof Mob mob) {
						mob.m_6710_(player);
					}
				}
			}
		}

	}

	/**
	 * This override clears nothing, including any stored LinkedUUID.
	 */
	@Override
	public void onReset(Player player) {
	}

	@Override
	public SoundEvent getSoundOnUse() {
		return SoundEvents.f_12104_;
	}

	@Override
	public float getSoundPitch() {
		return 0.5f;
	}

	public UUID getLinkedUUID(AbilityHolder holder) {
		// Returns null when the tag has no "LinkedUUID" key, so callers must handle a missing
		// link.
		return holder.getAdditionalTag().m_128441_("LinkedUUID")
				? holder.getAdditionalTag().m_128342_("LinkedUUID")
				: null;
	}

	public void setLinkedUUID(AbilityHolder holder, UUID uuid) {
		CompoundTag tag = holder.getAdditionalTag();
		// A null uuid leaves any earlier link in place; the tag is written back through
		// setAdditionalTag in both cases.
		if (uuid != null)
			tag.m_128362_("LinkedUUID", uuid);

		holder.setAdditionalTag(tag);
	}


	public boolean isUsableBlock(Block block) {
		// A block qualifies if it is in Forge's cobblestone tag, BlockTags.f_13061_ or
		// BlockTags.f_13062_; each call streams the tag contents and compares by equality,
		// stopping at the first match.
		return (ForgeRegistries.BLOCKS.tags().getTag(Tags.Blocks.COBBLESTONE).stream()
				.anyMatch(tag -> tag.equals(block))
				|| ForgeRegistries.BLOCKS.tags().getTag(BlockTags.f_13061_).stream()
				.anyMatch(tag -> tag.equals(block))
				|| ForgeRegistries.BLOCKS.tags().getTag(BlockTags.f_13062_).stream()
				.anyMatch(tag -> tag.equals(block)));
	}

	@Override
	protected ProtectAbilityConfig getForgeConfig() {
		// The cast assumes the SERVER config's protectAbility entry is a ProtectAbilityConfig.
		return (ProtectAbilityConfig) AncientClassesConfig.SERVER.protectAbility;
	}

	public static class ProtectAbilityConfig extends BaseConfig.BaseAbilityConfig {
		public BaseConfig.AbilityAttributev2.DoubleValue maxRange;
		public BaseConfig.AbilityAttributev2.DoubleValue maxDamageReduction;

		public ProtectAbilityConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);

			// The three range values are 1, 3 and 5 blocks, and the three reductions 0.5, 0.65 and
			// 0.95, which StoneBranchHandler turns into a damage multiplier of 1 minus the value.
			maxRange = factory.add("maxRange", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.NONE,
					List3.List3D.of(1.0D, 3.0D, 5.0D));
			maxDamageReduction = factory.add("maxDamageReduction", Unit2.DoubleUnit.PERCENTAGE, BaseConfig.AbilityModifier.NONE,
					List3.List3D.of(0.5D, 0.65D, 0.95D));
		}

		@Override
		protected List3.List3I setDefaultCooldown() {
			return List3.List3I.of(300, 260, 220);
		}

		@Override
		protected List3.List3I setDefaultCosts() {
			// Costs are paid in food points, per getUsedResource below.
			return List3.List3I.of(6, 4, 4);
		}

		@Override
		protected List3.List3I setDefaultDuration() {
			// StoneBranchHandler applies this ability's effects only while the holder's
			// getDuration() is above zero.
			return List3.List3I.of(140, 160, 200);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.PROTECT_ABILITY;
		}

		@Override
		public Unit2.IntegerUnit getUsedResource() {
			return Unit2.IntegerUnit.FOOD_POINT;
		}

	}

}
