/*
 * A dyeable armor item that stores a percent value and a per-item default color. It reads the
 * color from the "color" entry of the stack's "display" compound, falling back to the
 * constructor's color. On the client, initializeClient supplies a model hook that builds a
 * SunHatModel from the SUNHAT layer and links it to the wearer's humanoid model. The tooltip hook
 * adds nothing.
 */
package com.vallenex.ancientclasses.items;

import com.vallenex.ancientclasses.entity.model.SunHatModel;
import com.vallenex.ancientclasses.handlers.RenderHandler;
import com.vallenex.ancientclasses.interfaces.ITooltipExtend;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

@OnlyIn(value = Dist.CLIENT, _interface = ITooltipExtend.class)
public class SunHatArmorItem extends ArmorItem implements ITooltipExtend, DyeableLeatherItem {

    private final float percent;
    /**
     * The initializer is always replaced by the constructor's color argument.
     */
    private int defaultColor = 16777215;

    public SunHatArmorItem(ArmorMaterial materialIn, Type slot, float value, int color) {
        super(materialIn, slot,new Item.Properties());
        this.percent = value;
        this.defaultColor = color;
    }

    @Override
    public int m_41121_(ItemStack stack) {
        CompoundTag compoundtag = stack.m_41737_("display");
        // Falls back to defaultColor when the "display" compound is missing or its "color" entry
        // fails the type check.
        return compoundtag != null && compoundtag.m_128425_("color", 99) ? compoundtag.m_128451_("color") : this.defaultColor;
    }

    /**
     * Deliberately empty, so this item inserts no extra tooltip line.
     */
    @Override
    public void onStackTooltip(ItemStack stack, Player entityPlayer, List<Component> list, TooltipFlag flag) {
    }

    public float getPercent() {
        return percent;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            @NotNull
            @Override

            public Model getGenericArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // A new model is built on every call. original.m_102624_ is applied to it, and its
                // BrimHat part receives original.m_5585_() through m_104315_.
                SunHatModel model = new SunHatModel(Minecraft.m_91087_().m_167973_().m_171103_(RenderHandler.SUNHAT));
                original.m_102624_(model);
                model.BrimHat.m_104315_(original.m_5585_());
                return model;
            }
        });
    }

}
