/*
 * Draws a cast-progress bar on the client HUD for the player's selected ability, but only when
 * that ability spends SOUL_POINT. displayBar goes from the class-branches capability to the
 * learned branch's holder, then to the selected slot's ability. It stops silently at any missing
 * link. The bar is two blits at a config-derived position: an empty frame, then a FULL_CAST layer
 * driven by the ability's cast percent.
 */
package com.vallenex.ancientclasses.gui.components;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.InGameGuiHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.util.ITextureCoordinate;
import com.vallenex.ancientclasses.util.Unit2;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;

@OnlyIn(Dist.CLIENT)
public class CastGui implements InGameGuiHandler.EnumBlitter {

	public static final ResourceLocation CUSTOM_ICONS = new ResourceLocation("ancientclasses", "textures/gui/custom_icons.png");
	private final Minecraft minecraft;

	public CastGui(Minecraft minecraft) { 
		this.minecraft = minecraft;
	}

	@SuppressWarnings("deprecation")
	public void displayBar(ForgeGui gui, GuiGraphics mStack, int screenWidth, int screenHeight, float partialTicks) {
		
		// Opened with the label "cast_bar" and closed by the m_7238_ call on the same object at
		// the end; a return added between them would skip that close.
		minecraft.m_91307_().m_6180_("cast_bar");
		
		// The half alpha set below applies to both blits, and is put back at the end.
		RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.5f);

		Player player = minecraft.f_91074_;
		
		int xOffset = AncientClassesConfig.CLIENT.castBar.getTotalXOffset(screenWidth, ITextureCoordinate.CustomTexture.EMPTY_CAST.width());
		int yOffset = AncientClassesConfig.CLIENT.castBar.getTotalYOffset(screenHeight, ITextureCoordinate.CustomTexture.EMPTY_CAST.height());
		
		// resolve() turns the capability's lazy optional into a plain Optional; when it is empty
		// nothing is drawn, but the colour reset and closing call below still run.
		Optional<IClassBranches> optionalProvider = minecraft.f_91074_.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
		
		if(optionalProvider.isPresent()) {
			Optional<BranchHolder> optionalBranchHolder = optionalProvider.get().getBranchHolder(optionalProvider.get().getLearnedBranch());
			// A holder for the NONE_BRANCH sentinel counts as no branch learned and draws nothing.
			if(optionalBranchHolder.isPresent() && !optionalBranchHolder.get().getBranch().equals(BranchHandler.NONE_BRANCH.get()))
			{
				BranchHolder branchHolder = optionalBranchHolder.get();
				
				if(!branchHolder.getSelectedAbility().equals(BaseAbility.Slot.NONE))
				{
					AbilityHolder holder = branchHolder.getAbilityBySlot(branchHolder.getSelectedAbility());
					
					// Only abilities whose used resource is SOUL_POINT get a cast bar; any other
					// resource falls through with no drawing.
					if(holder.ability.getUsedResource().equals(Unit2.IntegerUnit.SOUL_POINT)) {
						
						float castProgress = branchHolder.getAbilityBySlot(branchHolder.getSelectedAbility()).getCastPercent(partialTicks, player);

						// The empty frame must be drawn first so the FULL_CAST blit on the next
						// line, at the same x and y, lands on top of it.
						blit(InGameGuiHandler.CUSTOM_ICONS, mStack, xOffset, yOffset, ITextureCoordinate.CustomTexture.EMPTY_CAST);
						blit(InGameGuiHandler.CUSTOM_ICONS, mStack, xOffset, yOffset, ITextureCoordinate.CustomTexture.FULL_CAST, castProgress);
					}
				}
			}
			
		}
		
		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
		minecraft.m_91307_().m_7238_();
		
	}

	/**
	 * The drawing hook this class supplies to InGameGuiHandler.EnumBlitter; it hands texture,
	 * position, source UV and size straight to mStack.m_280218_.
	 */
	@Override
	public void blitInter(ResourceLocation loc, GuiGraphics mStack, int x, int y, int u, int v, int width,
			int height) {
		
		mStack.m_280218_(loc, x, y, u, v, width, height);
	}

}
