/*
 * Draws a bar of soul icons on the right of the HUD from a level and maximum given by the caller.
 * It uses two points per icon and rows of ten that move upward through gui.rightHeight.
 */
package com.vallenex.ancientclasses.gui.components;

import com.vallenex.ancientclasses.handlers.InGameGuiHandler;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;

@OnlyIn(Dist.CLIENT)
public class SoulBarGui {

	protected final Random random = new Random();

	private final Minecraft minecraft;

	public SoulBarGui(Minecraft minecraft) { 
		this.minecraft = minecraft;
	}

	public void displayBar(ForgeGui gui, GuiGraphics mStack, int soulLevel, int maxSoulLevel, int screenWidth, int screenHeight, float partialTicks) {
		
		minecraft.m_91307_().m_6180_("soul");

		Player player = (Player) minecraft.m_91288_();

		int left = 0;
		int top = 0;
		
		int level = soulLevel;
		int maxLevel = maxSoulLevel / 2;

		for (int i = 0; i < maxLevel; i++) {

			if (i % 10 == 0) {
				left = screenWidth / 2 + 91;
				top = screenHeight - gui.rightHeight;
				gui.rightHeight += 10;
			}
			int idx = i * 2 + 1;
			int x = left - (i % 10) * 8 - 9;
			int y = top;

			// nextInt(2) - 1 is -1 or 0, so a shaken icon moves one pixel left or stays; at soul
			// level 0 the modulus is 1 and every icon is eligible on every call.
			if (gui.m_93079_() % (level * 3 + 1) == 0) {
				x += (random.nextInt(2) - 1);
			}
			
			
			mStack.m_280218_(InGameGuiHandler.CUSTOM_ICONS, x, y, 0, 0, 9, 9);
			
			// Background sits at u 0, full at u 36, half at u 45, all on row 0 of CUSTOM_ICONS.
			if (idx < level ) {
				mStack.m_280218_(InGameGuiHandler.CUSTOM_ICONS, x, y, (9 + 27), 0, 9, 9);
			} else if (idx == level) {
				mStack.m_280218_(InGameGuiHandler.CUSTOM_ICONS, x, y, (18 + 27), 0, 9, 9);
			}
		}
		
		minecraft.m_91307_().m_7238_();
	}

}
