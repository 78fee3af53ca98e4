/*
 * Builds the client-only key mappings for the mod and registers them on the mod event bus. The
 * mappings are held in Lazy wrappers, so no KeyMapping is created until get() is first called.
 * After that every get() returns the same cached instance, so the objects registered in
 * registerBindings are the ones returned by getAbilityMappings. USECLICK is a separate tracker
 * whose two callbacks send C2SPacketUseItem to the server through PacketHandler.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.packets.C2SPacketUseItem;
import com.vallenex.ancientclasses.util.AbilityKeyMapping;
import com.vallenex.ancientclasses.util.HoldableKeyMapping;
import com.vallenex.ancientclasses.util.KeyMappingTracker;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ancientclasses", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindingHandler 
{
	/**
	 * Shared category key for all six mappings, grouping them together in the controls list.
	 */
	public static final String ANCIENTCLASSES_CATEGORY = "key.categories.ancientclasses";
	
	/**
	 * The first callback sends a packet carrying true and the second one carrying false, so the
	 * server's use-item state follows this tracker.
	 */
	public static KeyMappingTracker USECLICK = new KeyMappingTracker(() ->
	{
		PacketHandler.sendToServer(new C2SPacketUseItem(true));
	}, () ->
	{
		PacketHandler.sendToServer(new C2SPacketUseItem(false));
	});
	
	/**
	 * All six mappings use KeyModifier.ALT and the IN_GAME conflict context; the number is the
	 * default KEYSYM code. MENU alone is a HoldableKeyMapping.
	 */
	public static Lazy<KeyMapping> MENU = Lazy.of(() -> new HoldableKeyMapping("key.ancientclasses.menu", KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM, 67, ANCIENTCLASSES_CATEGORY));
	/**
	 * The four ability keys map to slots FIRST through FOURTH, and PASSIVE is tied to slot FIFTH.
	 */
	public static Lazy<KeyMapping> ABILITY1 = Lazy.of(() -> new AbilityKeyMapping("key.ancientclasses.ability1", BaseAbility.Slot.FIRST, KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM, 49, ANCIENTCLASSES_CATEGORY));
	public static Lazy<KeyMapping> ABILITY2 = Lazy.of(() -> new AbilityKeyMapping("key.ancientclasses.ability2", BaseAbility.Slot.SECOND, KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM, 50, ANCIENTCLASSES_CATEGORY));
	public static Lazy<KeyMapping> ABILITY3 = Lazy.of(() -> new AbilityKeyMapping("key.ancientclasses.ability3", BaseAbility.Slot.THIRD, KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM, 51, ANCIENTCLASSES_CATEGORY));
	public static Lazy<KeyMapping> ABILITY4 = Lazy.of(() -> new AbilityKeyMapping("key.ancientclasses.ability4", BaseAbility.Slot.FOURTH, KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM, 52, ANCIENTCLASSES_CATEGORY));
	public static Lazy<KeyMapping> PASSIVE = Lazy.of(() -> new AbilityKeyMapping("key.ancientclasses.passive", BaseAbility.Slot.FIFTH, KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM, 53, ANCIENTCLASSES_CATEGORY));

	/**
	 * The body is empty, but calling it loads the class and runs its static initialisers, which
	 * creates USECLICK; the Lazy mappings stay unbuilt until first used.
	 */
	public static void init()
	{
	}

	/**
	 * Forces creation of the five ability mappings and returns them in slot order as a fixed-size
	 * list, so add or remove would throw.
	 */
	public static List<KeyMapping> getAbilityMappings()
	{
		return Arrays.asList(ABILITY1.get(), ABILITY2.get(), ABILITY3.get(), ABILITY4.get(), PASSIVE.get());
	}
	
	/**
	 * Registers MENU and the five ability mappings; USECLICK is not a KeyMapping and is not
	 * registered here.
	 */
	@SubscribeEvent
	public static void registerBindings(RegisterKeyMappingsEvent event)
	{
		event.register(MENU.get());
		event.register(ABILITY1.get());
		event.register(ABILITY2.get());
		event.register(ABILITY3.get());
		event.register(ABILITY4.get());
		event.register(PASSIVE.get());
	}
}
