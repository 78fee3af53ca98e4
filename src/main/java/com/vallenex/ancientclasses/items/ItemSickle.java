/*
 * Defines a tiered weapon with fixed main-hand modifiers and a few extra enchantment options. With
 * SOUL_STEAL, each hit by a player restores soul points on the server and syncs them to the
 * client. Hits cost one point and breaking blocks costs two.
 */
package com.vallenex.ancientclasses.items;

import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.EnchantmentHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.ITooltipExtend;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.DamageEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(value = Dist.CLIENT, _interface = ITooltipExtend.class)
public class ItemSickle extends TieredItem {
    /**
     * Built once and returned as the same instance for every main-hand query.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * Adds weaponDamage flat to the first attribute and a fixed -2.8 to the second.
     */
    public ItemSickle(Tier tier, float weaponDamage) {
        super(tier, new Properties());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon Modifier", weaponDamage, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon Modifier", -2.8, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Also accepts every DamageEnchantment and one extra vanilla enchantment.
        boolean theRest = enchantment instanceof DamageEnchantment || enchantment == Enchantments.f_44982_;
        return super.canApplyAtEnchantingTable(stack, enchantment) || theRest;
    }

    /**
     * Damage + break tracker.
     */
    @Override
    public boolean m_7579_( ItemStack stack, LivingEntity target, LivingEntity player) {
        // Restores one soul per SOUL_STEAL level, e.g. level 3 calls restoreSoul(3, 0.0f). This
        // only happens on the server and only when the attacker is a Player, and the sync call
        // then pushes the new state to that player.
        int lvl = EnchantmentHelper.m_44843_(EnchantmentHandler.SOUL_STEAL.get(), stack);
        if (!target.m_9236_().f_46443_ && lvl > 0 && player instanceof Player){
            ((Player) player).getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(provider -> {
                provider.getSoulData().restoreSoul(lvl, 0.0f);
                PacketHandler.syncServerBranchesProvider((Player) player);
            });
        }
        stack.m_41622_(1, player, ((p_220045_0_) -> {
            p_220045_0_.m_21166_(EquipmentSlot.MAINHAND);
        }));
        return true;
    }

    @Override
    public int m_6473_() {
        // Adds 5 to the inherited value, e.g. 14 becomes 19.
        return super.m_6473_() + 5;
    }

    @Override
    public boolean m_6813_( ItemStack stack,  Level worldIn,  BlockState state,  BlockPos pos,  LivingEntity entityLiving) {
        // Non-zero blocks cost two points, twice what a hit costs.
        if (state.m_60800_(worldIn, pos) != 0.0) {
            stack.m_41622_(2, entityLiving, ((p_220038_0_) -> {
                p_220038_0_.m_21166_(EquipmentSlot.MAINHAND);
            }));
        }
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots defer to the superclass.
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }
}
