/*
 * Draws the extra food icons for players whose food capacity exceeds ten icons, in rows of ten
 * that stack upward on the right of the HUD. Capacity is SFoodData.getMaxFoodLevel() halved; for
 * other FoodData it stays at ten and the loop draws nothing. When the appleskin mod is loaded,
 * icon positions are collected during the first pass, and a saturation overlay is drawn over them
 * in a second pass.
 */
package com.vallenex.ancientclasses.gui.components;

import com.vallenex.ancientclasses.handlers.InGameGuiHandler;
import com.vallenex.ancientclasses.sclasses.SFoodData;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.ModList;

@OnlyIn(Dist.CLIENT)
public class ExtendedFoodBar {

	private final Minecraft minecraft;

	public ExtendedFoodBar(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	@SuppressWarnings("deprecation")
	public void displayBar(ForgeGui gui, GuiGraphics mStack, int screenWidth, int screenHeight, float partialTicks) {
		
		minecraft.m_91307_().m_6180_("food");

		Player player = (Player) minecraft.m_91288_();

		RenderSystem.enableBlend();

		int increment = 8;

		var left = 0;
		var top = 0;

		var effect = false;

		FoodData stats = minecraft.f_91074_.m_36324_();
		var level = stats.m_38702_();
		var maxLevel = 10;
		
		// Food points count two per icon: a max of 40 gives 20 icons, so i runs 10..19 and draws
		// one extra row.
		if (stats instanceof SFoodData) {
			maxLevel = ((SFoodData) stats).getMaxFoodLevel() / 2;
		}
		
		var saturation = stats.m_38722_();

		int appleiconSize = 9;

		Random rand = new Random();

		List<IntPoint> coords = new ArrayList<>();

		

		// Only the food points beyond the vanilla ten icons are drawn here
		for (int i = 10; i < maxLevel; i++) {

			// Each tenth index starts a new row at screen centre + 91. It raises gui.rightHeight
			// by 10 so the next row sits higher.
			if (i % 10 == 0) {

				left = screenWidth / 2 + 91;
				top = screenHeight - gui.rightHeight;
				gui.rightHeight += 10;
			}

			var idx = i * 2 + 1;
			// Icons run right to left, 8 px apart: with screenWidth 320, left is 251 and i = 13
			// gives x = 251 - 24 - 9 = 218.
			var x = left - (i % 10) * increment - 9;
			var y = top;
			var icon = 16;
			byte background = 0;

			if (minecraft.f_91074_.m_21023_(MobEffects.f_19612_)) {
				icon += 36;
				background = 13;
			}

			if (effect) {
				background = 1;
			}

			// With no saturation, an icon shifts by -1, 0 or +1 px whenever gui.m_93079_() is a
			// multiple of level*3+1; at level 0 the modulus is 1, so that always holds.
			if (player.m_36324_().m_38722_() <= 0.0F && gui.m_93079_() % (level * 3 + 1) == 0) {
				y = top + (rand.nextInt(3) - 1);
			}

			if(ModList.get().isLoaded("appleskin")) {
				coords.add(new IntPoint(x, y, i));
			}
			
			mStack.m_280218_(InGameGuiHandler.GUI_ICONS_LOCATION, x, y, 16 + background * 9, 27, 9, 9);
			
			
			// With level 25, i = 10 and 11 (idx 21, 23) draw full, i = 12 (idx 25) draws half, and
			// higher icons keep only the background.
			if (idx < level ) {
				mStack.m_280218_(InGameGuiHandler.GUI_ICONS_LOCATION, x, y, (icon + 36), 27, 9, 9);
			} else if (idx == level) {
				mStack.m_280218_(InGameGuiHandler.GUI_ICONS_LOCATION, x, y, (icon + 45), 27, 9, 9);
			}
			
			
		}

		if(ModList.get().isLoaded("appleskin")) {

			// This m_85836_ call is matched by the m_85849_ call after the loop; the two must stay
			// paired.
			mStack.m_280168_().m_85836_();
			mStack.m_280168_().m_252880_(0.0F, 0.0F, 100.0F);

			for(IntPoint point : coords) {
				if (saturation > (point.level * 2)) {
					int u = 0;
					// point.level is the loop index i: saturation 21.5 at i = 10 gives 10.75 - 10
					// = 0.75, so u = 18; 20.4 gives 0.2 and u stays 0.
					float effectiveSaturationOfBar = (saturation / 2) - point.level;
					if (effectiveSaturationOfBar >= 1) {
						u = 3 * appleiconSize;
					} else if (effectiveSaturationOfBar > 0.5) {
						u = 2 * appleiconSize;
					} else if (effectiveSaturationOfBar > 0.25) {
						u = 1 * appleiconSize;
					}
					mStack.m_280218_(InGameGuiHandler.APPLE_SKIN_ICONS, point.x, point.y, u, 0, appleiconSize, appleiconSize);
				}
					
			}
			mStack.m_280168_().m_85849_();
		}


		RenderSystem.disableBlend();
		
		minecraft.m_91307_().m_7238_();
	}
	
	public class IntPoint {
		
		public int x, y;
		public int level;
		
		public IntPoint(int x, int y, int level) {
			this.x = x;
			this.y = y;
			this.level = level;
		}
		
	}
	
}
