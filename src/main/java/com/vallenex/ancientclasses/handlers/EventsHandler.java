/*
 * Forge event subscriber that ties the class-branch capability to the player lifecycle and to
 * client input. It attaches the capability to every player entity, copies its tagged state across
 * Clone events, and asks PacketHandler to resync on login, respawn and dimension change. Each tick
 * and on death it forwards to the holder of the player's learned branch, skipping players whose
 * branch equals BranchHandler.NONE_BRANCH. Client-side handlers read the same holder's channeling
 * state to slow movement, repose the player model and shake the first-person item. Ability key
 * presses and releases become C2SPacketUseAbility messages.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.interfaces.ITooltipExtend;
import com.vallenex.ancientclasses.packets.C2SPacketRequestSync;
import com.vallenex.ancientclasses.packets.C2SPacketUseAbility;
import com.vallenex.ancientclasses.util.AbilityKeyMapping;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.HoldableKeyMapping;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventsHandler {
	/**
	 * Key under which attachCapability adds a ClassBranchesProvider to each player entity.
	 */
	public static final ResourceLocation BRANCHESCAPABILITY = new ResourceLocation("ancientclasses",
			"classbranches");

	/**
	 * Runs when an entity finishes using an item. A forget item takes priority: if the finished
	 * stack matches any configured forgetItems entry under ItemStack.m_150942_, the provider is
	 * reset and the soulItems table is not consulted.
	 */
	@SubscribeEvent
	public void onEat(LivingEntityUseItemEvent.Finish event) {
		// Computed before the Player check, so the forget list is scanned for every entity that
		// finishes using an item, players or not.
		boolean canForget = AncientClassesConfig.SERVER.forgetItems.get().stream()
				.anyMatch((stack) -> ItemStack.m_150942_(event.getItem(), stack));
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (canForget) {
				player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((provider) -> {
					provider.resetProvider(player);
				});
			} else {
				// Each soulItems entry pairs a stack with an amount, and every entry whose stack
				// matches calls restoreSoul with that amount and 0. If two entries match the same
				// item, both restore.
				AncientClassesConfig.SERVER.soulItems.get().entrySet().forEach((item) -> {
					if (ItemStack.m_150942_(event.getItem(), item.getKey())) {
						player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((provider) -> {
							provider.getSoulData().restoreSoul(item.getValue().intValue(), 0);
						});
					}
				});
			}
		}
	}

	@SubscribeEvent
	public void onRightClick(PlayerInteractEvent.RightClickBlock event) {
		IClassBranches provider = event.getEntity().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().get();
		if (!event.getLevel().f_46443_) {
			Player p = event.getEntity();
			Entity ent = p;
			float range = 50;
			if (event.getHand().equals(InteractionHand.MAIN_HAND)) {

			}
		} else {
			Player p = event.getEntity();
			Entity ent = p;
			if (event.getHand().equals(InteractionHand.MAIN_HAND) && event.getHitVec() != null) {

			}
		}
	}

	/**
	 * Starts item use for a configured soul item only while the soul level is below its maximum
	 * and m_36391_(false) is false. Calling m_6672_ with the clicked hand begins the use, and its
	 * completion reaches onEat, which does the restore.
	 */
	@SubscribeEvent
	public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		IClassBranches provider = event.getEntity().getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().get();
		Player player = event.getEntity();
		// Example: a maximum of 10 and a current level of 7 gives true; at 10 of 10 the click is
		// left to normal handling.
		boolean needsSoul = provider.getSoulData().getMaxSoulLevel() > provider.getSoulData().getSoulLevel();
		if (!player.m_36391_(false) && needsSoul) {
			AncientClassesConfig.SERVER.soulItems.get().entrySet().forEach((item) -> {
				if (ItemStack.m_150942_(event.getItemStack(), item.getKey())) {
					player.m_6672_(event.getHand());
					// Set once per matching entry; the event is not cancelled here.
					event.setCancellationResult(InteractionResult.CONSUME);
				}
			});
		}
	}

	/**
	 * Hands tooltip building to items that implement ITooltipExtend, passing the stack, player,
	 * line list and flags so the item can add its own lines.
	 */
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void onItemStackTooltip(ItemTooltipEvent event) {
		if (event.getItemStack().m_41720_() instanceof ITooltipExtend)
			((ITooltipExtend) event.getItemStack().m_41720_()).onStackTooltip(event.getItemStack(), event.getEntity(),
					event.getToolTip(), event.getFlags());
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the START phase is handled, so the branch holder gets one tick call per player tick
		// rather than two.
		if (event.phase.equals(TickEvent.Phase.START)) {
			event.player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
				if (!cap.getLearnedBranch().equals(BranchHandler.NONE_BRANCH.get())) {
					cap.getBranchHolder(cap.getLearnedBranch()).ifPresent((branchHolder) -> {
						branchHolder.tick(event.player);
					});
				}
			});
		}
	}

	/**
	 * Moves branch state from the old player entity to its replacement by packing it to a tag and
	 * overriding the new capability with it. The original's capabilities are revived first,
	 * because they may already be invalidated by Clone time and getCapability would then find
	 * nothing. They are invalidated again afterwards.
	 */
	@SubscribeEvent
	public void onPlayerClone(PlayerEvent.Clone event) {
		event.getOriginal().reviveCaps();
		event.getOriginal().getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((oldCap) -> {
			event.getEntity().getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((newCap) -> {
				newCap.overrideTag(oldCap.packToTag());
			});
		});
		event.getOriginal().invalidateCaps();
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		PacketHandler.syncServerBranchesProvider(event.getEntity());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		PacketHandler.syncServerBranchesProvider(event.getEntity());
	}

	@SubscribeEvent
	public void onPlayerLogged(PlayerEvent.PlayerLoggedInEvent event) {
		// Syncs first, then removes three named attribute modifiers through
		// EntityUtils.removeOldAttribute. The removal only runs when the player has the
		// capability.
		PacketHandler.syncServerBranchesProvider(event.getEntity());
		Player player = event.getEntity();
		player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
			EntityUtils.removeOldAttribute(player, Attributes.f_22279_, "FeatherBranchModifier1");
			EntityUtils.removeOldAttribute(player, Attributes.f_22278_, "FeatherBranchModifier2");
			EntityUtils.removeOldAttribute(player, Attributes.f_22276_, "BoneBranchModifier");
		});
	}

	/**
	 * Registers the interface so the CLASS_BRANCHES capability token can resolve.
	 */
	@SubscribeEvent
	public void onCapabilityRegistration(RegisterCapabilitiesEvent event) {
		event.register(IClassBranches.class);
	}

	@SubscribeEvent
	public void attachCapability(final AttachCapabilitiesEvent<Entity> event) {
		// Only players get a provider, and each provider is built around the player it is attached
		// to.
		if (!(event.getObject() instanceof Player))
			return;

		event.addCapability(BRANCHESCAPABILITY, new ClassBranchesProvider((Player) event.getObject()));
	}

	/**
	 * Gives the learned branch a chance to react to death through onDrasticChange; players on
	 * NONE_BRANCH are skipped.
	 */
	@SubscribeEvent
	public void onDeathEvent(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
				if (!cap.getLearnedBranch().equals(BranchHandler.NONE_BRANCH.get())) {
					cap.getBranchHolder(cap.getLearnedBranch()).ifPresent((branchHolder) -> {
						branchHolder.onDrasticChange(player);
					});
				}
			});
		}
	}

	/**
	 * While channeling, sets one arm pose of the player model to CROSSBOW_HOLD. It sets f_102816_
	 * when m_5737_ returns RIGHT and f_102815_ otherwise. Unlike the tick handler, it does not
	 * check for NONE_BRANCH first.
	 */
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void renderPlayer(RenderPlayerEvent event) {
		event.getEntity().getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
			cap.getBranchHolder(cap.getLearnedBranch()).ifPresent((branchHolder) -> {
				if ((branchHolder.isChanneling(event.getEntity())) && event.getEntity() instanceof AbstractClientPlayer) {
					HumanoidArm hand = ((AbstractClientPlayer) event.getEntity()).m_5737_();
					if (hand == HumanoidArm.RIGHT) {
						((PlayerModel<?>) event.getRenderer().m_7200_()).f_102816_ = HumanoidModel.ArmPose.CROSSBOW_HOLD;
					} else {
						((PlayerModel<?>) event.getRenderer().m_7200_()).f_102815_ = HumanoidModel.ArmPose.CROSSBOW_HOLD;
					}
				}
			});
		});
	}

	/**
	 * Replaces the vanilla main-hand render with a shaking pose while the local player channels
	 * and holds an item whose use animation is NONE. The event is first cancelled when the entity
	 * from m_91288_ is not the player and m_5833_ is false. Any cancellation, earlier or here,
	 * skips the rest.
	 */
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void renderHandAnimation(RenderHandEvent event) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		ItemInHandRenderer renderer = Minecraft.m_91087_().m_91290_().m_234586_();
		boolean shouldCancel = !Minecraft.m_91087_().m_91288_().equals(player) && !player.m_5833_();
		event.setCanceled(shouldCancel || event.isCanceled());
		if (!player.m_150108_() && !event.isCanceled()) {
			if (event.getHand() == InteractionHand.MAIN_HAND && event.getItemStack().m_41780_().equals(UseAnim.NONE)) {
				player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
					if (!cap.getLearnedBranch().equals(BranchHandler.NONE_BRANCH.get())) {
						cap.getBranchHolder(cap.getLearnedBranch()).ifPresent((b) -> {
							// While channeling, the held item shakes harder as the cast progresses
							float ampMod = 0;
							if (b.isChanneling(player)) {
								BaseAbility.Slot slot = b.getSelectedAbility();
								if (!slot.equals(BaseAbility.Slot.NONE)) {
									AbilityHolder abilityHolder = b.getAbilityBySlot(slot);
									// Without a positive cast time, ampMod stays 0 and the item
									// shakes at the base amplitude only.
									if (abilityHolder.getCastTime() > 0) {
										float preProgress = 1;
										float maxChargeTime = abilityHolder.ability
												.getMaxCastTime(abilityHolder, player);
										// Guards the division: with a maximum cast time of 0,
										// preProgress stays 1.
										if (Math.signum(maxChargeTime) != 0) {
											float castLerp = Mth.m_14179_(event.getPartialTick(),
													abilityHolder.getCastTime() + 1, abilityHolder.getCastTime());
											// Example: castLerp 10 against a maximum of 40 gives 1
											// - 0.25 = 0.75, which m_14036_ then bounds to 0..1.
											preProgress = 1 - (castLerp / maxChargeTime);
										}
										ampMod = Mth.m_14036_(preProgress, 0, 1);
									}
								}
								PoseStack matrices = event.getPoseStack();
								boolean isMainHand = event.getHand() == InteractionHand.MAIN_HAND;
								HumanoidArm arm = isMainHand ? player.m_5737_() : player.m_5737_().m_20828_();
								// sideSign mirrors the sideways offset and the 25-degree turn for
								// a left arm.
								int sideSign = (arm == HumanoidArm.RIGHT) ? 1 : -1;
								boolean isRightArm = (arm == HumanoidArm.RIGHT);
								// Paired with m_85849_ below, so the translation and rotations
								// apply only to this item draw.
								matrices.m_85836_();
								matrices.m_85837_(sideSign * 0.3f, -0.52f + event.getEquipProgress() * -0.6f,
										-0.7200000286102295);
								float omega = 2f;
								// Amplitude grows from 5 degrees at ampMod 0 to 35 at ampMod 1;
								// for example, ampMod 0.5 gives 20.
								float amp = 30 * ampMod + 5;
								// Samples the sine at the previous and current tick counts and
								// blends by partial tick, so the swing moves smoothly between
								// ticks.
								float lerpShaking = Mth.m_14179_(event.getPartialTick(),
										Mth.m_14031_(omega * (player.f_19797_ - 1)) * (amp),
										Mth.m_14031_(omega * player.f_19797_) * (amp));
								matrices.m_252781_(Axis.f_252529_.m_252977_(-60f + lerpShaking));
								matrices.m_252781_(Axis.f_252403_.m_252977_(sideSign * 25.0F));
								renderer.m_269530_(player, event.getItemStack(),
										isRightArm ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
										!isRightArm, matrices, event.getMultiBufferSource(), event.getPackedLight());
								matrices.m_85849_();
								// Cancelling stops the vanilla hand render, so the item is not
								// drawn twice.
								event.setCanceled(true);
							}
						});
					}
				});
			}
		}
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void inputUpdate(MovementInputUpdateEvent event) {
		event.getEntity().getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
			cap.getBranchHolder(cap.getLearnedBranch()).ifPresent((b) -> {
				// Slow the player down while channeling
				if (b.isChanneling(event.getEntity())) {
					event.getInput().f_108566_ *= 0.2f;
					event.getInput().f_108567_ *= 0.2f;
				}
			});
		});
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void onClientUsedItem(InputEvent.InteractionKeyMappingTriggered event) {
		// Passes the use-item key mapping to USECLICK so it can track that binding.
		if (event.isUseItem()) {
			KeyBindingHandler.USECLICK.updateKeyMapping(event.getKeyMapping());
		}
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void onKeyInput(InputEvent.Key event) {
		handleInputs(event);
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void onClickInputEvent(InputEvent.MouseButton event) {
		handleInputs(event);
	}

	/**
	 * Shared by keyboard and mouse events, so a press on either device runs the same checks. The
	 * menu key sends a sync request even when there is no local player. Ability mappings are
	 * polled only when a branch is learned, after USECLICK.tick. A start of pressing plays the
	 * selection sound and sends a true use packet for that mapping's slot, and a release sends
	 * false.
	 */
	@OnlyIn(Dist.CLIENT)
	public void handleInputs(InputEvent event) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (((HoldableKeyMapping) KeyBindingHandler.MENU.get()).startedPressing()) {
			PacketHandler.sendToServer(new C2SPacketRequestSync(true));
		}
		if (player != null) {
			player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {
				if (!cap.getLearnedBranch().equals(BranchHandler.NONE_BRANCH.get())) {
					KeyBindingHandler.USECLICK.tick();
					KeyBindingHandler.getAbilityMappings().forEach((m) -> {
						if (((HoldableKeyMapping) m).startedPressing()) {
							onSelectAbility();
							PacketHandler.sendToServer(new C2SPacketUseAbility(((AbilityKeyMapping) m).slot, true));
						}
						if (((HoldableKeyMapping) m).stoppedPressing()) {
							PacketHandler.sendToServer(new C2SPacketUseAbility(((AbilityKeyMapping) m).slot, false));
						}
					});
				}
			});
		}
	}

	/**
	 * Plays SoundEvents.f_12490_ through the client sound manager as feedback when an ability key
	 * is pressed.
	 */
	@OnlyIn(Dist.CLIENT)
	public static void onSelectAbility() {
		Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
	}
}
