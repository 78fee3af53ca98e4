package com.vallenex.ancientclasses.gui.components;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.ChargeBaseAbility;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.KeyBindingHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.util.AbilityKeyMapping;
import com.vallenex.ancientclasses.util.RenderUtil;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the five ability slots of the player's learned branch in a cross around an anchor point
 * taken from the client config.
 */
@OnlyIn(Dist.CLIENT)
public class AbilityBarGui extends GuiComponent {

	public static final ResourceLocation SPECTATOR_LOCATION = new ResourceLocation("textures/gui/spectator_widgets.png");

	private final Minecraft minecraft;
	private static final ResourceLocation WIDGETS_LOCATION = new ResourceLocation("textures/gui/widgets.png");

	public AbilityBarGui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * The value read from m_93252_ is put back after drawing, so the -90 set here does not leak
	 * into later HUD drawing. Without the capability nothing is drawn.
	 */
	public void displayBar(PoseStack mStack, int screenWidth, int screenHeight, float partialTicks) {
		int blitOffset = m_93252_();
		m_93250_(-90);
		Optional<IClassBranches> optionalProvider = minecraft.f_91074_.getCapability(ClassBranchesProvider.THROW_POWER).resolve();
		if (optionalProvider.isPresent()) {
			IClassBranches provider = optionalProvider.get();
			this.renderPage(provider, mStack, 1.0F, screenWidth, screenHeight, partialTicks);
		}
		m_93250_(blitOffset);
	}

	protected void renderPage(IClassBranches provider, PoseStack poseStack, float alpha, int screenWidth, int screenHeight, float partialTicks) {

		Optional<BranchHolder> optionalHolder = provider.getBranchHolder(provider.getLearnedBranch());

		// No bar at all when the learned branch has no holder or is NONE_BRANCH.
		if (optionalHolder.isEmpty() || optionalHolder.get().getBranch().equals(BranchHandler.NONE_BRANCH)) {
			return;
		}
		BranchHolder branchHolder = optionalHolder.get();

		// The anchor is a fraction of the screen size. For example, guiRelativeX 0.5 on a 320-wide
		// screen gives 160.
		int x = Mth.m_14107_(screenWidth * AncientClassesConfig.CLIENT.guiRelativeX.get());
		int y = Mth.m_14107_(screenHeight * AncientClassesConfig.CLIENT.guiRelativeY.get());
		int separation = Mth.m_14107_(AncientClassesConfig.CLIENT.guiSeparation.get());

		// Cross layout: ABILITY4 is the centre at y - 69, ABILITY1 and ABILITY3 sit 23 +
		// separation to its sides, ABILITY2 is below and PASSIVE above. With separation 5 the side
		// slots are 28 px from the centre.
		this.renderAbility(poseStack, branchHolder, x, y - 46 + separation, KeyBindingHandler.ABILITY2, partialTicks);
		this.renderAbility(poseStack, branchHolder, x, y - 69, KeyBindingHandler.ABILITY4, partialTicks);
		this.renderAbility(poseStack, branchHolder, x - 23 - separation, y - 69, KeyBindingHandler.ABILITY1, partialTicks);
		this.renderAbility(poseStack, branchHolder, x + 23 + separation, y - 69, KeyBindingHandler.ABILITY3, partialTicks);
		this.renderAbility(poseStack, branchHolder, x, y - 92 - separation, KeyBindingHandler.PASSIVE, partialTicks);
	}

	public void renderAbility(PoseStack poseStack, BranchHolder branchHolder, int xOffset, int yOffset, KeyMapping mapping, float partialTicks) {

		float alpha = 1.0F;
		// Every mapping passed in must be an AbilityKeyMapping, or this cast throws
		// ClassCastException. The holder returned for its slot is used without a null check.
		BaseAbility.Slot slot = ((AbilityKeyMapping) mapping).slot;
		AbilityHolder abilityHolder = branchHolder.getAbilityBySlot(slot);
		RenderSystem.m_157429_(1f, 1f, 1f, alpha);
		RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, WIDGETS_LOCATION);
        int blitOffset = this.m_93252_();
        this.m_93250_(-90);
        this.m_93228_(poseStack, xOffset, yOffset, 53, 22, 29, 24);
        // The highlight frame shows while the ability still has duration or cast time left.
        boolean selected = abilityHolder.getDuration() > 0 || abilityHolder.getCastTime() > 0;
        if (selected){
        this.m_93228_(poseStack, xOffset + 6, yOffset + 1, 0, 22, 24, 22);
        }
        this.m_93250_(blitOffset);
        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        ItemRenderer itemRenderer = this.minecraft.m_91291_();
        // This is reset to 0 after the text is flushed. The text depth argument is 100 + 200 =
        // 300, which keeps the labels above the item.
        itemRenderer.f_115093_ = 100.0F;
        ItemStack stack = new ItemStack(abilityHolder.ability.getDisplayItem(abilityHolder, this.minecraft.f_91074_));
        itemRenderer.m_115203_(stack, xOffset + 10, yOffset + 4);
        PoseStack fontStack = new PoseStack();
        fontStack.m_85837_(0.0D, 0.0D, itemRenderer.f_115093_ + 200.0F);
        MultiBufferSource.BufferSource bufferSource = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
        if (abilityHolder.ability instanceof ChargeBaseAbility) {
	        ChargeBaseAbility chargeAbility = (ChargeBaseAbility) abilityHolder.ability;
	        // Zero charges give an empty string, so no "0" is drawn. The count is shifted left by
	        // its m_92895_ value, which anchors it at xOffset + 26.
	        String charges = chargeAbility.getCharges(abilityHolder) > 0 ? Integer.toString(chargeAbility.getCharges(abilityHolder)) : "";
	        this.minecraft.f_91062_.m_92811_(charges, (xOffset + 26 - this.minecraft.f_91062_.m_92895_(charges)), (yOffset + 12), 16777215, true, fontStack.m_85850_().m_85861_(), bufferSource,
	    			false, 0, 15728880);
        }
        // The label is the slot's byte value, centred near xOffset + 18 and 25 px below the slot.
        String key = Integer.toString(slot.toByte());
		this.minecraft.f_91062_.m_92811_(key, (xOffset + 18 - this.minecraft.f_91062_.m_92895_(key) / 2), (yOffset + 25), 16777215, true, fontStack.m_85850_().m_85861_(), bufferSource,
				false, 0, 15728880);
        // Both labels share one buffer source and are flushed together here.
        bufferSource.m_109911_();
        itemRenderer.f_115093_ = 0.0F;
        RenderSystem.m_69461_();
        
        float cooldownPercent = abilityHolder.getCooldownPercent(partialTicks);
        RenderSystem.m_69465_();
        RenderSystem.m_69472_();
        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
		Tesselator tesselator = Tesselator.m_85913_();
		BufferBuilder bufferBuilder = tesselator.m_85915_();
		// Only one overlay is drawn. Cooldown takes priority over the blocked blink, and a level
		// of 0 or less darkens the whole icon.
		if (abilityHolder.getLevel() > 0) {
			if (cooldownPercent > 0) {
				// The fill is anchored at the bottom and grows upward. For example, 0.25 gives a
				// top offset of 16 × 0.75 = 12 and a height of 16 × 0.25 = 4.
				RenderUtil.fillRect(bufferBuilder, xOffset + 10, yOffset + 4 + Mth.m_14143_(16 * (1.0f - cooldownPercent)), 16, Mth.m_14167_(16 * cooldownPercent), 255, 255, 255, 127);
			} else if (abilityHolder.ticksCantUse > 0) {
				int interval = 8;
				// Red blink: the square is drawn for 4 ticks out of every 8 while ticksCantUse
				// stays positive.
				if (abilityHolder.ticksCantUse % interval < interval/2) {
				RenderUtil.fillRect(bufferBuilder, xOffset + 10, yOffset + 4, 16, 16, 127, 0, 0, 127);
				}
			}
		} else {
			RenderUtil.fillRect(bufferBuilder, xOffset + 10, yOffset + 4, 16, 16, 0, 0, 0, 180);
		}

		RenderSystem.m_69493_();
		RenderSystem.m_69482_();

	}

}
