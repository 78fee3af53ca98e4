/*
 * Replaces the death screen with one that shows a limbo message and a single revive button.
 * Pressing the button sends a soul-revive packet and closes the screen, but only while the
 * player's capability reports the limbo state; otherwise the press does nothing.
 */
package com.vallenex.ancientclasses.gui;

import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.packets.C2SPacketSoulRevive;
import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LimboScreen extends DeathScreen {
	private final List<Button> exitButtons = Lists.newArrayList();

	public LimboScreen() {
		// The false flag marks the screen as not hardcore.
		super(Component.translatable("ability.ancientclasses.soulbound_ability.player_respawn.desc"), false);
		
	}

	@Override
	protected void init() {
		super.init();
		// Replace the death screen's buttons with the soul revive button
		this.clearWidgets();
		// init runs again on each resize, so the list is emptied and then holds only the new
		// button.
		exitButtons.clear();
		exitButtons.add(this.addRenderableWidget(Button.builder(Component.translatable("ability.ancientclasses.soulbound_ability.player_respawn.button"), (pressed) -> {
			this.minecraft.player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((IClassBranches cap) -> {
				if(cap.getLimboState()) {
					PacketHandler.sendToServer(new C2SPacketSoulRevive());
					this.minecraft.setScreen(null);
				}
			});
	      })
			.bounds(this.width / 2 - 100, this.height / 4 + 72, 200, 20)
			.build()));

	      // Leaves every listed button clickable from the moment the screen opens.
	      for(Button button : exitButtons) {
	         button.active = true;
	      }
	}
	
}
