/*
 * A dyeable armor item with a percent factor and a flower inventory saved per stack under
 * "flowerInventory". readInventory and saveInventory convert between that tag and an
 * ArmorInventory. Using a legs-slot piece with m_6144_() true opens a FlowerContainer over the
 * read inventory on the server. damageItem gives the flowers back to the player before the hit
 * that breaks the stack, the tooltip shows the first stored flower, and getModifier sums the
 * percent of all worn pieces.
 */
package com.vallenex.ancientclasses.items;

import com.vallenex.ancientclasses.interfaces.ITooltipExtend;
import com.vallenex.ancientclasses.util.ArmorInventory;
import com.vallenex.ancientclasses.util.FlowerContainer;

import java.util.List;
import java.util.ListIterator;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(value = Dist.CLIENT, _interface = ITooltipExtend.class)
public class VegetableArmorItem extends ArmorItem implements ITooltipExtend, DyeableLeatherItem {

    private final float percent;
    /**
     * Always replaced by the constructor's color argument; m_41121_ falls back to it when the
     * stack has no color.
     */
    private int defaultColor = 16777215;

    public VegetableArmorItem(ArmorMaterial materialIn, Type slot, float value,int color) {
        super(materialIn, slot,new Item.Properties());
        this.percent = value;
        this.defaultColor = color;
    }

    @Override
    public int m_41121_(ItemStack stack) {
        CompoundTag compoundtag = stack.m_41737_("display");
        return compoundtag != null && compoundtag.m_128425_("color", 99) ? compoundtag.m_128451_("color") : this.defaultColor;
    }


    public float getPercent() {
        return percent;
    }

    /**
     * Starts at 1 and adds percent - 1 for each VegetableArmorItem returned by m_6168_(): pieces
     * of 1.1 and 1.2 give 1 + 0.1 + 0.2 = 1.3.
     */
    public static float getModifier(Player player) {
        float factor = 1;
        for (ItemStack stack : player.m_6168_()) {
            if(stack.m_41720_() instanceof VegetableArmorItem){
                factor += ((VegetableArmorItem) stack.m_41720_()).getPercent()-1;
            }
        }
        return factor;
    }

    /**
     * Returns a new, empty inventory when the list key is missing. Each call returns a new object,
     * so changes reach the stack only through saveInventory.
     */
    public ArmorInventory readInventory(ItemStack holder) {
        CompoundTag tag = holder.m_41784_();
        ArmorInventory inv  = new ArmorInventory();
        if (tag.m_128425_("flowerInventory", 9)) {
            inv.m_7797_(tag.m_128437_("flowerInventory", 10));
        }
        return inv;
    }

    /**
     * Replaces the whole "flowerInventory" entry with the inventory's m_7927_() output.
     */
    public void saveInventory(ItemStack holder, ArmorInventory inventory) {
        CompoundTag tag = holder.m_41784_();
        tag.m_128365_("flowerInventory", inventory.m_7927_());
        holder.m_41751_(tag);
    }

    // When the armor is about to break, its stored flowers are handed back to the player first.
    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // Only when this damage would reach the max is the inventory emptied; other damage goes
        // through the normal path.
        if (stack.m_41773_() + amount >= stack.m_41776_()) {
            // Only players get their flowers back; for other entities the stack reaches its limit
            // with the inventory left in its tag.
            if(stack.m_41720_() instanceof VegetableArmorItem && entity instanceof Player){
                VegetableArmorItem armor = (VegetableArmorItem) stack.m_41720_();
                Player player= (Player) entity;
                ArmorInventory inv = armor.readInventory(stack);
                for (int i = 0; i< inv.m_6643_(); i++) {
                    // Each slot is passed to the player's m_7197_ and then cleared. The emptied
                    // inventory is then saved, so the tag no longer holds those flowers.
                    player.m_7197_(inv.m_8020_(i), false, false);
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
                inv.m_6211_();
                armor.saveInventory(stack, inv);
            }
            // Returns the damage left to the max, so the stack breaks.
            return stack.m_41776_() - stack.m_41773_();
        }
        // Below the limit, for example damage 100 of 260 plus 3, the superclass handles the
        // damage. At 250 of 260 plus 15, the branch above returns 10 instead.
        return super.damageItem(stack, amount, entity, onBroken);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        // Only a legs-slot item with m_6144_() true opens the menu, and only when world.f_46443_
        // is false. The container gets the inventory object just read, with m_7626_(itemstack) as
        // its title.
        if (LivingEntity.m_147233_(itemstack).equals(EquipmentSlot.LEGS) && player.m_6144_()) {
            if (!world.f_46443_) {
                ArmorInventory inv = readInventory(itemstack);
                player.m_5893_(new SimpleMenuProvider(((containerId, playerInventory, menuPlayer) ->
                        new FlowerContainer(containerId, playerInventory, inv)), m_7626_(itemstack)));
            }

            return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
        } else {
            // Normal equip path. When m_7500_() is true and the result is SUCCESS or CONSUME, a
            // copy of the empty stack is returned instead of the result's stack.
            InteractionResultHolder<ItemStack> result = super.m_7203_(world, player, hand);
            if (player.m_7500_() && (result.m_19089_() == InteractionResult.SUCCESS || result.m_19089_() == InteractionResult.CONSUME)) {
                return InteractionResultHolder.m_19092_(ItemStack.f_41583_.m_41777_(), world.m_5776_());
            } else {
                return result;
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> list, TooltipFlag flag) {
        super.m_7373_(stack, level, list, flag);

        CompoundTag tagCompound = stack.m_41783_();

        // Reads the stored inventory and adds the flower line only when getFirstFlower returns a
        // stack for which m_41619_() is false.
        if(tagCompound!=null  && stack.m_41720_() instanceof VegetableArmorItem){
            VegetableArmorItem chestItem = (VegetableArmorItem) stack.m_41720_();
            ArmorInventory inv = chestItem.readInventory(stack);
            ItemStack flower = inv.getFirstFlower();
            if(!flower.m_41619_()){
                list.add(Component.m_237110_("item.ancientclasses.plant_armor.flower", flower.m_41611_()) );
            }
        }
    }
    /**
     * Same insertion as the staff tooltip, but it matches "item.modifiers." plus this piece's own
     * slot name and labels the value as spell duration.
     */
    @Override
    public void onStackTooltip(ItemStack stack, Player entityPlayer, List<Component> list, TooltipFlag flag) {
        ListIterator<Component> listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            Component component = listIterator.next();
            if (component.toString().contains("item.modifiers." + LivingEntity.m_147233_(stack).m_20751_())) {
                listIterator.add(Component.m_237113_(" ").m_7220_(Component.m_237110_("attribute.modifier.equals." +
                        AttributeModifier.Operation.MULTIPLY_TOTAL.m_22235_(),
                        ItemStack.f_41584_.format(this.percent * 100.0F), Component.m_237115_("attribute.ancientclasses.name.generic.spell_duration"))
                ).m_130940_(ChatFormatting.DARK_AQUA));
                break;
            }
        }
    }



}
