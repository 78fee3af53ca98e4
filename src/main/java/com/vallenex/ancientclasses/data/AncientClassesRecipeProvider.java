/*
 * Builds the shaped crafting recipes for the mod's plant armor, sickles and sun hat, and passes
 * each finished recipe to the consumer given to m_245200_. Every recipe here uses
 * RecipeCategory.COMBAT. Two helpers produce the repeated shapes: plantArmor makes a chestplate
 * and leggings pair from two material items plus shared fixed keys, and sickleSingleMaterial makes
 * the sickle grid from one material. The result items come from ItemHandler through get() at the
 * moment each recipe is built.
 */
package com.vallenex.ancientclasses.data;

import com.vallenex.ancientclasses.handlers.ItemHandler;

import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class AncientClassesRecipeProvider extends RecipeProvider {

	public AncientClassesRecipeProvider(PackOutput packOutput) {
		super(packOutput);
	}

	/**
	 * Each call below builds its recipes and sends them straight to output. The wooden and stone
	 * sickles are written out inline because their X key is an item tag set with m_206416_, and
	 * sickleSingleMaterial only accepts a single Item.
	 */
	@Override
	protected void m_245200_(Consumer<FinishedRecipe> output) {

		// ---------- Plant Armors ----------
		plantArmor(output,
				ItemHandler.VINE_CHESTPLATE.get(),
				ItemHandler.VINE_LEGGINGS.get(),
				Items.f_41910_,
				Items.f_42029_);

		plantArmor(output,
				ItemHandler.WARPED_CHESTPLATE.get(),
				ItemHandler.WARPED_LEGGINGS.get(),
				Items.f_41907_,
				Items.f_41908_);

		plantArmor(output,
				ItemHandler.CHORUS_CHESTPLATE.get(),
				ItemHandler.CHORUS_LEGGINGS.get(),
				Items.f_41902_,
				Items.f_42731_);

		// ---------- Sickles ----------
		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, ItemHandler.WOODEN_SICKLE.get())
				.m_126127_('#', Items.f_42398_)
				.m_206416_('X', ItemTags.f_13168_)
				.m_126130_("XX")
				.m_126130_(" X")
				.m_126130_(" #")
				.m_126132_("has_stick", m_125977_(Items.f_42398_))
				.m_176498_(output);


		// Same grid as the wooden sickle, but the unlock trigger checks for any item in the tag
		// used for X, not for the # handle item.
		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, ItemHandler.STONE_SICKLE.get())
				.m_126127_('#', Items.f_42398_)
				.m_206416_('X', ItemTags.f_13165_)
				.m_126130_("XX")
				.m_126130_(" X")
				.m_126130_(" #")
				.m_126132_("has_cobblestone", m_206406_(ItemTags.f_13165_))
				.m_176498_(output);

		// For example, this call binds X to f_42416_, so the grid takes three of it plus one
		// handle item, and it unlocks under "has_iron_ingot" when that item is held.
		sickleSingleMaterial(output, ItemHandler.IRON_SICKLE.get(), Items.f_42416_, "has_iron_ingot");
		sickleSingleMaterial(output, ItemHandler.GOLD_SICKLE.get(), Items.f_42417_, "has_gold_ingot");
		sickleSingleMaterial(output, ItemHandler.DIAMOND_SICKLE.get(), Items.f_42415_, "has_diamond");
		// Unlike the shaped recipes, this takes the diamond sickle as an input item and the
		// netherite sickle as the result.
		m_246630_(output, ItemHandler.DIAMOND_SICKLE.get(), RecipeCategory.COMBAT, ItemHandler.NETHERITE_SICKLE.get());

		// ---------- Sun Hat ----------
		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, ItemHandler.SUNHAT_HELMET.get())
				.m_126127_('#', Items.f_42401_)
				.m_126127_('X', Items.f_42417_)
				.m_126130_("#X#")
				.m_126130_("# #")
				.m_126132_("has_string", m_125977_(Items.f_42401_))
				.m_176498_(output);
	}

	/**
	 * Emits two recipes that share the keys A, B, S and L but use different grids. The chestplate
	 * uses B twice, A once, L twice and S three times, which is eight cells. The leggings drop one
	 * S, which is seven cells. Both recipes unlock on the same "has_string" trigger.
	 */
	protected void plantArmor(Consumer<FinishedRecipe> output,
			Item chestplate, Item leggings, Item primary, Item secondary) {
		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, chestplate)
				.m_126127_('A', primary)
				.m_126127_('B', secondary)
				.m_126127_('S', Items.f_42401_) // String
				.m_206416_('L', ItemTags.f_13143_)
				.m_126130_("B B")
				.m_126130_("LAL")
				.m_126130_("SSS")
				.m_126132_("has_string", m_125977_(Items.f_42401_))
				.m_176498_(output);

		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, leggings)
				.m_126127_('A', primary)
				.m_126127_('B', secondary)
				.m_126127_('S', Items.f_42401_) // String
				.m_206416_('L', ItemTags.f_13143_)
				.m_126130_("BAB")
				.m_126130_("L L")
				.m_126130_("S S")
				.m_126132_("has_string", m_125977_(Items.f_42401_))
				.m_176498_(output);
	}

	/**
	 * Lays X over three cells in an L shape, with # below as the handle. The unlock criterion
	 * tests for the material itself, under the name the caller gives.
	 */
	protected void sickleSingleMaterial(Consumer<FinishedRecipe> output, Item sickle, Item material,
			String triggerName) {
		ShapedRecipeBuilder.m_245327_(RecipeCategory.COMBAT, sickle)
				.m_126127_('#', Items.f_42398_)
				.m_126127_('X', material)
				.m_126130_("XX")
				.m_126130_(" X")
				.m_126130_(" #")
				.m_126132_(triggerName, m_125977_(material))
				.m_176498_(output);
	}
}
