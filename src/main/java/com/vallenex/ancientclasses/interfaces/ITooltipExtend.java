/*
 * Client-only hook for adding lines to an item stack's tooltip: implementers add Component entries
 * to the given list, and since the player may be null it must be checked before use.
 */
package com.vallenex.ancientclasses.interfaces;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public interface ITooltipExtend {

    void onStackTooltip(ItemStack stack, @Nullable Player player, List<Component> tooltip, TooltipFlag flagIn);

}
