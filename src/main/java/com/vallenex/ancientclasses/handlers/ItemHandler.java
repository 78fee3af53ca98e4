/*
 * Declares the mod's items on one deferred register under the "ancientclasses" namespace: staffs,
 * lanternflails, plant-material chest and leg armour, a sun hat and a tier-by-tier set of sickles.
 * Each field holds a RegistryObject whose supplier builds the item only when the register's
 * registry event runs. Calling get() on any field therefore works only after that event. This is
 * why registerCauldronRecipes, which reads seven of these items, must be called later than item
 * registration.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.items.ItemArmorMaterials;
import com.vallenex.ancientclasses.items.ItemLanternflail;
import com.vallenex.ancientclasses.items.ItemSickle;
import com.vallenex.ancientclasses.items.ItemStaff;
import com.vallenex.ancientclasses.items.SunHatArmorItem;
import com.vallenex.ancientclasses.items.VegetableArmorItem;

import java.util.function.Supplier;

import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ItemHandler 
{
	/**
	 * Must stay above every item field: static fields initialise in source order, and each item
	 * field calls register(), which uses ITEMS, so moving this line down would leave ITEMS null
	 * and break class loading.
	 */
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "ancientclasses");
	
	/**
	 * The three staffs step up in tier from gold to diamond to netherite, and both float arguments
	 * rise with them (1/1.25, 2/1.5, 3/2).
	 */
	public static final RegistryObject<Item> GOLD_STAFF = register("gold_staff", () -> new ItemStaff(Tiers.GOLD, 1f, 1.25f));
	
	public static final RegistryObject<Item> DIAMOND_STAFF = register("diamond_staff", () -> new ItemStaff(Tiers.DIAMOND, 2f, 1.5f));
	
	public static final RegistryObject<Item> DRAGON_STAFF = register("dragon_staff", () -> new ItemStaff(Tiers.NETHERITE, 3f, 2f));
	
	/**
	 * All three lanternflails share Tiers.IRON, so only their two float arguments (1/2.5, 2/4.5,
	 * 3/6.5) set them apart.
	 */
	public static final RegistryObject<Item> FIRE_LANTERNFLAIL = register("fire_lanternflail", () -> new ItemLanternflail(Tiers.IRON, 1f, 2.5f));
	
	public static final RegistryObject<Item> SOUL_LANTERNFLAIL = register("soul_lanternflail", () -> new ItemLanternflail(Tiers.IRON, 2f, 4.5f));
	
	public static final RegistryObject<Item> BEACON_LANTERNFLAIL = register("beacon_lanternflail", () -> new ItemLanternflail(Tiers.IRON, 3f, 6.5f));
	
	/**
	 * Each armour material uses one int argument for both of its pieces (20736 for vines), and the
	 * chestplate always gets the larger float of its pair (1.2 against 1.1 here).
	 */
	public static final RegistryObject<Item> VINE_CHESTPLATE = register("vine_chestplate", () -> new VegetableArmorItem(ItemArmorMaterials.VINES, ArmorItem.Type.CHESTPLATE, 1.2f, 20736));
	
	public static final RegistryObject<Item> VINE_LEGGINGS = register("vine_leggings", () -> new VegetableArmorItem(ItemArmorMaterials.VINES, ArmorItem.Type.LEGGINGS, 1.1f, 20736));
	
	public static final RegistryObject<Item> WARPED_CHESTPLATE = register("warped_chestplate", () -> new VegetableArmorItem(ItemArmorMaterials.WARPED, ArmorItem.Type.CHESTPLATE, 1.4f, 475696));
	
	public static final RegistryObject<Item> WARPED_LEGGINGS = register("warped_leggings", () -> new VegetableArmorItem(ItemArmorMaterials.WARPED, ArmorItem.Type.LEGGINGS, 1.2f, 475696));
	
	public static final RegistryObject<Item> CHORUS_CHESTPLATE = register("chorus_chestplate", () -> new VegetableArmorItem(ItemArmorMaterials.CHORUS, ArmorItem.Type.CHESTPLATE, 1.6f, 4675222));
	
	public static final RegistryObject<Item> CHORUS_LEGGINGS = register("chorus_leggings", () -> new VegetableArmorItem(ItemArmorMaterials.CHORUS, ArmorItem.Type.LEGGINGS, 1.3f, 4675222));
	
	/**
	 * Only the helmet slot is built from SunHatArmorItem rather than VegetableArmorItem, and it is
	 * one of the seven items that registerCauldronRecipes handles.
	 */
	public static final RegistryObject<Item> SUNHAT_HELMET = register("sunhat_helmet", () -> new SunHatArmorItem(ItemArmorMaterials.SUNHAT, ArmorItem.Type.HELMET, 1.25f, 16777215));
	
	
	/**
	 * Sickles take one float besides the tier; gold gets 1f, the same as wood, while the other
	 * tiers climb from 2f to 5f.
	 */
	public static final RegistryObject<Item> WOODEN_SICKLE = register("wooden_sickle", () -> new ItemSickle(Tiers.WOOD, 1f));
	
	public static final RegistryObject<Item> STONE_SICKLE = register("stone_sickle", () -> new ItemSickle(Tiers.STONE, 2f));
	
	public static final RegistryObject<Item> IRON_SICKLE = register("iron_sickle", () -> new ItemSickle(Tiers.IRON, 3f));
	
	public static final RegistryObject<Item> GOLD_SICKLE = register("gold_sickle", () -> new ItemSickle(Tiers.GOLD, 1f));
	
	public static final RegistryObject<Item> DIAMOND_SICKLE = register("diamond_sickle", () -> new ItemSickle(Tiers.DIAMOND, 4f));
	
	public static final RegistryObject<Item> NETHERITE_SICKLE = register("netherite_sickle", () -> new ItemSickle(Tiers.NETHERITE, 5f));
	
	/**
	 * T is inferred from the target type, so with fields typed RegistryObject<Item> it becomes
	 * Item and any subclass supplier fits; the name becomes the registry path under the
	 * "ancientclasses" namespace.
	 */
	private static <T extends Item> RegistryObject<T> register(final String name, final Supplier<T> supplier)
	{
		return ITEMS.register(name, supplier);
	}
	
	/**
	 * Every line calls get() on a registered item, so this must run after item registration. Each
	 * put stores the same f_175615_ value under one armour item, and a repeat call just replaces
	 * the existing entries.
	 */
	public static void registerCauldronRecipes()
	{
		CauldronInteraction.f_175607_.put(VINE_CHESTPLATE.get(), CauldronInteraction.f_175615_);
		CauldronInteraction.f_175607_.put(VINE_LEGGINGS.get(), CauldronInteraction.f_175615_);
		CauldronInteraction.f_175607_.put(WARPED_CHESTPLATE.get(), CauldronInteraction.f_175615_);
		CauldronInteraction.f_175607_.put(WARPED_LEGGINGS.get(), CauldronInteraction.f_175615_);
		CauldronInteraction.f_175607_.put(CHORUS_CHESTPLATE.get(), CauldronInteraction.f_175615_);
		CauldronInteraction.f_175607_.put(CHORUS_LEGGINGS.get(), CauldronInteraction.f_175615_);
		CauldronInteraction.f_175607_.put(SUNHAT_HELMET.get(), CauldronInteraction.f_175615_);
	}
}
