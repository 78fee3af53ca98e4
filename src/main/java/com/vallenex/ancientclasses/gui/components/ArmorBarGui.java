/*
 * Draws extra rows of armor icons on the in-game overlay for the local player while certain timed
 * abilities are active. displayBar looks up the second-slot ProtectAbility on the stone branch and
 * the ScatterMagicAbility on the diamond branch. For each one that is configured and has a
 * positive duration, it computes a damage-reduction fraction and passes it, with a full and half
 * texture pair, to renderArmor. renderArmor turns the fraction into half-icon steps and draws one
 * row on the left side. Both rows can appear at once.
 */
package com.vallenex.ancientclasses.gui.components;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.ScatterMagicAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.ProtectAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.InGameGuiHandler;
import com.vallenex.ancientclasses.util.ITextureCoordinate;

import java.util.Optional;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;

@OnlyIn(Dist.CLIENT)
public class  ArmorBarGui implements InGameGuiHandler.EnumBlitter {

    protected final Random random = new Random();

    private final Minecraft minecraft;

    public ArmorBarGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void displayBar(ForgeGui gui, GuiGraphics mStack,  int screenWidth, int screenHeight, float partialTicks) {

        Player player = Minecraft.m_91087_().f_91074_;

        BaseBranch stoneBranch;

        stoneBranch= BranchHandler.STONE_BRANCH.get();

        stoneBranch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, ProtectAbility.class, (cap, abHolder, ab) -> {
            if(!ab.getConfig().isPresent()){
                return Optional.empty();
            }
            if(abHolder.getDuration()>0){

                // The bonus is added to the base only when haveBonusReduction holds; a base of 0.3
                // plus a bonus of 0.1 gives 0.4, which renderArmor draws as four full icons.
                float bonusDr = ab.haveBonusReduction(abHolder) ? ab.getConfig().get().bonusDamageReduction.get(abHolder,player).floatValue() : 0f;
                double extendedDR = ab.getConfig().get().baseDamageReduction.get(abHolder,player).floatValue() + bonusDr;

                renderArmor(gui, mStack ,extendedDR,screenWidth,screenHeight, ITextureCoordinate.CustomTexture.STONE_ARMOR, ITextureCoordinate.CustomTexture.STONE_ARMOR_HALF);
            }

            return Optional.empty();
        });


        stoneBranch= BranchHandler.DIAMOND_BRANCH.get();

        stoneBranch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, ScatterMagicAbility.class, (cap, abHolder, ab) -> {
            if(!ab.getConfig().isPresent()){
                return Optional.empty();
            }
            ScatterMagicAbility.ScatterMagicAbilityConfig cfg = ab.getConfig().get();
            double extendedDR = ab.getMaxCurrentMitigation(abHolder,player);

            if(abHolder.getDuration()>0) {
                // The active reduction type picks the icon pair; any type other than FIRE, BLAST
                // or PROJECTILE falls to the soul textures.
                switch (ab.getActiveReduction(abHolder)) {
                    case FIRE -> renderArmor(gui, mStack ,extendedDR,screenWidth,screenHeight, ITextureCoordinate.CustomTexture.FIRE_ARMOR, ITextureCoordinate.CustomTexture.FIRE_ARMOR_HALF);
                    case BLAST -> renderArmor(gui, mStack ,extendedDR,screenWidth,screenHeight, ITextureCoordinate.CustomTexture.BLAST_ARMOR, ITextureCoordinate.CustomTexture.BLAST_ARMOR_HALF);
                    case PROJECTILE -> renderArmor(gui, mStack ,extendedDR,screenWidth,screenHeight, ITextureCoordinate.CustomTexture.PROJECTILE_ARMOR, ITextureCoordinate.CustomTexture.PROJECTILE_ARMOR_HALF);
                    default -> renderArmor(gui, mStack ,extendedDR,screenWidth,screenHeight, ITextureCoordinate.CustomTexture.SOUL_ARMOR, ITextureCoordinate.CustomTexture.SOUL_ARMOR_HALF);
                }
            }
            return Optional.empty();
        });



        minecraft.m_91307_().m_6180_("armor_extended");
        minecraft.m_91307_().m_7238_();
    }

    public void renderArmor(ForgeGui gui, GuiGraphics mStack, double percentageRed, int screenWidth, int screenHeight, ITextureCoordinate.CustomTexture full, ITextureCoordinate.CustomTexture half){
        // Each call moves leftHeight up by 10 first, so this row sits above earlier left-side
        // elements and later ones stack above it. The space is reserved even when no icon is
        // drawn.
        gui.leftHeight -= 10;
        int left = screenWidth / 2 - 91;
        int top = screenHeight - gui.leftHeight;
        int level_armor =  minecraft.f_91074_.m_21230_();


        // Fraction to half-icon steps: 0.25 gives floor(5.0) = 5, so slots i = 1 and 3 draw full
        // icons, i = 5 draws a half icon, and later slots draw nothing of their own. A fraction
        // below 0.05 gives 0, and the loop does not run.
        int level=Mth.m_14107_((percentageRed)*20) ;
        // Ten slots, i = 1 to 19 in steps of 2, each 8 pixels apart; a level of 20 or more fills
        // all ten with full icons.
        for (int i = 1; level > 0 && i < 20; i += 2) {
            // The empty icon goes under each slot only when the player's m_21230_ value is below
            // 1.
            if (level_armor < 1) {
                blit(mStack, left, top, ITextureCoordinate.CustomTexture.ARMOR_EMPTY);
            }
            if (i < level) {
                blit(mStack, left, top,full);
            } else if (i == level) {
                blit(mStack, left, top, half);
            }
            left += 8;
        }
    }
}
