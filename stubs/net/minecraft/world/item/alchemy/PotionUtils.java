// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

// A stack's potion is the id string "Potion" in its tag.
public class PotionUtils {
    public static Potion m_43579_(ItemStack stack) {
        return m_43577_(stack.m_41783_());
    }

    public static Potion m_43577_(CompoundTag tag) {
        return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_("Potion"));
    }

    // The potion's effects, then those of the tag's "CustomPotionEffects" list
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>(m_43579_(stack).m_43488_());
        ListTag custom = stack.m_41783_() == null ? new ListTag() : stack.m_41783_().m_128437_("CustomPotionEffects", 10);
        for (int i = 0; i < custom.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.m_82722_(custom.m_128728_(i));
            if (effect != null) effects.add(effect);
        }
        return effects;
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        if (potion == Potions.f_43598_)
            stack.m_41749_("Potion");
        else
            stack.m_41784_().m_128359_("Potion", id.toString());
        return stack;
    }
}
