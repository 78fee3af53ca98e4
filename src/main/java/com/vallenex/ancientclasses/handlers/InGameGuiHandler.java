/*
 * Registers four client HUD overlays on the mod event bus, each drawn by one shared static GUI
 * component: an ability bar above the hotbar, an extended food bar and a cast bar above the food
 * level, and a soul bar above the air level. Every overlay skips drawing while the options flag
 * f_92062_ is set. Some also check config switches, survival-element drawing or the game mode.
 * EnumBlitter lets components draw a texture region described by an ITextureCoordinate, optionally
 * scaled in width.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.gui.components.AbilityBarGui;
import com.vallenex.ancientclasses.gui.components.CastGui;
import com.vallenex.ancientclasses.gui.components.ExtendedFoodBar;
import com.vallenex.ancientclasses.gui.components.SoulBarGui;
import com.vallenex.ancientclasses.util.ITextureCoordinate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ancientclasses", bus = Mod.EventBusSubscriber.Bus.MOD, value = { Dist.CLIENT })
public class InGameGuiHandler {
	// Texture sheets for drawing, namespaced under this mod, the base game and appleskin.
	public static final ResourceLocation CUSTOM_ICONS = new ResourceLocation("ancientclasses",
			"textures/gui/custom_icons.png");
	public static final ResourceLocation GUI_ICONS_LOCATION = new ResourceLocation("textures/gui/icons.png");
	public static final ResourceLocation APPLE_SKIN_ICONS = new ResourceLocation("appleskin",
			"textures/icons.png");
	// Built when the class loads, from the instance returned by m_91087_. Each overlay lambda
	// reuses the same component on every frame.
	public static AbilityBarGui abilityGui = new AbilityBarGui(Minecraft.m_91087_());
	public static ExtendedFoodBar eFoodBarGui = new ExtendedFoodBar(Minecraft.m_91087_());
	public static CastGui castBarGui = new CastGui(Minecraft.m_91087_());
	public static SoulBarGui soulGui = new SoulBarGui(Minecraft.m_91087_());

	// Components supply blitInter for the actual draw; both default overloads unpack an
	// ITextureCoordinate into it.
	public static interface EnumBlitter {

		void blitInter(ResourceLocation loc, GuiGraphics mStack, int x, int y, int u, int v, int w, int h);

		default void blit(ResourceLocation loc, GuiGraphics mStack, int x1, int y1, ITextureCoordinate texture) {
			this.blitInter(loc, mStack, x1, y1, texture.x1(), texture.y1(), texture.width(), texture.height());
		}

		/**
		 * Scales only the drawn width, for bars that fill partway. Example: width 80 with
		 * factorWidth 0.25 passes 20.0 through m_14143_, and the height stays full.
		 */
		default void blit(ResourceLocation loc, GuiGraphics mStack, int x1, int y1, ITextureCoordinate texture,
				float factorWidth) {
			this.blitInter(loc, mStack, x1, y1, texture.x1(), texture.y1(), Mth.m_14143_(texture.width() * factorWidth),
					texture.height());
		}
	}

	@SubscribeEvent
	public static <T extends Entity> void registerGuis(RegisterGuiOverlaysEvent event) {
		event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "ability_bar",
				(gui, mStack, partialTicks, screenWidth, screenHeight) -> {
					// Hidden when the ability bar is disabled in the client config, or when the
					// game mode from f_91072_ is SPECTATOR.
					if (!Minecraft.m_91087_().f_91066_.f_92062_
							&& !AncientClassesConfig.CLIENT.disableAbilityBar.get()
							&& Minecraft.m_91087_().f_91072_.m_105295_() != GameType.SPECTATOR) {
						gui.setupOverlayRenderState(true, false);
						abilityGui.displayBar(mStack, screenWidth, screenHeight, partialTicks);
					}
				});
		event.registerAbove(VanillaGuiOverlay.FOOD_LEVEL.id(), "extended_food_bar",
				(gui, mStack, partialTicks, screenWidth, screenHeight) -> {
					if (!Minecraft.m_91087_().f_91066_.f_92062_ && gui.shouldDrawSurvivalElements()) {
						gui.setupOverlayRenderState(true, false);
						eFoodBarGui.displayBar(gui, mStack, screenWidth, screenHeight, partialTicks);
					}
				});
		event.registerAbove(VanillaGuiOverlay.FOOD_LEVEL.id(), "cast_bar",
				(gui, mStack, partialTicks, screenWidth, screenHeight) -> {
					if (!Minecraft.m_91087_().f_91066_.f_92062_) {
						gui.setupOverlayRenderState(true, false);
						// Draws only when 1 - m_36403_(0) has signum 0, meaning m_36403_(0)
						// returns exactly 1, and the client config does not disable the cast bar.
						if (!AncientClassesConfig.CLIENT.disableCastBar.get()
								&& Math.signum(1f - Minecraft.m_91087_().f_91074_.m_36403_(0)) == 0f) {
							castBarGui.displayBar(gui, mStack, screenWidth, screenHeight, partialTicks);
						}
					}
				});
		event.registerAbove(VanillaGuiOverlay.AIR_LEVEL.id(), "soul_bar",
				(gui, mStack, partialTicks, screenWidth, screenHeight) -> {
					if (!Minecraft.m_91087_().f_91066_.f_92062_ && gui.shouldDrawSurvivalElements()) {
						gui.setupOverlayRenderState(true, false);
						Player player = Minecraft.m_91087_().f_91074_;
						player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
							// The soul bar appears only when the maximum soul level is above 0, so
							// players without soul capacity see nothing.
							if (cap.getSoulData().getMaxSoulLevel() > 0)
								soulGui.displayBar(gui, mStack, cap.getSoulData().getSoulLevel(),
										cap.getSoulData().getMaxSoulLevel(), screenWidth, screenHeight, partialTicks);
						});
					}
				});
	}

}
