/*
 * Shows one entry at a time from a chosen set of items on a Patchouli book page, with arrow
 * buttons to step through the set and a line of text describing the current entry.
 * onVariablesAvailable reads the set name, and build then uses that name to load the list.
 * onDisplayed adds the arrows and builds the first text. Each arrow click moves index and rebuilds
 * the text through changeText, and render draws the framed item with that text. Each entry pairs
 * an ItemStack with a number, and only the soul set fills that number with a non-zero value.
 */
package com.vallenex.ancientclasses.compat.patchouli;

import com.vallenex.ancientclasses.util.ItemUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.FlowerBlock;

import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;
import vazkii.patchouli.client.book.gui.BookTextRenderer;
import vazkii.patchouli.client.book.gui.GuiBook;
import vazkii.patchouli.client.book.gui.button.GuiButtonBookArrowSmall;

public class MultipleItemComponent implements ICustomComponent {

    public IVariable item_set;
    public int x, y;
    /**
     * Set name taken from item_set. Only "stone", "flower", "drumstick" and "soul" fill the list
     * in build.
     */
    transient public String itemSet;
    public transient BookTextRenderer textRenderer;

    /**
     * Entries to page through. The key is the stack to draw, and the value is used only by the
     * soul text.
     */
    private transient ArrayList<Map.Entry<ItemStack, Number>> list;
    /**
     * Position of the shown entry. It starts at 0 and is changed only by the arrows, whose
     * visibility predicates keep it between 0 and list.size()-1.
     */
    private transient int index;
    /**
     * Page this component sits on, kept from build so isInPage can compare it with the open
     * spread.
     */
    private transient int pageNum;

    @Override
    public void build(int componentX, int componentY, int pageNum) {
        this.pageNum = pageNum;
        if(itemSet.equals("stone")){
            list = getList(ItemUtils.getBaseStoneTypes());
        } else if (itemSet.equals("flower")){
            list = getList(ItemUtils.getFlowers());
        } else if (itemSet.equals("drumstick")){
            list = getList(ItemUtils.getAllFoodSuppliers());
        } else if (itemSet.equals("soul")){
            list = new ArrayList<>(ItemUtils.getCommonSoulSuppliers().entrySet());
        }

    }

    public ArrayList<Map.Entry<ItemStack, Number>> getList(List<Item> items){

        // Every item gets a fresh ItemStack paired with 0. The list follows the collected map's
        // iteration order, which need not match the order of items.
        return new ArrayList<>(items.stream().collect(Collectors.toMap(food -> new ItemStack(food), food -> (Number) 0)).entrySet());
    }

    public boolean isInPage(GuiBook screen) {
        int spread = screen.getSpread();
        // A spread shows two pages, so spread 3 matches pageNum 6 or 7.
        return spread * 2 == pageNum|| spread * 2 + 1 == pageNum;
    }

    @Override
    public void onDisplayed(IComponentRenderContext context) {
        var screen = context.getGui();
        if(screen instanceof GuiBook bookScreen){
            // Left arrow, 10 px left of the item. It is visible only while an earlier entry exists
            // and this page is on the open spread.
            context.addWidget(new GuiButtonBookArrowSmall((GuiBook) context.getGui(), x-10, y+22, true, () -> index > 0 && isInPage(bookScreen), button-> handleButtonArrow(button, screen)), pageNum);
            // Right arrow, 20 px right of the item. It is visible only while a later entry exists,
            // so index never passes the last element.
            context.addWidget(new GuiButtonBookArrowSmall((GuiBook) context.getGui(), x+20, y+22, false, () -> index < list.size()-1 && isInPage(bookScreen), button -> handleButtonArrow(button, screen)), pageNum);
            // Builds the text for the starting entry so something shows before any click.
            changeText(screen);
        }
    }

    /**
     * Rebuilds textRenderer for the entry at index, picking a translation key and arguments by
     * itemSet. Every branch places the text 50 px left of and 25 px below the item.
     */
    public void changeText(Screen screen){
        if(itemSet.equals("soul")){
            if(list.get(index) != null) {
                var itemName = list.get(index).getKey().m_41611_().m_6881_().m_130940_(ChatFormatting.BLUE);
                float souls = list.get(index).getValue().floatValue();
                // The entry's stored number, shown as a float.
                textRenderer = new BookTextRenderer((GuiBook) screen, Component.m_237110_("text.patchouli.multiple_spotlight.soul", itemName, souls), x-50, y+25);
            }
        } else if(itemSet.equals("flower")){
            if(list.get(index) != null){
                var item = list.get(index).getKey().m_41720_();
                var itemName = list.get(index).getKey().m_41611_().m_6881_().m_130940_(ChatFormatting.BLUE);
                // A flower entry must be a BlockItem whose block is a FlowerBlock, since both the
                // effect and the duration are read from that block.
                MobEffect effect =((FlowerBlock) ((BlockItem) item).m_40614_()).m_53521_();
                var name = effect.m_19482_().m_6881_().m_130940_(ChatFormatting.BLUE);
                int duration = ((FlowerBlock) ((BlockItem) item).m_40614_()).m_53522_();
                // For this effect, a different effect's name is shown and the duration is
                // multiplied by 100, so 8 becomes 800.
                if(effect.equals(MobEffects.f_19618_)){
                    name = MobEffects.f_19612_.m_19482_().m_6881_().m_130940_(ChatFormatting.BLUE);
                    duration *= 100;
                }
                // For this effect, another name is shown and the duration is scaled by a quarter,
                // so 30 becomes 7.5 before Mth.m_14143_ turns it back into an int.
                if(effect.equals(MobEffects.f_19603_)){
                    name = MobEffects.f_19620_.m_19482_().m_6881_().m_130940_(ChatFormatting.BLUE);
                    duration = Mth.m_14143_(duration*0.25f);
                }

                // Integer division by 20, so a duration of 160 is shown as 8 and 30 as 1.
                textRenderer = new BookTextRenderer((GuiBook) screen, Component.m_237110_("text.patchouli.multiple_spotlight.flower", itemName, name, duration/20), x-50, y+25);

            }
        } else if(itemSet.equals("drumstick")){
            if(list.get(index) != null){
                var item = list.get(index).getKey().m_41720_();
                var itemName = list.get(index).getKey().m_41611_().m_6881_().m_130940_(ChatFormatting.BLUE);
                ItemStack stack = new ItemStack(item);
                var food = stack.getFoodProperties(null);

                // Combines the food's two values as a + a*b*2. For example, a=6 and b=0.6 give 6 +
                // 7.2 = 13.2.
                float effectiveQuality = food.m_38744_() + food.m_38744_() * food.m_38745_() * 2.0F;
                textRenderer = new BookTextRenderer((GuiBook) screen, Component.m_237110_("text.patchouli.multiple_spotlight.drumsticks", itemName,effectiveQuality) ,x-50, y+25);
            }

        } else if (itemSet.equals("stone")){
            if(list.get(index) != null) {
                var item = list.get(index).getKey().m_41720_();
                var itemName = list.get(index).getKey().m_41611_().m_6881_().m_130940_(ChatFormatting.BLUE);
                // Stone entries must be BlockItems. The shown float is whatever the block returns
                // from m_7325_.
                float blast_resistance = ((BlockItem) item).m_40614_().m_7325_();
                textRenderer = new BookTextRenderer((GuiBook) screen, Component.m_237110_("text.patchouli.multiple_spotlight.stones", itemName, blast_resistance), x - 50, y+25);
            }
        }
    }

    /**
     * Moves index one step in the direction given by the clicked arrow's left flag, then redraws
     * the text. The range is kept by the arrows' visibility rather than checked here.
     */
    public void handleButtonArrow(Button button, Screen screen){
        boolean left = ((GuiButtonBookArrowSmall) button).left;
        if (left)
            index--;
        else
            index++;
        changeText(screen);
    }

    @Override
    public void onVariablesAvailable(UnaryOperator<IVariable> lookup) {
        // build compares itemSet by value, so this string must be resolved before build runs.
        itemSet = lookup.apply(item_set).asString();
    }

    @Override
    public void render(GuiGraphics guiGraphics, IComponentRenderContext context, float pticks, int mouseX, int mouseY) {
        // Draws nothing for an empty list or a missing entry.
        if(list.size() <= 0 || list.get(index) == null)
            return;
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Frames the item with part of the book's crafting texture, offset 5 px up and left so the
        // 16 px item sits centred in the 26 px frame.
        guiGraphics.m_280163_( context.getCraftingTexture(), x-5, y-5,20, 102, 26, 26,128, 256);
        context.renderItemStack(guiGraphics, x, y, mouseX, mouseY, list.get(index).getKey());
        // textRenderer stays null until changeText matches a set, so the text is skipped until
        // then.
        if (textRenderer != null) {
            textRenderer.render(guiGraphics, mouseX, mouseY);
        }
    }
}
