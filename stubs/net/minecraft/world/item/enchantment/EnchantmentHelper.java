// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

// Enchantments live in the stack's tag: a list "Enchantments" ("StoredEnchantments" on books)
// of {id:"ns:path", lvl:short}.
public class EnchantmentHelper {
    public static CompoundTag m_182443_(ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }

    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
    }

    public static ResourceLocation m_182446_(CompoundTag tag) {
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    public static int m_182438_(CompoundTag tag) {
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_())
            return 0;
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(m_182446_(entry)))
                return m_182438_(entry);
        }
        return 0;
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return m_44882_(stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_());
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null)
                map.put(enchantment, m_182438_(entry));
        }
        return map;
    }

    // After a hit: what the hurt entity's enchantments do back (thorns and the like).
    public static void m_44823_(LivingEntity user, Entity attacker) {
        // Only the hurt entity's equipment is visited in this stub; Minecraft also runs these
        // effects for the attacker's main-hand item when the attacker is a player.
        if (user != null)
            for (ItemStack stack : user.m_20158_())
                m_44882_(stack.m_41785_()).forEach((e, lvl) -> e.m_7675_(user, attacker, lvl));
    }

    // After a hit: what the attacker's enchantments do to the target.
    public static void m_44896_(LivingEntity user, Entity target) {
        // Each equipped stack is visited once in this stub; Minecraft additionally runs the
        // main-hand item again when the user is a player.
        if (user != null)
            for (ItemStack stack : user.m_20158_())
                m_44882_(stack.m_41785_()).forEach((e, lvl) -> e.m_7677_(user, target, lvl));
    }

    public static float m_44833_(ItemStack stack, MobType type) {
        float bonus = 0;
        for (Map.Entry<Enchantment, Integer> e : m_44882_(stack.m_41785_()).entrySet())
            bonus += e.getKey().m_7335_(e.getValue(), type);
        return bonus;
    }
}
