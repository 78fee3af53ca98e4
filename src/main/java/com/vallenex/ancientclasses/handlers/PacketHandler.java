/*
 * Owns the mod's network channel and the server- and client-side reactions to its packets. init
 * assigns message ids, and the send helpers wrap the channel for one player, for everyone or for
 * the server. Server handlers read the player's IClassBranches capability, change it, and then
 * push the packed capability tag back out as an S2CPacketSyncCapability. On the client,
 * syncClientBranchesProvider applies that tag and can open the class screens.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.gui.ChooseClassScreen;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.packets.C2SPacketChooseBranch;
import com.vallenex.ancientclasses.packets.C2SPacketModifyAbility;
import com.vallenex.ancientclasses.packets.C2SPacketRequestSync;
import com.vallenex.ancientclasses.packets.C2SPacketSoulRevive;
import com.vallenex.ancientclasses.packets.C2SPacketUseAbility;
import com.vallenex.ancientclasses.packets.C2SPacketUseItem;
import com.vallenex.ancientclasses.packets.S2CPacketSyncCapability;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler
{
	private static final String PROTOCOL_VERSION = "2";
	/**
	 * The version supplier and both acceptance checks compare against "2", so a peer is accepted
	 * only when its channel version string is exactly equal.
	 */
	public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("ancientclasses", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	
	public static void init()
	{
		// Ids are handed out as 0 to 6 in this order, so client and server must register the same
		// packets in the same order; inserting one mid-list shifts the ids of every packet after
		// it.
		int id = 0;
		INSTANCE.registerMessage(id++, C2SPacketChooseBranch.class, C2SPacketChooseBranch::encode, C2SPacketChooseBranch::decode, C2SPacketChooseBranch::handle);
		INSTANCE.registerMessage(id++, S2CPacketSyncCapability.class, S2CPacketSyncCapability::encode, S2CPacketSyncCapability::decode, S2CPacketSyncCapability::handle);
		INSTANCE.registerMessage(id++, C2SPacketRequestSync.class, C2SPacketRequestSync::encode, C2SPacketRequestSync::decode, C2SPacketRequestSync::handle);
		INSTANCE.registerMessage(id++, C2SPacketUseAbility.class, C2SPacketUseAbility::encode, C2SPacketUseAbility::decode, C2SPacketUseAbility::handle);
		INSTANCE.registerMessage(id++, C2SPacketModifyAbility.class, C2SPacketModifyAbility::encode, C2SPacketModifyAbility::decode, C2SPacketModifyAbility::handle);
		INSTANCE.registerMessage(id++, C2SPacketUseItem.class, C2SPacketUseItem::encode, C2SPacketUseItem::decode, C2SPacketUseItem::handle);
		INSTANCE.registerMessage(id++, C2SPacketSoulRevive.class, C2SPacketSoulRevive::encode, C2SPacketSoulRevive::decode, C2SPacketSoulRevive::handle);

	}

	public static void sendTo(ServerPlayer playerMP, Object toSend)
	{
		// Sends to one player only, through the connection reached via playerMP.f_8906_.f_9742_,
		// in the server-to-client direction.
		INSTANCE.sendTo(toSend, playerMP.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
	}
	
	public static void sendToAll(Object toSend)
	{
		// PacketDistributor.ALL delivers to every connected player, including the one the data
		// describes.
		INSTANCE.send(PacketDistributor.ALL.noArg(), toSend);
	}
	
	/**
	 * The packet is withheld only when f_8924_.m_6982_() is false and the player's m_36316_() name
	 * equals the f_8924_.m_236731_() name; in every other case it is sent.
	 */
	public static void sendNonLocal(ServerPlayer playerMP, Object toSend)
	{
		if (playerMP.f_8924_.m_6982_()) {
			sendTo(playerMP, toSend);
		}
		else if (!playerMP.m_36316_().getName().equals(playerMP.f_8924_.m_236731_().getName()))
		{
			sendTo(playerMP, toSend); 
		}
	}
	
	@SuppressWarnings("resource")
	public static void sendToServer(Object msg)
	{
		INSTANCE.sendToServer(msg);
	}
	
	/**
	 * Instances are blocked because every member is static.
	 */
	private PacketHandler() { }
	
	public static void onPlayerChooseBranch(Player player, BaseBranch choosedClass)
	{
		LazyOptional<IClassBranches> opInterface = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES);
		opInterface.ifPresent(inter -> 
		{
		});
	}
	
	/**
	 * Same as the two-argument form with shouldSeeScreen set to false, so the client only updates
	 * its data.
	 */
	public static void syncServerBranchesProvider(Player player)
	{
		syncServerBranchesProvider(player, false);
	}
	
	public static void syncServerBranchesProvider(Player player, boolean shouldSeeScreen)
	{
		// The player must be a ServerPlayer, because the cast in the lambda would throw otherwise;
		// if the capability is absent, nothing is sent.
		LazyOptional<IClassBranches> opInterface = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES);
		opInterface.ifPresent(inter -> 
		{
		   	sendTo((ServerPlayer)player, new S2CPacketSyncCapability(player.m_20148_(), inter.packToTag(), shouldSeeScreen));
		});
	}
	
	/**
	 * onS2CPreSync runs before packToTag so its changes go into the tag. The broadcast always
	 * passes false for shouldSeeScreen, so no recipient opens a screen from it.
	 */
	public static void syncServerBranchesToAll(Player player)
	{		
		LazyOptional<IClassBranches> opInterface = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES);
		opInterface.ifPresent(inter -> 
		{
			inter.onS2CPreSync(player);
		   	sendToAll(new S2CPacketSyncCapability(player.m_20148_(), inter.packToTag(), false));
		});
	}
	
	@OnlyIn(Dist.CLIENT)
	public static void syncClientBranchesProvider(UUID playerUUID, CompoundTag tagData, boolean shouldSeeScreen)
	{
		// Finds the described player by UUID in the client's view; a null result means the packet
		// is dropped without effect.
		Player clientPlayer = Minecraft.m_91087_().f_91073_.m_46003_(playerUUID);
		if(clientPlayer != null)
		{
			
			// resolve() turns the LazyOptional into an Optional; overrideTag replaces the client
			// copy with the server's data.
			clientPlayer.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve()
			.ifPresent(inter ->
			{
				inter.overrideTag(tagData);
			});
				
			// Screens open only when shouldSeeScreen is set and the level's f_46443_ is true; the
			// data override above happens either way.
			if(clientPlayer.m_9236_().f_46443_ && shouldSeeScreen)
			{
				// With directBranchOpen off, the chooser always opens. With it on, a player who
				// has learned a branch goes straight to that branch's screen, but nothing opens if
				// its holder is absent. A player with no branch (NONE_BRANCH) still gets the
				// chooser.
				if(!AncientClassesConfig.CLIENT.directBranchOpen.get())
				{
					Minecraft.m_91087_().m_91152_(new ChooseClassScreen());
				}
				else
				{
					clientPlayer.getCapability(ClassBranchesProvider.CLASS_BRANCHES)
					.ifPresent(classes ->
					{
						if(!classes.getLearnedBranch().equals(BranchHandler.NONE_BRANCH.get()))
						{
							classes.getBranchHolder(classes.getLearnedBranch())
							.ifPresent(holder ->
							{
								ChooseClassScreen.openBranchScreen(holder);
							});
						}
						else
						{
							Minecraft.m_91087_().m_91152_(new ChooseClassScreen());
						}
					});
				}
			}
		}
	}
	
	/**
	 * The key press reaches the learned branch's holder only when a branch is learned, yet the
	 * sync to this player is sent in every case, even with no branch or no capability.
	 */
	public static void onPlayerUseAbility(ServerPlayer player, BaseAbility.Slot choosedSlot, boolean isPressed)
	{
		LazyOptional<IClassBranches> opInterface = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES);
		opInterface.ifPresent(inter -> 
		{
			if(inter.getLearnedBranch() != BranchHandler.NONE_BRANCH.get())
			{
				inter.getBranchHolder(inter.getLearnedBranch())
				.ifPresent(holder ->
				{
					holder.selectAbility(choosedSlot, player, isPressed);
				});
			}
		});
		syncServerBranchesProvider(player);
	}
	
	/**
	 * A player with no branch first learns the given branch, and getLearnedBranch is then read
	 * again, so the upgrade can apply in the same call. If learning leaves the player at
	 * NONE_BRANCH, nothing is upgraded. Once a branch is learned, the branch argument is ignored
	 * and the slot on the learned branch is upgraded instead. No sync packet is sent here.
	 */
	public static void onPlayerModifyAbility(ServerPlayer player, BaseBranch branch, BaseAbility.Slot choosedSlot)
	{
		LazyOptional<IClassBranches> opInterface = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES);
		opInterface.ifPresent(inter -> 
		{
			if(inter.getLearnedBranch() == BranchHandler.NONE_BRANCH.get())
			{
				inter.learnBranch(branch, player);
			}
			if(inter.getLearnedBranch() != BranchHandler.NONE_BRANCH.get())
			{
				inter.getBranchHolder(inter.getLearnedBranch())
				.ifPresent(holder ->
				{
					// getAbilityBySlot must return an ability for choosedSlot, since its result is
					// used directly.
					holder.getAbilityBySlot(choosedSlot).upgradeAbility(player, holder);
				});
			}
		});
	}
	
	/**
	 * The channeling flag is set straight from the key state (true on press, false on release) and
	 * broadcast to every player.
	 */
	public static void onPlayerUseItem(ServerPlayer player, boolean isPressed)
	{
		LazyOptional<IClassBranches> opInterface = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES);
		opInterface.ifPresent(inter -> 
		{
			inter.getSoulData().setChanneling(isPressed);
			syncServerBranchesToAll(player);
		});
	}
	
	/**
	 * Acts only while getLimboState() is true: it makes the two player calls and clears the flag.
	 * The broadcast to all players is sent whether or not that happened.
	 */
	public static void onPlayerUseRevive(ServerPlayer player)
	{
		LazyOptional<IClassBranches> opInterface = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES);
		opInterface.ifPresent(inter -> 
		{
			if(inter.getLimboState())
			{
				player.m_21153_(player.m_21233_());
				player.m_20331_(false);
				inter.setLimboState(false);
			}
			syncServerBranchesToAll(player);
		});
		
	}
}
