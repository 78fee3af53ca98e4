/*
 * Shows a menu of up to five branch buttons and, when one is pressed, tells the server which
 * branch was picked and switches to the ability screen for that branch. On init each branch is
 * looked up in the player's branch capability. A branch gets a button only when both the
 * capability and its holder exist, and that button can be pressed only when the holder is unlocked
 * and its requirement is met. Layout takes a row index for height and a signed offset from the
 * screen centre for width.
 */
package com.vallenex.ancientclasses.gui;

import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.packets.C2SPacketChooseBranch;
import com.vallenex.ancientclasses.packets.C2SPacketRequestSync;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ChooseClassScreen extends Screen {
	private final List<Button> classButtons = Lists.newArrayList();
	
	public ChooseClassScreen() {
		super(Component.translatable("gui.ancientclasses.choosebranch"));
	}

	@Override
	protected void init() {
		super.init();
		addButtons();
	}
	
	protected void addButtons() {
		addButton(0, -15, BranchHandler.STONE_BRANCH.get());
		addButton(0, 15, BranchHandler.DIAMOND_BRANCH.get());
		
		addButton(7, -40, BranchHandler.BONE_BRANCH.get());
		addButton(7, 40, BranchHandler.FEATHER_BRANCH.get());
		addButton(14, 0, BranchHandler.LEAF_BRANCH.get());
	}
	
	protected void addButton(int line, int xoffset, BaseBranch branch) {
		Optional<IClassBranches> optionalProvider = minecraft.player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
		if (optionalProvider.isPresent()) {
			Optional<BranchHolder> optionalHolder = optionalProvider.get().getBranchHolder(branch);
			if (optionalHolder.isPresent()) {
				// y is height/6 + 12 + line*9, kept between height/6 and height - 24; with height
				// 240, row 14 gives 40 + 12 + 126 = 178.
				int y = Mth.clamp(this.height / 6 + 12 + line * 9, this.height / 6, this.height - 24);
				int buttonWidth = 90;
				// A zero offset centres the 90-wide button, a negative one ends it at the offset
				// and a positive one starts it there; offset -15 spans width/2 - 105 to width/2 -
				// 15, so the two buttons of a row sit on either side of the centre line.
				int xposition = xoffset;
				if (xoffset == 0) xposition -= buttonWidth/2;
				else if (xoffset < 0) xposition -= buttonWidth;
				Button button = this.addRenderableWidget(Button.builder(optionalHolder.get().getBranch().getName(), (pressed) -> {
					openBranchScreen(optionalHolder.get());
				}).bounds(this.width / 2 + xposition, y, buttonWidth, 20).tooltip(Tooltip.create(optionalHolder.get().getTooltip())).build());
				// Locked or unqualified branches still show their name and tooltip but cannot be
				// pressed.
				button.active = optionalHolder.get().isUnlocked && optionalHolder.get().haveRequirement ;
				classButtons.add(button);
			}
		}
	}
	
	/**
	 * Static, so it needs no screen instance. The choice packet is queued ahead of the sync
	 * request, and the new screen opens at once with the holder already on the client, without
	 * waiting for a reply.
	 */
	public static void openBranchScreen(BranchHolder holder) {
		PacketHandler.sendToServer(new C2SPacketChooseBranch(holder.getBranch()));
		PacketHandler.sendToServer(new C2SPacketRequestSync());
		Minecraft.getInstance().setScreen(new ClassScreen(holder));
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		this.renderBackground(graphics);
        // The title is drawn centred in white at y 24 before super.render, so the buttons are
        // painted over it.
        graphics.drawCenteredString(this.font,this.title, this.width / 2, 24, 16777215);
        super.render(graphics, mouseX, mouseY, partialTick);
	}
	
}
