/*
 * Registers one mob effect and two potions on deferred registers under "ancientclasses", and links
 * them with two brewing steps. Both potion suppliers call RECOVER.get(), so they can be built only
 * after the effect register has run. registerRecipes also calls get() on both potions, so it must
 * be called after registration.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.world.effect.InstantRecoverMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class PotionHandler
{
	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "ancientclasses");
	public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(ForgeRegistries.POTIONS, "ancientclasses");
	
	/**
	 * Both potions below are built on this effect, and the hex number is the second constructor
	 * argument passed to InstantRecoverMobEffect.
	 */
	public static final RegistryObject<MobEffect> RECOVER = EFFECTS.register("instantaneous_soul", () -> new InstantRecoverMobEffect(MobEffectCategory.BENEFICIAL, 0x07E2FC));
	
	/**
	 * Duration 1 with the default amplifier 0. The strong form raises the amplifier to 1 and is
	 * given the name "recovering", so it shares the base potion's name.
	 */
	public static final RegistryObject<Potion> RECOVERING = POTIONS.register("recovering", () -> new Potion(new MobEffectInstance(RECOVER.get(), 1)));
	public static final RegistryObject<Potion> STRONG_RECOVERING = POTIONS.register("strong_recovering", () -> new Potion("recovering", new MobEffectInstance(RECOVER.get(), 1, 1)));
		
	/**
	 * The steps chain: the first one's result, RECOVERING, is the second one's input, so
	 * STRONG_RECOVERING is reachable only after brewing RECOVERING.
	 */
	public static void registerRecipes()
	{
		PotionBrewing.m_43513_(Potions.f_43602_, Items.f_42780_, RECOVERING.get());
		PotionBrewing.m_43513_(RECOVERING.get(), Items.f_42525_, STRONG_RECOVERING.get());
	}
}
