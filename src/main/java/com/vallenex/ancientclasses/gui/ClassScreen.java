/*
 * Shows one branch as a window with the branch name, its passive ability's upsides and downsides
 * in a scrollable text column, and a cross of up to five ability buttons to the right. Pressing an
 * ability button checks whether it can be upgraded against a locally tracked XP level. If so, it
 * lowers that level by the upgrade cost and sends a modify packet followed by a sync request;
 * otherwise it flashes red. Each frame the description is rebuilt and re-wrapped, the mouse-wheel
 * scroll position is clamped to it, and hover frames and tooltips are drawn after all widgets so
 * they sit on top.
 */
package com.vallenex.ancientclasses.gui;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.PassiveAbility;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.handlers.KeyBindingHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.packets.C2SPacketModifyAbility;
import com.vallenex.ancientclasses.packets.C2SPacketRequestSync;
import com.vallenex.ancientclasses.util.AbilityKeyMapping;
import com.vallenex.ancientclasses.util.RenderUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClassScreen extends Screen {
	/**
	 * Branch whose abilities and passive are shown; its fifth slot is read as a PassiveAbility on
	 * every render.
	 */
	public BranchHolder branchHolder;
	private static final ResourceLocation WIDGETS_LOCATION = new ResourceLocation("textures/gui/widgets.png");
	  private static final ResourceLocation WINDOW_LOCATION = new ResourceLocation("textures/gui/advancements/window.png");
	  
	/**
	 * XP budget for upgrade checks, copied from the player on init and reduced on each accepted
	 * press, so a second press before the server syncs is checked against what remains.
	 */
	public int lastXpLevel = 0;
	/**
	 * First visible line of the wrapped passive description; reset to 0 whenever the wrapped line
	 * count changes.
	 */
	public int scrollOffset = 0;
	/**
	 * Wrapped line count from the last render, which bounds mouseScrolled.
	 */
	public int descSize = 0;

	public ClassScreen(BranchHolder branchHolder) {
		super(Component.translatable("gui.ancientclasses.branchmenu"));
		this.branchHolder = branchHolder;;
	}

	@Override
	protected void init() {
		super.init();
		addButtons();
	}

	/**
	 * Places the buttons as a plus centred 50 px right of screen centre, 33 px (23 + 10) apart:
	 * ABILITY1 left, ABILITY3 right, ABILITY4 middle, PASSIVE above and ABILITY2 below. A resize
	 * re-runs init and so resets lastXpLevel from the player.
	 */
	protected void addButtons() {
		int xOffset = 50;
		int yOffset = 0;
		int separation = 10;
		this.lastXpLevel = this.minecraft.player.experienceLevel;
		addButton(xOffset, 23 + separation + yOffset, KeyBindingHandler.ABILITY2.get());
		addButton(23 + separation + xOffset, 0 + yOffset, KeyBindingHandler.ABILITY3.get());
		addButton(xOffset, 0 + yOffset, KeyBindingHandler.ABILITY4.get());
		addButton(-23 - separation + xOffset, 0 + yOffset, KeyBindingHandler.ABILITY1.get());
		addButton(xOffset, -23 - separation + yOffset, KeyBindingHandler.PASSIVE.get());
	}

	protected void addButton(int xoffset, int line, KeyMapping mapping) {
		// The mapping must be an AbilityKeyMapping; its slot picks the ability, and an empty slot
		// gets no button.
		AbilityHolder abilityHolder = this.branchHolder.getAbilityBySlot(((AbilityKeyMapping) mapping).slot);
		if(!abilityHolder.isEmpty()) {
			int buttonWidth = 23;
			int buttonheight = 23;
			int xposition = xoffset;
			// The top edge sits half a button above screen centre plus one pixel, shifted by the
			// line offset and kept between height/6 and height - 24; with height 240, line -33
			// gives 120 - 11 + 1 - 33 = 77.
			int y = Mth.clamp(this.height / 2 - buttonheight/2 + 1 + line, this.height / 6, this.height - 24);
			// Centres the button on its offset: the middle button (offset 50) starts at width/2 +
			// 39 and the left one (offset 17) at width/2 + 6.
			xposition -= buttonWidth/2;
			ItemStack stack = new ItemStack(abilityHolder.ability.getDisplayItem(abilityHolder, this.minecraft.player));
			this.addRenderableWidget(new ClassAbilityButton(this, abilityHolder, mapping, stack, this.width / 2 + xposition, y, buttonWidth, buttonheight, (pressed) -> {
				// Runs only through super.onPress, after ClassAbilityButton.onPress has accepted
				// the upgrade; the server gets the branch and slot, then is asked to resync.
				PacketHandler.sendToServer(new C2SPacketModifyAbility(this.branchHolder.getBranch(), abilityHolder.ability.getSlot() ));
				PacketHandler.sendToServer(new C2SPacketRequestSync());
			}));
		}
	}
	
	/**
	 * Called after super.render, so the hover frames and tooltips of ability buttons draw over
	 * every widget.
	 */
	public void postRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for(Renderable widget : this.renderables) {
			if(widget instanceof ClassAbilityButton ) {
				((ClassAbilityButton) widget).postRender(graphics, mouseX, mouseY, partialTick);
			}
		}
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Centres the 252x140 window texture on screen.
		int left = (this.width - 252) / 2;
        int top = (this.height - 140) / 2;
          
        this.renderBackground(graphics);
        this.renderWindow(graphics, left, top);
        graphics.drawString(this.font, this.title,this.width / 2 - this.font.width(this.title)/2, this.height / 2 - 65, 4210752);
        int level = this.branchHolder.getLevel();
        MutableComponent subLabel = this.branchHolder.getBranch().getName();
        // Level 1 and up appends the translated numeral from the enchantment level keys; level 0
        // or below appends nothing.
        subLabel.append(" ").append(level > 0 ? Component.translatable("enchantment.level." + level) : Component.empty());
        // Unlearned branches get a notice and a blank line ahead of the description.
        MutableComponent baseLabel = level <= 0 ? Component.translatable("gui.ancientclasses.branchmenu.unlearned").append("\n\n") : Component.empty().copy();
        
        // Holding Ctrl passes true to both getters for their advanced text. Upsides are green and
        // downsides red, one line apart. The fifth slot is cast to PassiveAbility, so it must hold
        // one.
        AbilityHolder passiveHolder = this.branchHolder.getAbilityBySlot(BaseAbility.Slot.FIFTH);
		MutableComponent descLabel = baseLabel
				.append(((PassiveAbility)passiveHolder.ability).getUpsidesV2(passiveHolder, this.minecraft.player, Screen.hasControlDown()).build().withStyle(ChatFormatting.GREEN)).append("\n")
				.append(((PassiveAbility)passiveHolder.ability).getDownsidesV2(passiveHolder, this.minecraft.player, Screen.hasControlDown()).build().withStyle(ChatFormatting.RED));
        
        List<FormattedCharSequence> text = new ArrayList<>();
        
        // The name wraps at 120 px, then an empty sequence follows it; empty sequences are skipped
        // when drawing, which leaves a gap.
        text.addAll(this.font.split(subLabel, 120));
        text.add(FormattedCharSequence.EMPTY);
        
        int pixelWidthPassive = 110;
        int linesPassive = 8;
        List<FormattedCharSequence> splitted = this.font.split(descLabel, pixelWidthPassive);
        // A change in line count, such as from toggling Ctrl, sends the scroll back to the top.
        if(this.descSize != splitted.size()) scrollOffset=0;
		this.descSize = splitted.size();
        // Shows at most 8 lines from the clamped offset: with 12 lines and offset 10, min is
        // min(10, 4) = 4 and max is 12; with 5 lines, min is 0 and max is 5.
        int min = Math.max(0, Math.min(this.scrollOffset, splitted.size() - linesPassive));
		int max = min + Math.min(linesPassive, splitted.size());
        
        text.addAll( splitted.subList(min, max));
        
        // At most 14 entries of name and description are drawn.
        int lineCount = Math.min(14, text.size());
        
        for( int index = 0 ; index < lineCount ; index++) {
        	if(!text.get(index).equals(FormattedCharSequence.EMPTY)) {
            	// The first two entries, normally the name and the gap, are centred at width/2 -
            	// 60 with 12 px spacing; the rest are left-aligned at width/2 - 110 with 9 px
            	// spacing.
            	if(index <= 1 ) graphics.drawCenteredString(this.font, text.get(index), this.width / 2 - 60, this.height / 2 - 40 + ( index * 12), 16777215);
            	else graphics.drawString(this.font, text.get(index), this.width / 2 - pixelWidthPassive, this.height / 2 - 40 +  (index*9), 16777215 );
            }
        }
        
        // Scrollbar for the passive description
        if(splitted.size() > linesPassive) {
        	int lineHeight = 9;
        	int totalHeight = splitted.size() * lineHeight;
        	int visibleHeight = linesPassive * lineHeight;
        	// Thumb position and size scale the 72 px track by visible over total lines. With 12
        	// lines and offset 4, scrollPixel is 4*72/12 = 24 and thumbHeight is 72*72/108 = 48,
        	// so the thumb fills the lower two thirds.
        	int scrollPixel = this.scrollOffset * visibleHeight / splitted.size();
        	int thumbHeight = visibleHeight*visibleHeight / (totalHeight);
        	if(totalHeight != visibleHeight) {
        		// The thumb is more opaque once scrolled from the top; alpha is shifted into the
        		// top byte to form an ARGB colour.
        		int alpha = scrollPixel > 0 ? 170 : 96;
        		int color = 13382451;
        		int pixelSize = 2;
        		int middleSeparation = 24;
        		// The track starts 115 px left of centre and 24 px above the middle; the second
        		// fill draws a lighter column beside the first.
        		int scrollPosX = -115 + this.width / 2;
        		int scrollPosY = this.height / 2 - middleSeparation + scrollPixel;
        		graphics.fill(scrollPosX, scrollPosY, scrollPosX + pixelSize, 
        				scrollPosY + thumbHeight, color + (alpha << 24));
        		graphics.fill(scrollPosX + pixelSize, scrollPosY, scrollPosX + pixelSize - 1, 
        				scrollPosY + thumbHeight, 13421772 + (alpha << 24));
        	}
        }
        
        // Draws the ability buttons through renderWidget before the postRender overlays.
        super.render(graphics, mouseX, mouseY, partialTick);
        
        this.postRender(graphics, mouseX, mouseY, partialTick);
	}
	
	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
		int linesPassive = 8;
		// Wheel up (positive delta) moves toward the top. The offset is clamped to 0 through
		// descSize - 8, or to 0 for short text, and the event is always consumed.
		this.scrollOffset = (int) Mth.clamp(this.scrollOffset - delta, 0, Math.max(0, this.descSize - linesPassive));
		return true;
	}
	
	@OnlyIn(Dist.CLIENT)
	class ClassAbilityButton extends Button{
		AbilityHolder abilityHolder;
		ItemStack stack;
		KeyMapping mapping;
		ClassScreen parent;
		/**
		 * Time of the last refused press in milliseconds; at 0, no flash shows until a press is
		 * refused.
		 */
		long selectionTime = 0;
		
		public ClassAbilityButton(ClassScreen screen, AbilityHolder abilityHolder, KeyMapping keyMapping, ItemStack stack, int x, int y, int width,
				int height, OnPress onPress) {
			super(x, y, width, height, abilityHolder.ability.getName(), onPress, DEFAULT_NARRATION);
			this.parent = screen;
			this.abilityHolder = abilityHolder;
			this.stack = stack;
			this.mapping = keyMapping;
		}
		
		/**
		 * Checks against parent.lastXpLevel, not the player's live level. A refused press stamps
		 * selectionTime, which starts a one-second red flash. An accepted press deducts the cost
		 * of level + 1 and then runs the press action that sends the packets.
		 */
		@Override
		public void onPress() {
			int level = this.abilityHolder.getLevel();
			boolean canUpgrade = this.abilityHolder.canUpgrade(ClassScreen.this.minecraft.player, parent.lastXpLevel);
			if(!canUpgrade) this.selectionTime = Util.getMillis();
			else {
				this.parent.lastXpLevel -= this.abilityHolder.ability.getUpgradeXPCost(level+1);
				super.onPress();
			}
		}
		  
		/**
		 * Layers at z 100 a slot frame from the widgets texture and the ability item, then the
		 * slot number at z 300 below the icon. A half-alpha black square covers the icon while the
		 * holder's parent level is 0 or less.
		 */
		protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			RenderSystem.setShader(GameRenderer::getPositionTexShader);
			RenderSystem.setShaderTexture(0, WIDGETS_LOCATION);
			RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
			
			graphics.pose().pushPose();
			graphics.pose().translate(0, 0, 100.0F);
			graphics.blit(WIDGETS_LOCATION, this.getX() - 9, this.getY() - 2, 53, 22, 29, 24);
			graphics.pose().popPose();
			
			graphics.pose().pushPose();
			graphics.pose().translate(0, 0, 100.0F);
			graphics.renderItem(this.stack, this.getX() + 1, this.getY() + 2);
			String key = Integer.toString(this.abilityHolder.ability.getSlot().toByte());
			graphics.pose().translate(0, 0, 200.0F);
			graphics.drawString(ClassScreen.this.minecraft.font, key,
					this.getX() + 9 -ClassScreen.this.minecraft.font.width(key) / 2,
					this.getY() + 23, 16777215, true);
			
			if(this.abilityHolder.parent.getLevel() <= 0)
				RenderUtil.fill(graphics, this.getX() + 1, this.getY() + 2, 16, 16, FastColor.ARGB32.color(127, 0, 0, 0));
			// For 1000 ms after a refused press the icon flashes red, lit during the first 150 ms
			// of each 300 ms period, giving three or four pulses.
			if(Util.getMillis() - this.selectionTime < 1000L) {
				int interval = 300;
				if(Util.getMillis() % interval < interval/2)
					RenderUtil.fill(graphics, this.getX() + 1, this.getY() + 2, 16, 16, FastColor.ARGB32.color(127, 127, 0, 0));
			}
			graphics.pose().popPose();
		}
		
		/**
		 * Draws the hover frame and tooltip only for a visible button that is hovered or focused;
		 * the frame comes from a different region of the widgets texture.
		 */
		public void postRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			if (this.visible) {
				RenderSystem.setShader(GameRenderer::getPositionTexShader);
				RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
				if (this.isHoveredOrFocused()) {
					graphics.blit(WIDGETS_LOCATION, this.getX() - 3, this.getY() - 2, 0, 22, 24, 22);
					this.renderToolTip(graphics, mouseX, mouseY, partialTick);
				}
			}
		}
		
		public void renderToolTip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			// Holding Ctrl asks the holder for its advanced tooltip.
			boolean renderAdvanced = Screen.hasControlDown();
			graphics.renderComponentTooltip(ClassScreen.this.minecraft.font,
					this.abilityHolder.getTooltip(ClassScreen.this.minecraft.player, renderAdvanced),
					mouseX, mouseY);
		}
	}
	
	/**
	 * Draws with blending on and full colour; x and y are the top-left corner worked out in
	 * render.
	 */
	public void renderWindow(GuiGraphics graphics, int x, int y) {
    	RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.enableBlend();
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
	    graphics.blit(WINDOW_LOCATION, x, y, 0, 0, 252, 140);}
}
