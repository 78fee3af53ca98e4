/*
 * Shows, on a Patchouli book page, the passive ability the client player holds in one slot of the
 * branch named by the page's branch_location variable. onVariablesAvailable turns that variable
 * into a registry key, and build records the page. onDisplayed looks up the branch and the ability
 * and builds a title, a hint line and two description texts. render draws the title and hint, then
 * chooses the short or the extended description on every frame.
 */
package com.vallenex.ancientclasses.compat.patchouli;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.PassiveAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.gui.ClassScreen;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

import vazkii.patchouli.api.IComponentRenderContext;
import vazkii.patchouli.api.ICustomComponent;
import vazkii.patchouli.api.IVariable;
import vazkii.patchouli.client.book.gui.BookTextRenderer;
import vazkii.patchouli.client.book.gui.GuiBook;

public class PassiveComponent implements ICustomComponent {


    /**
     * Page variable read from the "branch_location" key and resolved into actualBranchLoc.
     */
    @SerializedName("branch_location") IVariable branchLoc;

    protected transient ResourceLocation actualBranchLoc;
    transient Component titleComponent;

    transient BranchHolder branchHolder;
    transient BaseAbility.Slot slot;


    /**
     * Page this component sits on, used by isInPage against the open spread.
     */
    private transient int pageNum;
    transient ClassScreen.ClassAbilityButton button;
    transient BookTextRenderer shiftTooltip;
    transient BookTextRenderer textRender;
    transient BookTextRenderer textRenderExtended;

    @Override
    public void build(int componentX, int componentY, int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTitle(Component title) {
        titleComponent = title;
    }

    @Override
    public void onDisplayed(IComponentRenderContext context) {
        // Nothing is built when there is no client player, and render then draws nothing because
        // the title stays null.
        Player player = Minecraft.m_91087_().f_91074_;

        if (player != null) {
            // An unknown key falls back to NONE_BRANCH, which stops the setup below.
            BaseBranch baseBranch = Optional.ofNullable(AncientClasses.BRANCHES.get().getValue(actualBranchLoc)).orElse(BranchHandler.NONE_BRANCH.get());

            if(!baseBranch.equals(BranchHandler.NONE_BRANCH.get())) {
                // The slot is always the one built from byte 5.
                this.slot = BaseAbility.Slot.fromByte((byte) 5);

                // Uses the parent holder of the ability the player already has in that slot. If
                // none exists, a new BranchHolder for the branch is used.
                this.branchHolder = baseBranch.applyIfAbilityPresent(player, this.slot, (cap, abilityHolder, ab) ->
                    abilityHolder.parent).orElse(new BranchHolder(baseBranch));

                AbilityHolder abHolder = branchHolder.getAbilityBySlot(slot);

                // Only a passive ability gets description texts. Any other ability still gets the
                // title below but no texts.
                if(abHolder.ability instanceof PassiveAbility<?> passiveAbility) {
                    MutableComponent baseComp = Component.m_237115_("ability.ancientclasses.shifttooltip").m_130940_(ChatFormatting.DARK_GRAY);

                    // Short text: upsides in green, then ". ", then downsides in red, each built
                    // with false.
                    MutableComponent descLabel = Component.m_237119_().m_6881_()
                            .m_7220_(passiveAbility.getUpsidesV2(abHolder, player, false).build().m_130940_(ChatFormatting.GREEN).m_130946_(". ")
                                    .m_7220_(passiveAbility.getDownsidesV2(abHolder, player, false).build().m_130940_(ChatFormatting.RED)));

                    // Same layout built with true, giving the extended version.
                    MutableComponent descLabelExtended = Component.m_237119_().m_6881_()
                            .m_7220_(passiveAbility.getUpsidesV2(abHolder, player, true).build().m_130940_(ChatFormatting.GREEN).m_130946_(". ")
                                    .m_7220_(passiveAbility.getDownsidesV2(abHolder, player, true).build().m_130940_(ChatFormatting.RED)));
                    Screen screen = context.getGui();
                    // The renderers need a GuiBook, so on any other screen they stay null and
                    // nothing is drawn.
                    if(screen instanceof GuiBook guiBook) {
                        this.shiftTooltip = new BookTextRenderer(guiBook, baseComp,0, 12);
                        this.textRender = new BookTextRenderer(guiBook, descLabel, 0, 32);
                        // Placed at the same y as textRender, because only one of the two is drawn
                        // at a time.
                        this.textRenderExtended = new BookTextRenderer(guiBook, descLabelExtended, 0, 32);
                    }
                }
                // Set whenever the branch is found, even if the slot's ability is not passive.
                this.setTitle(Component.m_237115_("ability.ancientclasses.passivetooltip"));
            }
        }
    }

    public boolean isInPage(GuiBook screen) {
        int spread = screen.getSpread();
        // Spread 3 covers pages 6 and 7.
        return spread * 2 == this.pageNum || spread * 2 + 1 == this.pageNum;
    }


    @Override
    public void onVariablesAvailable(UnaryOperator<IVariable> lookup) {
        // The resolved string becomes the registry key that onDisplayed looks up.
        actualBranchLoc = ResourceLocation.m_135820_((lookup.apply(branchLoc)).asString());
    }

    @Override
    public void render(GuiGraphics graphics, IComponentRenderContext context, float v, int mouseX, int mouseY) {
        // Draws only when the title, the hint and the extended text have all been built.
        if(!Stream.of(titleComponent, shiftTooltip, textRenderExtended, textRenderExtended).anyMatch(Objects::isNull)) {
            // Bold title centred on x 58 at the top of the page, in the book's header colour.
            drawCenteredStringNoShadow(graphics, Minecraft.m_91087_().f_91062_, titleComponent.m_6881_().m_130940_(ChatFormatting.BOLD).m_7532_(), 58, 0, context.getHeaderColor());
            shiftTooltip.render(graphics, mouseX, mouseY);

            // When Screen.m_96638_() is true the extended description replaces the short one in
            // the same spot.
            if(Screen.m_96638_())
                textRenderExtended.render(graphics, mouseX, mouseY);
            else
                textRender.render(graphics, mouseX, mouseY);
        }

    }
    public boolean shouldRenderText() {
       return true;
    }

    public void drawCenteredStringNoShadow(GuiGraphics graphics, Font font, FormattedCharSequence s, int x, int y, int color) {
        // Centres by subtracting half the text width with integer division. A width of 41 at x 58
        // starts the text at 38.
        graphics.m_280649_(font, s, x - font.m_92724_(s) / 2, y, color, false);
    }

}
