/*
 * Lets a player take on a mob's attributes, keeping three things in the AbilityHolder's tag: the
 * current morph, the learned mobs and a selection index into the keys of
 * AbilityHandler.morphAbilities. canBeUsed only moves that index. tickAbility runs every tick
 * because passivelyTick returns true. It copies the selected entry's ability into the SECOND slot
 * and, while a duration is running, pulls the player's attributes toward the morph's defaults with
 * fixed-UUID modifiers. When the ability finishes, onReset stores f_20532_ as the morph and strips
 * those modifiers. canBeUsed and tickAbility both index a List.copyOf of the map's keys, so they
 * rely on its iteration order staying the same between calls.
 */
package com.vallenex.ancientclasses.abilities.leafbranch;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.RegistryObject;

public class MorphAbility extends BaseAbility<MorphAbility.MorphConfig> {

	public MorphAbility() {
		super(Items.f_42630_, BaseAbility.Slot.FOURTH);
	}

	/**
	 * Builds a new map on every call. Each attribute's UUID must stay fixed, because tickAbility
	 * adds the morph modifier under it and removeAllMorphAttributes removes it by that same UUID.
	 */
	public ImmutableMap<Attribute, UUID> getPlayerAttributesMap() {
		return new ImmutableMap.Builder<Attribute, UUID>().put(Attributes.f_22276_, UUID.fromString("f11d24ab-194a-4fe3-ad70-5eca0d1a3800"))
				.put(Attributes.f_22279_, UUID.fromString("e09fbacd-9453-4427-bf7f-7b4707f0c5bb"))
				.put(Attributes.f_22284_, UUID.fromString("99fc78da-b733-4be0-a838-1b2e0539c1d9"))
				.put(Attributes.f_22285_, UUID.fromString("bdd25b96-3efb-4820-9c9a-6c3d21d208e9"))
				.put(ForgeMod.SWIM_SPEED.get(), UUID.fromString("8fb125ca-77c5-470a-a22a-873c6bbadc1a"))
				.put(ForgeMod.ENTITY_GRAVITY.get(), UUID.fromString("11851459-b2f9-4819-bc10-65b74c7aefcc"))
				.put(Attributes.f_22281_, UUID.fromString("e09bb992-81bf-4642-8801-b2275a62b21e"))
				.put(Attributes.f_22283_, UUID.fromString("ed686e6c-2f0b-4a1c-8e2c-f2ed37c28f8a"))
				.put(Attributes.f_22286_, UUID.fromString("0fefbe52-ac0d-490a-90ad-4e05db7f53dc"))
				.put(ForgeMod.ENTITY_REACH.get(), UUID.fromString("4383a596-6de9-4b1f-a799-f4934037fb98"))
				.put(Attributes.f_22282_, UUID.fromString("3c019b0f-d99f-4aa3-99e1-fa3029ac771a")).build();
	}

	/**
	 * Reverts the morph. Through the leaf branch it stores f_20532_ as the morph, which makes
	 * tickAbility finish any running duration. Where f_46443_ is false it strips the modifiers and
	 * shows the effects, and in every case it then calls m_20153_ and m_6210_.
	 */
	public void onReset(Player playerIn) {
		( BranchHandler.LEAF_BRANCH.get() ).doIfAbilityPresent(playerIn,MorphAbility.class,(cap, abHolder, ab) -> {
			ab.setMorph(abHolder, EntityType.f_20532_);
		});
		if(!playerIn.m_9236_().f_46443_) {
			removeAllMorphAttributes(playerIn);
			displayMorphEffects(playerIn);
		}
		playerIn.m_20153_();
		playerIn.m_6210_();
	}

	@Override
	public void onLearn(AbilityHolder branchHolder,Player playerIn) {
		super.onLearn(branchHolder, playerIn);
		// The player's own type from m_6095_ becomes the first learned mob and the current morph,
		// and the selection restarts at index 0.
		addLearnedMob(branchHolder, playerIn.m_6095_());
		setMorph(branchHolder, playerIn.m_6095_());
		setNextSelection(branchHolder,0);
	}

	/**
	 * Only moves the selection and reports it to the player; the morph itself is not applied here,
	 * and CHANNEL is returned every time.
	 */
	public UseResult canBeUsed(AbilityHolder abilityHolder,Player playerIn) {
		List<EntityType<?>> list = List.copyOf(AbilityHandler.morphAbilities.keySet());
		int currentSelection = getNextSelection(abilityHolder);
		// Cycle to the next available morph, wrapping around at the end
		if(list.listIterator(currentSelection+1).hasNext())
			currentSelection += 1;
		else
			currentSelection = 0;
		// The index chosen above works like this with three morphs: listIterator(2) has a next
		// element, so selection 1 becomes 2, while listIterator(3) has none, so selection 2 wraps
		// to 0.
		abilityMessageTo(playerIn,"select",list.get(currentSelection).m_20676_());
		setNextSelection(abilityHolder,currentSelection);
		return UseResult.CHANNEL;
	}

	@Override
	public boolean canStartCasting(AbilityHolder abilityHolder,Player playerIn) {
		return true;
	}

	@Override
	public void onFinishCasting(AbilityHolder abilityHolder,Player playerIn) {

	}

	@Override
	public void onUseAbility(AbilityHolder abilityHolder,Player playerIn) {
	}

	/**
	 * Effects run only where f_46443_ is false, since the level is cast to ServerLevel. They are a
	 * burst of 8 particles half a block below the m_20187_ height with randomised spread, the
	 * middle spread value negated, and a sound at pitch 0.5.
	 */
	public void displayMorphEffects(Player playerIn) {
		if(!playerIn.m_9236_().f_46443_){
			( ( ServerLevel )playerIn.m_9236_() ).m_8767_(ParticleTypes.f_123759_, playerIn.m_20208_(1.0D), playerIn.m_20187_()-0.5D, playerIn.m_20262_(1.0D), 8, playerIn.m_217043_().m_188500_() - 0.5D, -playerIn.m_217043_().m_188500_(), playerIn.m_217043_().m_188500_() - 0.5D, 0.5D);
			playerIn.m_9236_().m_5594_(null, playerIn.m_20183_(), SoundEvents.f_12032_, SoundSource.NEUTRAL, 1.0F, 0.5F);
		}
	}

	@Override
	public boolean passivelyTick() {
		return true;
	}

	@Override
	public void tickAbility(AbilityHolder abilityHolder,Player playerIn) {
		super.tickAbility(abilityHolder, playerIn);
		// Attributes shift only while a duration is running; an unreadable morph key gives an
		// empty Optional and skips the whole block.
		if(abilityHolder.getDuration() > 0){
			getMorph(abilityHolder).ifPresent(type -> {
				// A morph of f_20532_, the value onReset stores, means nothing is morphed, so a
				// running duration is ended instead.
				if(!type.equals(EntityType.f_20532_) ){
					AttributeSupplier mobSupplier = DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) type);
					if(!playerIn.m_9236_().f_46443_){
						// Shift each player attribute towards the morphed mob's default value
						getPlayerAttributesMap().forEach((main_attribute,uuid) ->{
							AttributeInstance instance = playerIn.m_21051_(main_attribute);
							Attribute attribute = instance.m_22099_();
							// Attributes the mob's supplier does not define are skipped, so for
							// those the player keeps whatever value they already have.
							if(mobSupplier.m_22258_(attribute)){
								double mobValue = mobSupplier.m_22253_(attribute);
								if(type.equals(EntityType.f_20480_)) {
									if(attribute.equals(Attributes.f_22279_))
										mobValue = 0.1;
									if(attribute.equals(ForgeMod.SWIM_SPEED.get()))
										mobValue = 2.0f;
								}
								if(type.equals(EntityType.f_20490_) && attribute.equals(Attributes.f_22279_)) {
									mobValue = 0.1;
								}
								// The modifier is minus the gap between the player's value and the
								// target, which moves the total onto the target: a value of 20
								// against a mob's 10 gives a delta of 10 and a modifier of -10.
								// For f_22279_ the target is scaled to 30%, so the 0.1 override
								// above becomes 0.03.
								double deltaAttribute = instance.m_22115_()-(attribute.equals(Attributes.f_22279_)?mobValue*0.3f:mobValue);
								EntityUtils.updateUUIDAttribute(playerIn, attribute, "morph", uuid, AttributeModifier.Operation.ADDITION, -deltaAttribute);
							}
						});
						// This morph loses air outside water and regains it inside
						if(type.equals(EntityType.f_20480_)){
							// Outside the tag the value drops by 5 each tick. From 0 it reaches
							// -20 after four ticks, is reset to 0 and 2.0 damage is dealt, so the
							// damage repeats every four ticks. Inside the tag it climbs by 5 up to
							// the m_6062_ cap.
							if(!playerIn.m_204029_(FluidTags.f_13131_)){
								playerIn.m_20301_(playerIn.m_20146_()-5);
								if(playerIn.m_20146_() <= -20){
									playerIn.m_20301_(0);
									playerIn.m_6469_(playerIn.m_269291_().m_269063_(), 2.0F);
								}
							} else {
								playerIn.m_20301_(Math.min(playerIn.m_20146_()+5, playerIn.m_6062_()));
							}
						}
					}
					// Runs on both sides, including where f_46443_ is true: while m_20197_ is
					// non-empty and m_6144_ holds, m_20153_ is called, the same call onReset
					// makes.
					if(!playerIn.m_20197_().isEmpty() && playerIn.m_6144_())
						playerIn.m_20153_();
				}
				else 
					abilityHolder.finishAbility(playerIn);
			});
		}
		// Runs every tick whether or not a duration is active. The ability mapped to the selected
		// morph replaces the SECOND slot's ability when their registry keys differ, and the change
		// is synced to all only where f_46443_ is false.
		EntityType<?> nextMorph = List.copyOf(AbilityHandler.morphAbilities.keySet()).get(getNextSelection(abilityHolder));
		BaseAbility<?> morphAbility = AbilityHandler.morphAbilities.get(nextMorph);
		BaseAbility<?> currentAbility = abilityHolder.parent.getAbilityBySlot(Slot.SECOND).ability;
		if(morphAbility != null && currentAbility !=null && !AncientClasses.ABILITIES.get().getKey(morphAbility).equals(AncientClasses.ABILITIES.get().getKey(currentAbility))){
			abilityHolder.parent.getAbilityBySlot(Slot.SECOND).ability = morphAbility;
			if(!playerIn.m_9236_().f_46443_)
				PacketHandler.syncServerBranchesToAll(playerIn);
		}
		playerIn.m_6210_();
	}

	@Override
	public void finishAbilityUse(AbilityHolder abilityHolder,Player playerIn) {
		// Calling onReset after the base finish clears the morph and its modifiers whenever the
		// ability ends.
		super.finishAbilityUse(abilityHolder, playerIn);
		onReset(playerIn);
	}

	/**
	 * Removal is tried for every UUID. The call sits before "&& removed", so one failed removal
	 * does not short-circuit the later ones.
	 */
	public void removeAllMorphAttributes(Player player) {
		boolean removed = true;
		for (Map.Entry<Attribute, UUID> entry : getPlayerAttributesMap().entrySet()) {
			removed = player.m_21051_(entry.getKey()).m_22127_(entry.getValue()) && removed;
		}
		// Fall back to removing any modifier named "morph" if a known UUID was missing
		if(!removed){
			getPlayerAttributesMap().forEach( (main_attribute,uuid) ->{
				AttributeInstance instance = player.m_21051_(main_attribute);
				for (AttributeModifier modifier : instance.m_22122_()) {
					if(modifier.m_22214_().contains("morph")) {
						player.m_21051_(instance.m_22099_()).m_22127_(modifier.m_22209_());	
					}
				}
			});
		}
	}

	/**
	 * The index into the list of morphAbilities keys that canBeUsed and tickAbility both use.
	 */
	public int getNextSelection(AbilityHolder holder) {
		return holder.getAdditionalTag().m_128451_("nextSelection");
	}

	public void setNextSelection(AbilityHolder holder,int index) {
		CompoundTag tag = holder.getAdditionalTag();
		tag.m_128405_("nextSelection", index);
		holder.setAdditionalTag(tag);
	}

	/**
	 * Parses the stored key string; an unknown or missing key yields an empty Optional.
	 */
	public Optional<EntityType<?>> getMorph(AbilityHolder holder) {
		return EntityType.m_20632_(holder.getAdditionalTag().m_128461_("morphedMob"));
	}

	public void setMorph(AbilityHolder holder,EntityType<?> entityType) {
		CompoundTag tag = holder.getAdditionalTag();
		tag.m_128359_("morphedMob", EntityType.m_20613_(entityType).toString());
		holder.setAdditionalTag(tag);
	}

	/**
	 * The list is read with tag type 8, which matches the StringTag entries added. Nothing checks
	 * for duplicates, so learning the same mob twice stores it twice.
	 */
	public void addLearnedMob(AbilityHolder holder,EntityType<?> entityType) {
		CompoundTag tag = holder.getAdditionalTag();
		ListTag tagList = tag.m_128437_("learnedMobs",8);
		tagList.add(StringTag.m_129297_(EntityType.m_20613_(entityType).toString()));
		tag.m_128365_("learnedMobs", tagList);
		holder.setAdditionalTag(tag);
	}

	/**
	 * Entries whose key no longer parses become empty Optionals rather than being dropped;
	 * addAdditionalInformationV2 flattens them out.
	 */
	public List<Optional<EntityType<?>>> getLearnedMobs(AbilityHolder holder) {
		CompoundTag tag = holder.getAdditionalTag();
		ListTag tagList = tag.m_128437_("learnedMobs",8);
		return tagList.stream().map(  t -> EntityType.m_20632_(t.m_7916_())  ).toList();
	}

	/**
	 * Checks only the registered morph map, not the learned list.
	 */
	public boolean canMorphInto(EntityType<?> target) {
		return AbilityHandler.morphAbilities.keySet().contains(target);
	}

	@Override
	public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
		liner.addAbilityLine("list", ChatFormatting.GOLD);
		// Every available morph is listed, green when it is among the learned mobs and red
		// otherwise.
		List<EntityType<?>> learnedMobs = getLearnedMobs(liner.getHolder()).stream().flatMap(Optional::stream).collect(Collectors.toList());
		AbilityHandler.morphAbilities.keySet().forEach(
				availableType -> liner.addAbilityLine(
						availableType.m_20676_().m_6881_().m_130940_(learnedMobs.contains(availableType)?ChatFormatting.GREEN:ChatFormatting.RED)
						)
				);
		super.addAdditionalInformationV2(liner);
	}

	@OnlyIn(Dist.CLIENT)
	public void renderModel(AbilityHolder holder) {

	}

	@Override
	protected MorphConfig getForgeConfig() {
		return (MorphConfig) AncientClassesConfig.SERVER.morphAbility;
	}

	/**
	 * Morph has no cooldown, cost or cast time, and its duration grows from 12000 to 24000 to
	 * 36000 across the three levels.
	 */
	public static class MorphConfig extends BaseConfig.BaseAbilityConfig {

		public MorphConfig(ForgeConfigSpec.Builder builder) {
			super(builder);
		}

		@Override
		protected List<? extends Number> setDefaultCooldown() {
			return Arrays.asList(0,0,0);
		}

		@Override
		protected List<? extends Number> setDefaultCosts() {
			return Arrays.asList(0,0,0);
		}

		@Override
		protected List<? extends Number> setDefaultDuration() {
			return Arrays.asList(12000,24000,36000);
		}

		@Override
		protected List3.List3I setDefaultCastv2() {
			return List3.List3I.of(0,0,0);
		}

		@Override
		protected RegistryObject<BaseAbility<?>> getRegistryObject() {
			return AbilityHandler.MORPH_ABILITY;
		}

		@Override
		public Unit2.IntegerUnit getUsedResource() {
			return Unit2.IntegerUnit.SOUL_POINT;
		}
	}
}
