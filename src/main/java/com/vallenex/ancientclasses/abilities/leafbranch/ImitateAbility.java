/*
 * Provides the base for abilities that let a player imitate a mob type, each holding an EntityType
 * and a texture. Both usability and use defer to the MorphAbility found in the holder's FOURTH
 * slot. canBeUsed succeeds only when that morph ability has learned this entity type. onUseAbility
 * switches the morph to the morph ability's next selection and resets the duration and cooldown of
 * both abilities. The nested subclasses layer behavior on top: SimpleAbility runs supplied
 * callbacks, AddEffectAbility applies a mob effect, SpawnInk channels an EntityInkCloudSpell,
 * MountAbility puts a sighted target onto the player, and PlayerAbility only trims its tooltip.
 * Every subclass shares ImitateConfig.
 */
package com.vallenex.ancientclasses.abilities.leafbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.DamageSpellAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.projectile.EntityInkCloudSpell;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public abstract class ImitateAbility extends DamageSpellAbility<EntityInkCloudSpell, ImitateAbility.ImitateConfig> {

	/**
	 * The entity type compared against the morph ability's learned mobs; getEntityType exposes it.
	 */
	EntityType<?> type;
	ResourceLocation location;

	public ImitateAbility(Item displayItem, EntityType<?> type, String texture) {
		super(displayItem, Slot.SECOND);
		this.type = type;
		this.location = new ResourceLocation(texture);
	}

	@Override
	public UseResult canBeUsed(AbilityHolder holder, Player player) {
		// When the FOURTH slot holds a MorphAbility, the lambda decides the result; otherwise the
		// parent result is used. Because orElse takes a value, super.canBeUsed is evaluated in
		// both cases.
		return holder.getLocalValue(player, Slot.FOURTH, MorphAbility.class, (morphHolder, morphAb) -> {
			// The learned mobs are Optionals that are unwrapped with get() before being compared
			// with this ability's type.
			if (morphAb.getLearnedMobs(morphHolder).stream().map(opEntity -> opEntity.get())
					.anyMatch(learnedMob -> this.getEntityType().equals(learnedMob))) {
				return UseResult.INSTANT;
			}
			// The failure message comes from the morph ability and receives this type's m_20676_
			// value as its argument.
			morphAb.abilityMessageTo(player, "fail.select", getEntityType().m_20676_());
			return UseResult.FAIL;
		}).orElse(super.canBeUsed(holder, player));
	}

	@Override
	public void onUseAbility(AbilityHolder holder, Player player) {
		holder.getLocalValue(player, Slot.FOURTH, MorphAbility.class, (morphHolder, morphAb) -> {
			// The selection index is looked up in a copied list of the morphAbilities keys, so
			// which type it names depends on that key set's iteration order.
			EntityType<?> nextMorph = List.copyOf(AbilityHandler.morphAbilities.keySet())
					.get(morphAb.getNextSelection(morphHolder));
			if (morphAb.getLearnedMobs(morphHolder).stream().map(opEntity -> opEntity.get())
					.anyMatch(learnedMob -> nextMorph.equals(learnedMob))) {

				// If no morph is currently set, nothing changes, yet the lambda still returns
				// true. Nothing here reads the returned Boolean.
				Optional<EntityType<?>> lastMorph = morphAb.getMorph(morphHolder);
				if (lastMorph.isPresent()) {
					// This refuses to switch to EntityType.f_20532_ when that is already the
					// current morph.
					if (nextMorph.equals(EntityType.f_20532_) && lastMorph.get().equals(nextMorph)) {
						morphAb.abilityMessageTo(player, "fail.player");
					} else {
						// Durations and cooldowns of both this ability and the morph ability are
						// reset before the morph itself changes.
						this.resetDuration(holder, player);
						morphAb.resetDuration(morphHolder, player);
						this.resetCooldown(holder, player);
						morphAb.resetCooldown(morphHolder, player);
						// Turning back into the player is free
						if (!nextMorph.equals(EntityType.f_20532_))
							holder.consumeResource(player);
						morphAb.playOnUseSound(player);
						morphAb.setMorph(morphHolder, nextMorph);
					}
				}
			} else {
				// When the next selection has not been learned, the morph effects are only
				// displayed and branches are synced to all players.
				morphAb.displayMorphEffects(player);
				PacketHandler.syncServerBranchesToAll(player);
				return false;
			}
			return true;
		});
	}

	@Override
	public void onReset(Player player) {
	}

	public EntityType<?> getEntityType() {
		return type;
	}

	public ResourceLocation getTexture() {
		return location;
	}

	@Override
	public EntityInkCloudSpell getSpell(AbilityHolder holder, Player player, ImitateConfig cfg) {
		// Returns no spell here; among these classes only SpawnInk overrides this to build one.
		return null;
	}

	@Override
	protected ImitateConfig getForgeConfig() {
		return (ImitateConfig) AncientClassesConfig.SERVER.imitateAbility;
	}

	public static class ImitateConfig extends DamageSpellAbilityConfig {

		public BaseConfig.AbilityAttributev2.IntegerValue maxEffectDuration;

		public ImitateConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		@Override
		public void addAttribute(BaseConfig.AttributeFactory factory) {
			super.addAttribute(factory);
			// Stored under the key "flowerDuration" in ticks, scaled by SPELL_DURATION, with
			// defaults of 80, 80 and 100 per level.
			this.maxEffectDuration = factory.add("flowerDuration", Unit2.IntegerUnit.TICKS, BaseConfig.AbilityModifier.SPELL_DURATION,
					List3.List3I.of(80, 80, 100));
		}

		@Override
		protected List3.List3I setDefaultCooldownv2() {
			// There are three per-level defaults, falling from 340 to 300 to 200.
			return List3.List3I.of(340, 300, 200);
		}

		@Override
		protected List3.List3I setDefaultCostsv2() {
			return List3.List3I.of(6, 6, 4);
		}

		@Override
		protected List3.List3D setDefaultWidth() {
			return List3.List3D.of(1.5D, 2.5D, 3.5D);
		}

		@Override
		protected List3.List3I setDefaultDurationv2() {
			return List3.List3I.of(20, 20, 20);
		}

		@Override
		protected List3.List3D setDefaultVelocity() {
			// Velocity and cast defaults are zero at every level.
			return List3.List3D.of(0.0D, 0.0D, 0.0D);
		}

		@Override
		protected List3.List3I setDefaultCastv2() {
			return List3.List3I.of(0, 0, 0);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.IMITATE_ABILITY;
		}
	}

	public static class SimpleAbility extends ImitateAbility {

		BiFunction<AbilityHolder, Player, Boolean> canUse;
		BiConsumer<AbilityHolder, Player> onUse;

		public SimpleAbility(EntityType<?> type, Item item, String texture,
				BiConsumer<AbilityHolder, Player> onUse) {
			super(item, type, texture);
			// Without a canUse function, the condition always passes.
			this.canUse = (holder, player) -> true;
			this.onUse = onUse;
		}

		public SimpleAbility(EntityType<?> type, Item item, String texture,
				BiFunction<AbilityHolder, Player, Boolean> canUse, BiConsumer<AbilityHolder, Player> onUse) {
			super(item, type, texture);
			this.canUse = canUse;
			this.onUse = onUse;
		}

		@Override
		public UseResult canBeUsed(AbilityHolder holder, Player player) {
			// Any result other than the combined success collapses to FAIL; otherwise the ability
			// is INSTANT.
			return (super.canBeUsed(holder, player).isSuccess() && canUse.apply(holder, player).booleanValue())
					? UseResult.INSTANT
					: UseResult.FAIL;
		}

		@Override
		public void onUseAbility(AbilityHolder holder, Player player) {
			// The parent morph switch runs first, and then the supplied callback.
			super.onUseAbility(holder, player);
			onUse.accept(holder, player);
		}

		@Override
		public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
			ImitateConfig cfg = this.getConfig().get();
			// The tooltip shows only cost and cooldown, and super is not called, so the parent's
			// information lines are left out.
			liner.addGenericLine("ability.ancientclasses.costtooltip", cfg.cost);
			liner.addGenericLine("ability.ancientclasses.cooldowntooltip", cfg.cooldown);
		}

	}

	public static class AddEffectAbility extends ImitateAbility {

		MobEffect effect;

		public AddEffectAbility(EntityType<?> type, Item item, String texture, MobEffect effect) {
			super(item, type, texture);
			this.effect = effect;
		}

		@Override
		public void onUseAbility(AbilityHolder holder, Player player) {
			super.onUseAbility(holder, player);
			// The effect lasts maxEffectDuration ticks at amplifier level − 1, so level 1 gives
			// amplifier 0. No effect is added if the config is absent.
			if (getConfig().isPresent()) {
				ImitateConfig cfg = getConfig().get();
				player.m_7292_(new MobEffectInstance(effect, cfg.maxEffectDuration.get(holder, player).intValue(), holder.getLevel() - 1));
			}
		}

		@Override
		public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
			ImitateConfig cfg = this.getConfig().get();

			return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.maxEffectDuration);
		}

		@Override
		public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
			ImitateConfig cfg = this.getConfig().get();
			liner.addGenericLine("ability.ancientclasses.costtooltip", cfg.cost);
			liner.addGenericLine("ability.ancientclasses.cooldowntooltip", cfg.cooldown);
		}

	}

	public static class SpawnInk extends ImitateAbility {

		public SpawnInk(EntityType<?> type, Item item, String texture) {
			super(item, type, texture);
		}

		/**
		 * This always returns true, regardless of holder or player.
		 */
		public boolean canStartCasting(AbilityHolder holder, Player player) {
			return true;
		}

		public UseResult canBeUsed(AbilityHolder holder, Player player) {
			// A parent success becomes CHANNEL so that the ink cloud is channeled; anything else
			// becomes FAIL.
			return super.canBeUsed(holder, player).isSuccess() ? UseResult.CHANNEL : UseResult.FAIL;
		}

		@Override
		public EntityInkCloudSpell getSpell(AbilityHolder holder, Player player, ImitateConfig cfg) {
			// Only this subclass builds a spell, using the shared ImitateConfig.
			return new EntityInkCloudSpell(holder, player, cfg);
		}

		@Override
		public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
			ImitateConfig cfg = this.getConfig().get();

			// Only maxEffectDuration is appended to the parent description, which matches the
			// description lines in the other subclasses.
			return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.maxEffectDuration);
		}

		@Override
		public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
			ImitateConfig cfg = this.getConfig().get();
			liner.addGenericLine("ability.ancientclasses.costtooltip", cfg.cost);
			liner.addGenericLine("ability.ancientclasses.cooldowntooltip", cfg.cooldown);
			liner.addGenericLine("ability.ancientclasses.durationtooltip", cfg.duration);
			liner.addGenericLine("ability.ancientclasses.diametertooltip", cfg.width);
		}

	}

	public static class MountAbility extends ImitateAbility {

		public MountAbility() {
			super(Items.f_42450_, EntityType.f_20510_, "textures/entity/pig/pig.png");
		}

		@Override
		public void onUseAbility(AbilityHolder holder, Player player) {
			// Stays false unless a target is actually mounted; it decides between running the
			// morph switch and reporting failure.
			boolean done = false;
			if (this.getConfig().isPresent()) {
				ImitateConfig cfg = this.getConfig().get();
				// The first living entity in the player's line of sight within the configured
				// range is the candidate target.
				Optional<LivingEntity> opTarget = EntityUtils.getLivingOnSight(player, cfg.range.get(holder, player));
				// Only mounts targets with at most twice the player's max health
				if (opTarget.isPresent() && !player.m_20160_()
						&& player.m_21233_() * 2.0F >= opTarget.get().m_21233_()) {
					// The target is mounted onto the player, and the
					// ClientboundSetPassengersPacket is sent through the ServerPlayer's f_8906_
					// member, which assumes this code runs on the server.
					opTarget.get().m_20329_(player);
					done = true;
					((ServerPlayer) player).f_8906_
							.m_9829_(new ClientboundSetPassengersPacket(player));
					PacketHandler.syncServerBranchesProvider(player);
				}
			}
			if (done) {
				// The parent morph switch, with its cooldown and resource handling, happens only
				// after a successful mount.
				super.onUseAbility(holder, player);
			} else {
				abilityMessageTo(player, "fail.mount");
				// On failure, the mount message is sent and the holder's showFail is triggered
				// instead.
				holder.showFail();
			}
		}

		@Override
		public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
			ImitateConfig cfg = this.getConfig().get();

			return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.range);
		}

		@Override
		public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
			ImitateConfig cfg = this.getConfig().get();
			liner.addGenericLine("ability.ancientclasses.costtooltip", cfg.cost);
			liner.addGenericLine("ability.ancientclasses.cooldowntooltip", cfg.cooldown);
		}
	}

	public static class PlayerAbility extends ImitateAbility {

		public PlayerAbility() {
			super(Items.f_42650_, EntityType.f_20532_, "");
		}

		@Override
		public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
			ImitateConfig cfg = this.getConfig().get();
			// Only the cooldown line is shown, which fits the morph switch charging no resource
			// when the target is f_20532_.
			liner.addGenericLine("ability.ancientclasses.cooldowntooltip", cfg.cooldown);
		}

	}

}
