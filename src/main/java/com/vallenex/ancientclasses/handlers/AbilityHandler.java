/*
 * Declares the mod's abilities as deferred entries in a custom registry named
 * ancientclasses:abilities, one RegistryObject field per ability. Each supplier builds its ability
 * instance only when the DeferredRegister runs its registrations, so a field's get() works only
 * after that. Imitation abilities are wrapped in registerMorph, which also records them in
 * morphAbilities keyed by entity type, giving a two-way lookup between entity types and their
 * morph ability.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.NoAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.BargainAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.BonePassive;
import com.vallenex.ancientclasses.abilities.bonebranch.GhastlingAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.LeechAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.SoulBoundAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.AncientRitualAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.CondenseMagicAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.DiamondPassive;
import com.vallenex.ancientclasses.abilities.diamondbranch.RouseMagicAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.ScatterMagicAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.AgileHandsAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.FeatherPassive;
import com.vallenex.ancientclasses.abilities.featherbranch.HunterHintsAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.PreciseShotAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.SlideHookAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.EquilibrateAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.ImitateAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.LeafPassive;
import com.vallenex.ancientclasses.abilities.leafbranch.MorphAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.OvergrowthAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.BoostAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.CoverAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.DashAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.ProtectAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.StonePassive;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class AbilityHandler {
	
	/**
	 * Paths are placed under the "ancientclasses" namespace, so "boost_ability" becomes
	 * ancientclasses:boost_ability; renaming a string changes that id.
	 */
	public static final DeferredRegister<BaseAbility<?>> ABILITIES = DeferredRegister.create(new ResourceLocation("ancientclasses", "abilities"), "ancientclasses");


	/**
	 * Two-argument calls resolve to this helper, not to the RegisterEvent overload below; every
	 * field here infers T as BaseAbility<?>.
	 */
	private static <T extends BaseAbility<?>> RegistryObject<T> register(String name, Supplier<T> supplier) {
		return ABILITIES.register(name, supplier);
	}
	
	/**
	 * The placeholder ability is registered like any other, with its own id
	 * ancientclasses:no_ability.
	 */
	public static final RegistryObject<BaseAbility<?>> NO_ABILITY = register("no_ability",
			() -> new NoAbility());
	
	/**
	 * Entries come in blocks of five per branch package: stonebranch, then diamondbranch,
	 * bonebranch and featherbranch, each ending with that package's passive class.
	 */
	public static final RegistryObject<BaseAbility<?>> BOOST_ABILITY = register("boost_ability",
			() -> new BoostAbility());
	public static final RegistryObject<BaseAbility<?>> PROTECT_ABILITY = register("protect_ability",
			() -> new ProtectAbility());
	public static final RegistryObject<BaseAbility<?>> DASH_ABILITY = register("dash_ability",
			() -> new DashAbility());
	public static final RegistryObject<BaseAbility<?>> COVER_ABILITY = register("cover_ability",
			() -> new CoverAbility());
	public static final RegistryObject<BaseAbility<?>> STONE_PASSIVE = register("stone_passive",
			() -> new StonePassive());
	
	public static final RegistryObject<BaseAbility<?>> CONDENSE_MAGIC_ABILITY = register("condense_magic_ability",
			() -> new CondenseMagicAbility());
	public static final RegistryObject<BaseAbility<?>> SCATTER_MAGIC_ABILITY = register("scatter_magic_ability",
	() -> new ScatterMagicAbility());
	public static final RegistryObject<BaseAbility<?>> ROUSE_MAGIC_ABILITY = register("rouse_magic_ability",
	() -> new RouseMagicAbility());
	/**
	 * Java code uses the field name ANCIENT_RITAL_ABILITY, while anything looking up by id uses
	 * ancient_ritual_ability.
	 */
	public static final RegistryObject<BaseAbility<?>> ANCIENT_RITAL_ABILITY = register("ancient_ritual_ability",
	() -> new AncientRitualAbility());
	public static final RegistryObject<BaseAbility<?>> DIAMOND_PASSIVE = register("diamond_passive",
	() -> new DiamondPassive());
	
	
	public static final RegistryObject<BaseAbility<?>> LEECH_ABILITY = register("leech_ability",
			() -> new LeechAbility());
	public static final RegistryObject<BaseAbility<?>> BARGAIN_ABILITY = register("bargain_ability",
			() -> new BargainAbility());
	public static final RegistryObject<BaseAbility<?>> GHASTLING_ABILITY = register("ghastling_ability",
			() -> new GhastlingAbility());
	public static final RegistryObject<BaseAbility<?>> SOULBOUND_ABILITY = register("soulbound_ability",
			() -> new SoulBoundAbility());
	public static final RegistryObject<BaseAbility<?>> BONE_PASSIVE = register("bone_passive",
			() -> new BonePassive());
	
	public static final RegistryObject<BaseAbility<?>> PRECISE_SHOT_ABILITY = register("precise_shot_ability",
			() -> new PreciseShotAbility());
	public static final RegistryObject<BaseAbility<?>> AGILE_HANDS_ABILITY = register("agile_hands_ability",
			() -> new AgileHandsAbility());
	public static final RegistryObject<BaseAbility<?>> SLIDE_HOOK_ABILITY = register("slide_hook_ability",
			() -> new SlideHookAbility());
	public static final RegistryObject<BaseAbility<?>> HUNTER_HINTS_ABILITY = register("hunter_hints_ability",
			() -> new HunterHintsAbility());
	public static final RegistryObject<BaseAbility<?>> FEATHER_PASSIVE = register("feather_passive",
	() -> new FeatherPassive());
	
	/**
	 * Filled only as the registerMorph suppliers run, so it stays empty until registration.
	 * HashBiMap.put replaces the value for an existing key, but throws IllegalArgumentException
	 * when the same ability is already bound to another entity type.
	 */
	public static final BiMap<EntityType<?>, BaseAbility<?>> morphAbilities = HashBiMap.create();

	/**
	 * Returns its argument unchanged so it can wrap a constructor inside a supplier; a second
	 * morph reporting the same getEntityType() replaces the first in the map.
	 */
	public static <F extends ImitateAbility> F registerMorph(F data) {
		morphAbilities.put(data.getEntityType(), data);
		return data;
	}
	
	/**
	 * The leaf block follows the same five-entry shape, but its imitation entries also pass
	 * through registerMorph.
	 */
	public static final RegistryObject<BaseAbility<?>> EQUILIBRATE_ABILITY = register("equilibrate_ability",
			() -> new EquilibrateAbility());
	/**
	 * Registered under imitate_ability_player and added to morphAbilities under whatever type
	 * ImitateAbility.PlayerAbility reports.
	 */
	public static final RegistryObject<BaseAbility<?>> IMITATE_ABILITY = register("imitate_ability_player",
			() -> registerMorph(new ImitateAbility.PlayerAbility()));
	public static final RegistryObject<BaseAbility<?>> OVERGROWTH_ABILITY = register("overgrowth_ability",
			() -> new OvergrowthAbility());
	public static final RegistryObject<BaseAbility<?>> MORPH_ABILITY = register("morph_ability",
			() -> new MorphAbility());
	public static final RegistryObject<BaseAbility<?>> LEAF_PASSIVE = register("leaf_passive",
	() -> new LeafPassive());
	
	/**
	 * Both lambdas get the holder and the player. The first returns m_150930_(Items.f_42446_) on
	 * the result of player.m_21206_(). The second passes OFF_HAND and a new ItemStack of
	 * Items.f_42455_, the same item as the second constructor argument, to m_21008_.
	 */
	public static final RegistryObject<BaseAbility<?>> COW_ABILITY = register(
			"imitate_ability_cow",
			() -> registerMorph(new ImitateAbility.SimpleAbility(EntityType.f_20557_, Items.f_42455_, "textures/entity/cow/cow.png", (holder, player) -> player.m_21206_().m_150930_(Items.f_42446_), (holder, player) -> player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42455_)))));
	/**
	 * The three AddEffectAbility entries share one shape: entity type, item, texture path and the
	 * MobEffect handed to the ability.
	 */
	public static final RegistryObject<BaseAbility<?>> TURTLE_ABILITY = register(
			"imitate_ability_turtle",
			() -> registerMorph(new ImitateAbility.AddEffectAbility(EntityType.f_20490_, Items.f_42354_, "textures/entity/turtle/big_sea_turtle.png", MobEffects.f_19606_)));
	public static final RegistryObject<BaseAbility<?>> OCELOT_ABILITY = register(
			"imitate_ability_ocelot",
			() -> registerMorph(new ImitateAbility.AddEffectAbility(EntityType.f_20505_, Items.f_42526_, "textures/entity/cat/ocelot.png", MobEffects.f_19596_)));
	public static final RegistryObject<BaseAbility<?>> CHICKEN_ABILITY = register(
			"imitate_ability_chicken",
			() -> registerMorph(new ImitateAbility.AddEffectAbility(EntityType.f_20555_, Items.f_42402_, "textures/entity/chicken.png", MobEffects.f_19591_)));
	/**
	 * SpawnInk takes the same first three arguments with no effect.
	 */
	public static final RegistryObject<BaseAbility<?>> SQUID_ABILITY = register(
			"imitate_ability_squid",
			() -> registerMorph(new ImitateAbility.SpawnInk(EntityType.f_20480_, Items.f_42532_, "textures/entity/squid/squid.png")));
	/**
	 * MountAbility takes no arguments, so the entity type it is keyed under comes from inside that
	 * class.
	 */
	public static final RegistryObject<BaseAbility<?>> PIG_ABILITY = register(
			"imitate_ability_pig",
			() -> registerMorph(new ImitateAbility.MountAbility()));

	/**
	 * The mod-bus EventBusSubscriber annotation attaches this static method to each RegisterEvent
	 * fired on that bus; the ability entries themselves go through ABILITIES.
	 */
	@SubscribeEvent
	public static void register(RegisterEvent event) {
	}
	
}
