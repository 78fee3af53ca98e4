// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

// The brewing stand's potion mixes: base potion + ingredient -> result potion.
public class PotionBrewing {
    private static final List<Mix> POTION_MIXES = new ArrayList<>();

    /**
     * Registers one mix and no container mixes, unlike vanilla, which registers the full set of
     * brewing recipes.
     */
    public static void m_43499_() {
        m_43513_(Potions.f_43599_, Items.f_42588_, Potions.f_43602_);
    }

    public static void m_43513_(Potion from, Item ingredient, Potion to) {
        POTION_MIXES.add(new Mix(from, Ingredient.m_43929_(ingredient), to));
    }

    public static boolean m_43511_(ItemStack potion, ItemStack ingredient) {
        Potion base = PotionUtils.m_43579_(potion);
        return POTION_MIXES.stream().anyMatch(m -> m.from == base && m.ingredient.test(ingredient));
    }

    public static ItemStack m_43530_(ItemStack ingredient, ItemStack potion) {
        if (potion.m_41619_())
            return potion;
        Potion base = PotionUtils.m_43579_(potion);
        for (Mix mix : POTION_MIXES) {
            if (mix.from == base && mix.ingredient.test(ingredient))
                return PotionUtils.m_43549_(new ItemStack(potion.m_41720_()), mix.to);
        }
        return potion;
    }

    private record Mix(Potion from, Ingredient ingredient, Potion to) {
    }
}
