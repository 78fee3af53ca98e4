package com.vallenex.ancientclasses.items;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Armor materials, leather-like. Constructor arguments are name, durability multiplier, defense
 * per type (helmet, chestplate, leggings, boots), enchantment value, then repair ingredient, which
 * is the primary material of the item's recipe.
 */
public enum ItemArmorMaterials implements ArmorMaterial {
	/**
	 * All four share the defenses 1, 3, 2, 1 and differ only in durability, enchantment value and
	 * repair item.
	 */
	VINES("vines", 5, new int[]{1, 3, 2, 1}, 15, () -> {
		return Ingredient.m_43929_(new ItemLike[]{Items.f_41910_});
	}),
	WARPED("warped", 7, new int[]{1, 3, 2, 1}, 17, () -> {
		return Ingredient.m_43929_(new ItemLike[]{Items.f_41907_});
	}),
	CHORUS("chorus", 9, new int[]{1, 3, 2, 1}, 20, () -> {
		return Ingredient.m_43929_(new ItemLike[]{Items.f_41902_});
	}),
	SUNHAT("sunhat", 5, new int[]{1, 3, 2, 1}, 15, () -> {
		return Ingredient.m_43929_(new ItemLike[]{Items.f_42401_});
	});

	/**
	 * Durability of each type per point of multiplier, as the game's own armors have it: helmet,
	 * chestplate, leggings, boots.
	 */
	private static final int[] HEALTH_PER_TYPE = new int[]{11, 16, 15, 13};

	private final String name;
	private final int durabilityMultiplier;
	private final int[] defenseForType;
	private final int enchantmentValue;
	/**
	 * Lazy, so the repair ingredient is built on first request rather than while the enum
	 * initialises.
	 */
	private final LazyLoadedValue<Ingredient> repairIngredient;

	private ItemArmorMaterials(String pName, int pDurabilityMultiplier, int[] pDefenseForType, int pEnchantmentValue, Supplier<Ingredient> pRepairIngredient) {
		this.name = pName;
		this.durabilityMultiplier = pDurabilityMultiplier;
		this.defenseForType = pDefenseForType;
		this.enchantmentValue = pEnchantmentValue;
		this.repairIngredient = new LazyLoadedValue<>(pRepairIngredient);
	}

	@Override
	public int m_266425_(ArmorItem.Type type) {
		// Indexed by the type's ordinal, so HEALTH_PER_TYPE must follow the type's declaration
		// order; e.g. a CHORUS chestplate gets 16 × 9 = 144.
		return HEALTH_PER_TYPE[type.ordinal()] * this.durabilityMultiplier;
	}

	@Override
	public int m_7366_(ArmorItem.Type type) {
		// Same ordinal indexing; every defense array needs one entry per type, four in all.
		return this.defenseForType[type.ordinal()];
	}

	@Override
	public int m_6646_() {
		return this.enchantmentValue;
	}

	@Override
	public SoundEvent m_7344_() {
		return SoundEvents.f_11678_;
	}

	@Override
	public Ingredient m_6230_() {
		return this.repairIngredient.m_13971_();
	}

	/**
	 * The armor textures are looked up under this mod's namespace.
	 */
	@Override
	public String m_6082_() {
		return "ancientclasses:" + this.name;
	}

	@Override
	public float m_6651_() {
		return 0.0F;
	}

	@Override
	public float m_6649_() {
		return 0.0F;
	}

}
