// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

// Matches stacks of the given items, or of the items in an item tag.
public class Ingredient implements Predicate<ItemStack> {
    private final Item[] items;
    private final TagKey<Item> tag;

    private Ingredient(Item[] items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::m_5456_).toArray(Item[]::new), null);
    }

    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(null, tag);
    }

    public ItemStack[] m_43908_() {
        Item[] matching = tag == null ? items : ForgeRegistries.ITEMS.tags().getTag(tag).stream().toArray(Item[]::new);
        return Arrays.stream(matching).map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null)
            return false;
        if (tag != null)
            return stack.m_204117_(tag);
        // An ingredient built from no items matches nothing in this stub, while Minecraft's empty
        // ingredient matches an empty stack.
        return Arrays.stream(items).anyMatch(stack::m_150930_);
    }

    public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        if (tag != null) {
            json.addProperty("tag", tag.f_203868_().toString());
            return json;
        }
        if (items.length == 1) {
            json.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(items[0])));
            return json;
        }
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        for (Item item : items) {
            JsonObject one = new JsonObject();
            one.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
            array.add(one);
        }
        return array;
    }
}
