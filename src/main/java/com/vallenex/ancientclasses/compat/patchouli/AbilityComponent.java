/*
 * Patchouli book component that shows one class ability on a page as a bold centered title plus an
 * ability button built by ClassScreen. onVariablesAvailable resolves the branch id and slot number
 * from the page JSON. onDisplayed uses them with the client player to pick a BranchHolder and
 * slot, set the title and add the button to the page. render then draws the title and forwards the
 * button's hover tooltip.
 */
package com.vallenex.ancientclasses.compat.patchouli;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.gui.ClassScreen;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;
import vazkii.patchouli.client.book.gui.GuiBook;

public class AbilityComponent implements ICustomComponent {

    /**
     * These are raw page variables read from JSON. The transient fields below are derived from
     * them at run time, and Gson skips transient fields when it fills the component.
     */
    @SerializedName("branch_location")
    IVariable branchLoc;
    IVariable ability_slot;

    protected transient ResourceLocation actualBranchLoc;
    transient int slotNum;
    transient Component titleComponent;
    transient BranchHolder branchHolder;
    transient BaseAbility.Slot slot;
    private transient int pageNum;

    transient ClassScreen.ClassAbilityButton button;

    // Ran on book loading
    @Override
    public void build(int componentX, int componentY, int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTitle(Component title) {
        this.titleComponent = title;
    }

    // Ran in book loading & when reloading book
    @Override
    public void onDisplayed(IComponentRenderContext context) {

        Player player = Minecraft.m_91087_().f_91074_;
        // Without a client player nothing is resolved, so branchHolder and slot keep their earlier
        // values (null at first) and no button is added below.
        if (player != null) {

            // An id that is not in the branch registry falls back to NONE_BRANCH. A NONE_BRANCH
            // result leaves the title, holder and slot as they were, so no title or button appears
            // on first display.
            BaseBranch baseBranch = Optional.ofNullable(AncientClasses.BRANCHES.get()
                    .getValue(this.actualBranchLoc))
                    .orElse(BranchHandler.NONE_BRANCH.get());

            // If the player lacks this ability, fall back to a fresh holder of the branch
            if (!baseBranch.equals(BranchHandler.NONE_BRANCH.get())) {
                // slotNum is set by onVariablesAvailable, so that method must already have run.
                this.slot = BaseAbility.Slot.fromByte(slotNum);
                this.branchHolder = baseBranch
                        .applyIfAbilityPresent(player, slot, (c, holder, a) -> holder.parent)
                        .orElse(new BranchHolder(baseBranch));

                this.setTitle(branchHolder.getAbilityBySlot(slot).ability.getName());
            }
        }
        if (context.getGui() instanceof GuiBook bookScreen) {
            if (branchHolder != null && slot != null) {
                this.button = ClassScreen.addButton(context.getGui(), 50, 32, branchHolder,
                        slot, () -> isInPage(bookScreen));
                // The button is registered under pageNum. The supplier passed to addButton also
                // checks isInPage against the current spread.
                context.addWidget(button, pageNum);
            }
        }

    }

    /**
     * A spread shows pages 2s and 2s+1. With spread 3 the pages are 6 and 7, so a component on
     * page 7 counts as shown.
     */
    public boolean isInPage(GuiBook screen) {
        int spread = screen.getSpread();
        return (spread * 2) == pageNum || (spread * 2) + 1 == pageNum;
    }

    @Override
    public void onVariablesAvailable(UnaryOperator<IVariable> lookup) {
        this.actualBranchLoc = ResourceLocation.m_135820_(lookup.apply(branchLoc).asString());
        this.slotNum = lookup.apply(ability_slot).asNumber().intValue();
    }

    @Override
    public void render(GuiGraphics graphics, IComponentRenderContext context, float partialTicks,
            int mouseX, int mouseY) {
        if (titleComponent != null) {
            drawCenteredStringNoShadow(graphics, Minecraft.m_91087_().f_91062_,
                    titleComponent.m_6881_().m_130940_(ChatFormatting.BOLD).m_7532_(), 58, 0,
                    context.getHeaderColor());
        }

        if (context.getGui() instanceof GuiBook && button != null) {
            // The button's tooltip is used only while getComponentIfVisible yields one.
            button.getComponentIfVisible().ifPresent(context::setHoverTooltipComponents);
        }
    }

    public void drawCenteredStringNoShadow(GuiGraphics graphics, Font font,
            FormattedCharSequence s, int x, int y, int color) {
        // x is shifted left by half the text width; for example, text 40 wide drawn at x 58 starts
        // at 38.
        graphics.m_280649_(font, s, x - font.m_92724_(s) / 2, y, color, false);
    }

}
