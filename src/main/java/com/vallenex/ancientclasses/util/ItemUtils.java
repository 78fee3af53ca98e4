/*
 * Static helpers that build lookup collections on first use and keep them in static fields, plus
 * registry-key strings for items and stacks. Each getter fills its collection only while it is
 * empty, so a result that comes out empty is rebuilt on every call. getAllFoodSuppliers and
 * getFlowers replace their list, while the other two getters add into the existing collection.
 */
package com.vallenex.ancientclasses.util;

import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.handlers.PotionHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemUtils {
	private static List<Item> foodItems = new ArrayList<Item>();
	/**
	 * Insertion order is kept: config entries first, then the two potion stacks.
	 */
	private static Map<ItemStack, Number> soulItems = new LinkedHashMap<ItemStack, Number>();
	private static List<Item> baseStone = new ArrayList<Item>();
	private static List<Item> flower = new ArrayList<Item>();

	public static List<Item> getAllFoodSuppliers() {
		if (foodItems.isEmpty()) 
			foodItems = ForgeRegistries.ITEMS.getValues().stream().filter(item -> item.m_41472_())
				.collect(Collectors.toList());
		return foodItems;
	}
	
	public static Map<ItemStack, Number> getCommonSoulSuppliers() {
		if (soulItems.isEmpty()) {
			soulItems.putAll(AncientClassesConfig.SERVER.soulItems.get());
			// Added after the config map, so these two entries are put in on top of whatever the
			// config supplied.
			soulItems.put(PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
					PotionHandler.RECOVERING.get()), 8);
			soulItems.put(PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
					PotionHandler.STRONG_RECOVERING.get()), 16);
		}
		return soulItems;
	}

	public static List<Item> getBaseStoneTypes() {
		// Items from both block tags come first, then the three single blocks; the list keeps
		// repeats, so an item from a tag that is added again appears twice.
		if (baseStone.isEmpty()) {
			baseStone.addAll(ForgeRegistries.BLOCKS.tags().getTag(BlockTags.f_13061_).stream()
					.map(block -> Item.m_41439_(block)).collect(Collectors.toList()));

			baseStone.addAll(ForgeRegistries.BLOCKS.tags().getTag(BlockTags.f_13062_).stream()
					.map(block -> Item.m_41439_(block)).collect(Collectors.toList()));

			baseStone.add(Item.m_41439_(Blocks.f_50652_));

			baseStone.add(Item.m_41439_(Blocks.f_50079_));

			baseStone.add(Item.m_41439_(Blocks.f_152551_));
		}
		return baseStone;
	}

	public static List<Item> getFlowers() {
		if (flower.isEmpty()) 
			flower = ForgeRegistries.BLOCKS.getValues().stream().filter(block -> block instanceof FlowerBlock)
				.map(block -> Item.m_41439_(block)).collect(Collectors.toList());
		return flower;
	}
	
	public static String serialize(Item stack) {
		return ForgeRegistries.ITEMS.getKey(stack).toString().toString();
	}
	
	public static String serialize(ItemStack stack) {
		// The tag text from m_7916_() is appended straight after the key, and with a null
		// m_41783_() only the key is left, so untagged stacks of one item give equal strings.
		return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString()+(stack.m_41783_() != null ? stack.m_41783_().m_7916_() : "");
	}
	
}
