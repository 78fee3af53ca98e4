/*
 * Draws a client-side HUD cross of five ability slots for the player's learned branch. displayBar
 * reads the class-branches capability from minecraft.f_91074_, and renderPage looks up the learned
 * branch's holder and places one slot per key mapping. renderAbility then draws each slot's frame,
 * item icon, charge and key labels, and a cooldown, blocked or unlearned overlay. Each slot finds
 * its ability through the slot field of the AbilityKeyMapping it is given, so the mapping order in
 * renderPage decides only where each slot is placed.
 */
package com.vallenex.ancientclasses.gui.components;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.KeyBindingHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.interfaces.IMultipleUses;
import com.vallenex.ancientclasses.util.AbilityKeyMapping;
import com.vallenex.ancientclasses.util.RenderUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AbilityBarGui {

	public static final ResourceLocation SPECTATOR_LOCATION = new ResourceLocation("textures/gui/spectator_widgets.png");

	private final Minecraft minecraft;
	/**
	 * Sprite sheet that both blits in renderAbility sample, for the slot frame and the selected
	 * highlight.
	 */
	private static final ResourceLocation WIDGETS_LOCATION = new ResourceLocation("textures/gui/widgets.png");

	public AbilityBarGui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * The bar is drawn 90 deep, under the rest of the HUD, and the pose is put back after drawing.
	 * Without the capability nothing is drawn.
	 */
	public void displayBar(GuiGraphics graphics, int screenWidth, int screenHeight, float partialTicks) {
		graphics.pose().pushPose();
		graphics.pose().translate(0, 0, -90.0F);
		Optional<IClassBranches> optionalProvider = minecraft.f_91074_.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
		if (optionalProvider.isPresent()) {
			IClassBranches provider = optionalProvider.get();
			this.renderPage(provider, graphics, 1.0F, screenWidth, screenHeight, partialTicks);
		}
		graphics.pose().popPose();
	}

	protected void renderPage(IClassBranches provider, GuiGraphics graphics, float alpha, int screenWidth, int screenHeight, float partialTicks) {

		Optional<BranchHolder> optionalHolder = provider.getBranchHolder(provider.getLearnedBranch());

		// Stops when the learned branch has no holder or its holder carries the none branch, so a
		// player without a real branch gets no bar.
		if (optionalHolder.isEmpty() || optionalHolder.get().getBranch().equals(BranchHandler.NONE_BRANCH.get())) {
			return;
		}
		BranchHolder branchHolder = optionalHolder.get();

		// The configured gap between slots goes through Mth.m_14107_ to become an int pixel count.
		int separation = Mth.m_14107_(AncientClassesConfig.CLIENT.guiSeparation.get());
		// The anchor comes from the ability bar position. The cross reaches 23 + separation + 29
		// px right of it and is drawn above it, which are the margins that keep it on screen.
		int x = AncientClassesConfig.CLIENT.abilityBar.getTotalXOffset(screenWidth, 23 + separation + 29);
		int y = AncientClassesConfig.CLIENT.abilityBar.getTotalYOffset(screenHeight, 0);

		// Slots step 23 px plus separation from the centre. With separation 2, ABILITY2 sits at y
		// - 44, and ABILITY4 sits at y - 69 with ABILITY1 and ABILITY3 25 px to its left and
		// right. PASSIVE sits at y - 94.
		this.renderAbility(graphics, branchHolder, x, y - 46 + separation, KeyBindingHandler.ABILITY2.get(), partialTicks);
		this.renderAbility(graphics, branchHolder, x, y - 69, KeyBindingHandler.ABILITY4.get(), partialTicks);
		this.renderAbility(graphics, branchHolder, x - 23 - separation, y - 69, KeyBindingHandler.ABILITY1.get(), partialTicks);
		this.renderAbility(graphics, branchHolder, x + 23 + separation, y - 69, KeyBindingHandler.ABILITY3.get(), partialTicks);
		this.renderAbility(graphics, branchHolder, x, y - 92 - separation, KeyBindingHandler.PASSIVE.get(), partialTicks);
	}

	public void renderAbility(GuiGraphics graphics, BranchHolder branchHolder, int xOffset, int yOffset, KeyMapping mapping, float partialTicks) {

		float alpha = 1.0F;
		// Every mapping passed in must be an AbilityKeyMapping, or this cast throws
		// ClassCastException.
		BaseAbility.Slot slot = ((AbilityKeyMapping) mapping).slot;
		AbilityHolder abilityHolder = branchHolder.getAbilityBySlot(slot);
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
		graphics.blit(WIDGETS_LOCATION, xOffset, yOffset, 53, 22, 29, 24);
		// A slot counts as selected while its ability has a running duration or cast time. The
		// highlight is then drawn 6 px right and 1 px down on the frame.
		boolean selected = abilityHolder.getDuration() > 0 || abilityHolder.getCastTime() > 0;
		if (selected){
		graphics.blit(WIDGETS_LOCATION, xOffset + 6, yOffset + 1, 0, 22, 24, 22);
		}

		// This pose raises the icon by 100 and the labels and overlays by 300 above the frame.
		// popPose at the end restores it.
		graphics.pose().pushPose();
		graphics.pose().translate(0, 0, 100.0F);
		ItemStack stack = new ItemStack(abilityHolder.ability.getDisplayItem(abilityHolder, this.minecraft.f_91074_));
		graphics.renderItem(stack, xOffset + 10, yOffset + 4);
		// The extra depth draws the labels and overlays above the item icon.
		graphics.pose().translate(0, 0, 200.0F);
		if (abilityHolder.ability instanceof IMultipleUses<?> multipleUses) {
			// At zero charges or fewer an empty string is drawn, so the count vanishes. The text
			// is shifted left from xOffset + 26 by its m_92895_ value.
			String charges = multipleUses.getCharges(abilityHolder) > 0 ? Integer.toString(multipleUses.getCharges(abilityHolder)) : "";
			graphics.drawString(this.minecraft.f_91062_, charges, xOffset + 26 - this.minecraft.f_91062_.m_92895_(charges), yOffset + 12, 16777215, true);
		}
		// The key label is the slot's byte value, drawn below the frame at yOffset + 25.
		String key = Integer.toString(slot.toByte());
		graphics.drawString(this.minecraft.f_91062_, key, xOffset + 18 - this.minecraft.f_91062_.m_92895_(key) / 2, yOffset + 25, 16777215, true);

		float cooldownPercent = abilityHolder.getCooldownPercentLeft(partialTicks, this.minecraft.f_91074_);
		// Level 0 means the ability is unlearned. The whole 16 by 16 icon is then darkened and no
		// cooldown or blocked state is shown.
		if (abilityHolder.getLevel() > 0) {
			if (cooldownPercent > 0) {
				// The pale overlay covers the lower part of the icon in proportion to
				// cooldownPercent. At 0.25 its top is yOffset + 4 plus m_14143_ of 12, and its
				// height is m_14167_ of 4, so it sinks toward the bottom edge as the cooldown runs
				// out.
				RenderUtil.fill(graphics, xOffset + 10, yOffset + 4 + Mth.m_14143_(16 * (1.0f - cooldownPercent)), 16, Mth.m_14167_(16 * cooldownPercent), FastColor.ARGB32.color(127, 255, 255, 255));
			} else if (abilityHolder.ticksCantUse > 0) {
				int interval = 8;
				// With an interval of 8, the red overlay shows while ticksCantUse mod 8 is 0 to 3
				// and hides while it is 4 to 7, so it blinks in four-tick steps.
				if (abilityHolder.ticksCantUse % interval < interval/2) {
				RenderUtil.fill(graphics, xOffset + 10, yOffset + 4, 16, 16, FastColor.ARGB32.color(127, 127, 0, 0));
				}
			}
		} else {
			RenderUtil.fill(graphics, xOffset + 10, yOffset + 4, 16, 16, FastColor.ARGB32.color(180, 0, 0, 0));
		}
		graphics.pose().popPose();

	}

}
