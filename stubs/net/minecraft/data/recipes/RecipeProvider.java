// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/** Writes every recipe the subclass builds to data/<ns>/recipes/<path>.json. */
public abstract class RecipeProvider implements DataProvider {
    private final PackOutput.PathProvider recipePathProvider;

    public RecipeProvider(PackOutput output) {
        this.recipePathProvider = output.m_245269_(PackOutput.Target.DATA_PACK, "recipes");
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput output) {
        Set<ResourceLocation> ids = new HashSet<>();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        m_245200_(recipe -> {
            if (!ids.add(recipe.m_6445_())) throw new IllegalStateException("Duplicate recipe " + recipe.m_6445_());
            // Only the recipe JSON is written; the game's provider also writes each recipe's
            // unlock advancement, which this stub never builds.
            writes.add(DataProvider.m_253162_(output, recipe.m_125966_(), recipePathProvider.m_245731_(recipe.m_6445_())));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> output);

    @Override
    public String m_6055_() { return "Recipes"; }

    protected static InventoryChangeTrigger.TriggerInstance m_125977_(ItemLike item) {
        return new InventoryChangeTrigger.TriggerInstance(item.m_5456_(), null);
    }

    protected static InventoryChangeTrigger.TriggerInstance m_206406_(TagKey<Item> tag) {
        return new InventoryChangeTrigger.TriggerInstance(null, tag);
    }

    /**
     * Netherite upgrade at the smithing table: template + base item + netherite ingot. Like the
     * game, the id is the result's path + "_smithing" in the minecraft namespace.
     */
    protected static void m_246630_(Consumer<FinishedRecipe> output, Item base, RecipeCategory category, Item result) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:smithing_transform");
        json.add("template", ingredient("item", ForgeRegistries.ITEMS.getKey(Items.f_265918_)));
        json.add("base", ingredient("item", ForgeRegistries.ITEMS.getKey(base)));
        json.add("addition", ingredient("item", ForgeRegistries.ITEMS.getKey(Items.f_42418_)));
        json.add("result", ingredient("item", ForgeRegistries.ITEMS.getKey(result)));
        // The category argument is unused; in the game it only picks the advancement's folder.
        output.accept(new Recipe(new ResourceLocation(ForgeRegistries.ITEMS.getKey(result).m_135815_() + "_smithing"), json));
    }

    static JsonObject ingredient(String kind, ResourceLocation id) {
        JsonObject json = new JsonObject();
        json.addProperty(kind, id.toString());
        return json;
    }

    record Recipe(ResourceLocation m_6445_, JsonObject m_125966_) implements FinishedRecipe {
    }
}
