/*
 * Reacts to Forge events for players holding leaf-branch abilities, each looked up through
 * BranchHandler.LEAF_BRANCH. A main-hand right-click on a block with one particular item, while
 * the Overgrowth charge lock is set, clears the lock. On one side only, it then grows up to three
 * random horizontal paths outward from the clicked block and passes them to the ability. A
 * main-hand entity interaction can record the target's type as a learned morph. A set morph drives
 * the player's size and eye height and, in rendering, replaces the normal player model with
 * LayerMorph layers. Harmful effects added to a player with the leaf passive are handed to that
 * passive.
 */
package com.vallenex.ancientclasses.abilities.leafbranch;

import com.vallenex.ancientclasses.entity.layers.LayerMorph;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.items.ItemLanternflail;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Holds no fields; all state these handlers read or change lives in the ability holders passed to
 * the lambdas.
 */
public class LeafBranchHandler {

	//POTION OVERGROWTH
	@SubscribeEvent
	public void onBlockRightClick(PlayerInteractEvent.RightClickBlock event){
		// Forge fires this event once per hand, so keeping only the main hand stops one click from
		// running twice.
		if(!event.getHand().equals(InteractionHand.MAIN_HAND)) return;
		if(!event.getItemStack().m_150930_(Items.f_42499_)) return; 
		final Level world = event.getLevel();
		final Player player = event.getEntity();
		BranchHandler.LEAF_BRANCH.get().doIfAbilityPresent(player, OvergrowthAbility.class, (cap, abHolder, ab) -> {
			// The lock is cleared before any work, so one set lock yields one growth.
			if(ab.getChargeLock(abHolder)){
				ab.setChargeLock(abHolder, false);
				// The result is chosen from the world's side flag; cancelling stops the item's
				// normal use on the block.
				event.setCancellationResult(InteractionResult.m_19078_(world.f_46443_));
				event.setCanceled(true);
				if(!world.f_46443_){
					Optional<ItemStack> flail = EntityUtils.getStackInHands(player, (ItemStack lantern) -> lantern.m_41720_() instanceof ItemLanternflail);
					int i = 0;
					if(i > 0)
						flail.get().m_41622_(1, player, (p) -> {
							p.m_21166_(EquipmentSlot.MAINHAND);
						});
					else event.getItemStack().m_41774_(1);
					// maxRange is the number of growth steps per branch. Each step adds at most
					// one block per branch, so allBlockPos ends with at most 1 + 3 * maxRange
					// entries; a maxRange below 1 leaves only the origin.
					int maxRange = ab.getConfig().get().maxRange.get(abHolder, player).intValue();
					// The clicked block's state is read before any growth and is stored later as
					// the target block.
					BlockState newState = event.getLevel().m_8055_(event.getPos());
					int maxBranches = 3;
					int maxLength = maxRange;
					List<BlockPos> allBlockPos = new ArrayList<BlockPos>();
					allBlockPos.add(event.getPos());
					// lastBlocks holds each branch's current tip, and every branch starts at the
					// clicked position.
					List<BlockPos> lastBlocks = new ArrayList<BlockPos>(Collections.nCopies(maxBranches,event.getPos()));
					// Steps form the outer loop and branches the inner loop, so branches advance
					// in turn. A later branch in the same step cannot take a block an earlier one
					// has just claimed.
					IntStream.rangeClosed(1, maxLength).forEach(length -> 
						IntStream.rangeClosed(1, maxBranches).forEach(branch ->{
								BlockPos last = lastBlocks.get(branch-1);
							// Candidates are the four horizontal neighbours of the branch tip.
							List<BlockPos> options = Direction.Plane.HORIZONTAL.m_122557_()
							.map(direction -> last.m_121945_(direction))
							.filter(targetPos ->
								{			
									BlockState state = player.m_9236_().m_8055_(targetPos);
									// A candidate must not be claimed yet by any branch, and
									// ab.isUsableBlock must reject its state.
									if(!allBlockPos.contains(targetPos)&&!ab.isUsableBlock(state)){
										BlockPos offsetToTarget = targetPos.m_121996_(last);
										BlockPos offsetToOrigin = last.m_121996_(event.getPos());
										// A negative dot product means the step points back toward
										// the origin. Example: with the tip at origin + (2,0,0), a
										// step of (-1,0,0) gives -2 and is rejected, while (0,0,1)
										// gives 0 and is kept. On the first step the tip is the
										// origin itself.
										double dot = Vec3.m_82512_(offsetToTarget).m_82526_(Vec3.m_82512_(offsetToOrigin));
										if(!(dot < 0) ||  length==1) return true;
									}
									return false;
								}).collect(Collectors.toList());
							// Shuffling and then taking the first entry picks a random valid
							// neighbour. With no options, the branch keeps its tip and tries again
							// on the next step.
							Collections.shuffle(options);
							if(!options.isEmpty()){
								lastBlocks.set(branch-1,options.get(0));
								allBlockPos.add(options.get(0));
							}		
						})
					);
					ab.setTargetBlock(abHolder, newState);
					// The list handed over includes the clicked origin as its first entry.
					ab.addPlaceBlockPos(abHolder, allBlockPos);
					}
			}
		});
	}
	
	//MORPH LEARN
	@SubscribeEvent
	public void onEntityRightClick(PlayerInteractEvent.EntityInteract event){
		final Player player = event.getEntity();
		//Return if client world
		if(player.m_9236_().f_46443_) return;
		if(!event.getHand().equals(InteractionHand.MAIN_HAND)) return;
		BranchHandler.LEAF_BRANCH.get().doIfAbilityPresent(player,MorphAbility.class,(cap,abHolder,ab) -> {
			EntityType<?> targetType = event.getTarget().m_6095_();
			// Only when player.m_6144_() holds does the handler reply and cancel; otherwise the
			// interaction goes on untouched.
			if(player.m_6144_())
			{
				if(ab.canMorphInto(targetType))
				{
						// Learned entries are compared through get(), so a type already present
						// triggers "alreadylearn" and is not added twice.
						if(!ab.getLearnedMobs(abHolder).stream().anyMatch(x -> x.get().equals(targetType))) {
							ab.addLearnedMob(abHolder,targetType);
							ab.abilityMessageTo(player, "learn", targetType.m_20676_());
						}else {
							ab.abilityMessageTo(player, "alreadylearn", targetType.m_20676_());
						}				
				}else {
					ab.abilityMessageTo(player, "cantlearn", targetType.m_20676_());
				}
				// Cancellation happens after all three outcomes: learned, already learned and
				// cannot learn.
				event.setCanceled(true);
				event.setCancellationResult(InteractionResult.SUCCESS);
			}
		});
	}
	
	//MORPH SIZE
	@SubscribeEvent
	public void onResize(EntityEvent.Size event){
		if(event.getEntity() == null) return;
		if(event.getEntity() instanceof Player) {
			final Player player = (Player) event.getEntity();
			BranchHandler.LEAF_BRANCH.get().doIfAbilityPresent(player,MorphAbility.class,(cap,abHolder,ab) -> {
				ab.getMorph(abHolder).ifPresent(type ->{
					// Morph type f_20532_ leaves the player's size unchanged, as it also leaves
					// rendering unchanged.
					if(!type.equals(EntityType.f_20532_)){
						boolean haveProtection = player.m_21023_(MobEffects.f_19606_);
						// For type f_20490_, when player.m_20096_() holds and effect f_19606_ is
						// absent, the dimensions pass through m_20390_(1, 2.5) and the eye height
						// is 1.5 times the type's. Otherwise both come straight from the type,
						// with 0.75 times its eye height. Example: a base of 1.0 gives 1.5 in the
						// first case and 0.75 in the second.
						if(type.equals(EntityType.f_20490_)&&player.m_20096_()&&!haveProtection) {
							event.setNewSize(type.m_20680_().m_20390_(1f, 2.5f), true);						
							event.setNewEyeHeight(type.m_20679_()*1.5f);
						}else{
						event.setNewSize(type.m_20680_(), true);
						event.setNewEyeHeight(type.m_20679_()*0.75f);
						}
						
					}
				});																		
			});
		}

	}
	
	
	//PASSIVE
	@SubscribeEvent
	public void onPotionAdded(MobEffectEvent.Added event) {
		if(event.getEntity() instanceof Player) {
			BranchHandler.LEAF_BRANCH.get().doIfAbilityPresent((Player)event.getEntity(),LeafPassive.class,(cap,abHolder,ab) -> { 
				// Effects in the BENEFICIAL or NEUTRAL categories are ignored.
				if(event.getEffectInstance().m_19544_().m_19483_().equals(MobEffectCategory.HARMFUL)){					
					ab.addPotionsForNerf(abHolder,event.getEffectInstance().m_19544_());
				}
			});
		}
	}
	
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void renderPlayer(RenderPlayerEvent.Pre event){
		final Player player = event.getEntity();
		BranchHandler.LEAF_BRANCH.get().doIfAbilityPresent(player,MorphAbility.class,(cap,abHolder,ab) -> {
			ab.getMorph(abHolder).ifPresent(type ->{
				if(type.equals(EntityType.f_20532_))return;
				// The push here is matched by the pop at the end of the same lambda. Cancelling
				// the event drops the normal player render.
				event.getPoseStack().m_85836_();
				event.setCanceled(true);
				float partial = event.getPartialTick();
					
				boolean shouldSit = player.m_20159_() && (player.m_20202_() != null && player.m_20202_().shouldRiderSit());
				// Both angles are interpolated by the partial tick between a previous and a
				// current field; f3 is their difference.
				float f1 = Mth.m_14189_(partial, player.f_20884_, player.f_20883_);
				float f2 = Mth.m_14189_(partial, player.f_20886_, player.f_20885_);
				float f3 = f2 - f1;
				float f7;
				// While the player rides a LivingEntity, f1 is taken from the vehicle. The wrapped
				// difference is clamped to [-85, 85], and beyond 50 (2500 is 50 squared) f1 moves
				// 20% toward it. Example: f7 = 60 gives f1 = f2 - 48, so f3 = 48.
				if (shouldSit && player.m_20202_() instanceof LivingEntity) {
					LivingEntity livingentity = (LivingEntity)player.m_20202_();
					f1 = Mth.m_14189_(partial, livingentity.f_20884_, livingentity.f_20883_);
					f3 = f2 - f1;
					f7 = Mth.m_14177_(f3);
					if (f7 < -85.0F) {
						f7 = -85.0F;
					}
					if (f7 >= 85.0F) {
						f7 = 85.0F;
					}
					f1 = f2 - f7;
					if (f7 * f7 > 2500.0F) {
						f1 += f7 * 0.2F;
					}
					f3 = f2 - f1;
				}
				float f6 = player.f_19797_ + partial;
				f2 = Mth.m_14179_(partial, player.f_19860_, player.m_146909_());
				// Rotations are applied before the mirror and the downward shift, so they turn
				// about the entity's own origin.
				setupRotations(event.getEntity(),event.getPoseStack(), f6, f1, partial);
				event.getPoseStack().m_85841_(-1.0F, -1.0F, 1.0F);
				event.getPoseStack().m_85837_(0.0D, -1.5010000467300415D, 0.0D);
				f7 = 0.0F;
				float f5 = 0.0F;
				// f7 and f5 stay zero while sitting or when m_6084_ is false. f5 is tripled when
				// m_6162_ holds, and f7 is capped at 1.
				if (!shouldSit && player.m_6084_()) {
					f7 = player.f_267362_.m_267711_(partial);
					f5 = player.f_267362_.m_267590_(partial);
					if (player.m_6162_()) {
						f5 *= 3.0F;
					}

					if (f7 > 1.0F) {
						f7 = 1.0F;
					}
				}
				if (!event.getEntity().m_5833_()){
					// Only LayerMorph layers are drawn, so the morph takes the place of the whole
					// player model.
					for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : event.getRenderer().f_115291_) 
						{
							if(layer instanceof LayerMorph)
								layer.m_6494_(event.getPoseStack(),
										event.getMultiBufferSource(), 
										event.getPackedLight(),
										(AbstractClientPlayer) player, 
										f5, f7, partial, f6, f3, f2);
						}	
				}								
				event.getPoseStack().m_85849_();
			});																		
		});
	}
	
	 @OnlyIn(Dist.CLIENT)
	   protected void setupRotations(Player player,PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
	      // The cosine term adds at most about ±1.26 degrees (0.4π) of yaw.
	      if (this.isShaking(player)) {
	         rotationYaw += (float)(Math.cos(player.f_19797_ * 3.25D) * Math.PI * 0.4F);
	      }

	      Pose pose = player.m_20089_();
	      if (pose != Pose.SLEEPING) {
	         poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
	      }

	      // Example: with f_20919_ = 5 and a partial tick of 0, f is 0.32 before m_14116_. The cap
	      // keeps the final angle at most getFlipDegrees, which is 90.
	      if (player.f_20919_ > 0) {
	         float f = (player.f_20919_ + partialTicks - 1.0F) / 20.0F * 1.6F;
	         f = Mth.m_14116_(f);
	         if (f > 1.0F) {
	            f = 1.0F;
	         }

	         poseStack.m_252781_(Axis.f_252403_.m_252977_(f * this.getFlipDegrees(player)));
	      } else if (player.m_21209_()) {
	         poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F - player.m_146909_()));
	         poseStack.m_252781_(Axis.f_252436_.m_252977_((player.f_19797_ + partialTicks) * -75.0F));
	      } else if (pose == Pose.SLEEPING) {
	         Direction direction = player.m_21259_();
	         float f1 = direction != null ? sleepDirectionToRotation(direction) : rotationYaw;
	         poseStack.m_252781_(Axis.f_252436_.m_252977_(f1));
	         poseStack.m_252781_(Axis.f_252403_.m_252977_(this.getFlipDegrees(player)));
	         poseStack.m_252781_(Axis.f_252436_.m_252977_(270.0F));
	      } else if (player.m_8077_() || player instanceof Player) {
	         // Formatting codes are stripped from the display name before it is compared with the
	         // two listed names. A match moves the model up by its height plus 0.1 and turns it
	         // 180 degrees.
	         String s = ChatFormatting.m_126649_(player.m_7755_().getString());
	         if (("Dinnerbone".equals(s) || "Grumm".equals(s)) && (!(player instanceof Player) || player.m_36170_(PlayerModelPart.CAPE))) {
	        	 poseStack.m_85837_(0.0D, player.m_20206_() + 0.1F, 0.0D);
	        	 poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
	         }
	      }

	   }
	   
	   /**
	    * The same fixed value serves both the timed flip and the sleeping pose.
	    */
	   protected float getFlipDegrees(Player player) {
	         return 90.0F;
	   }

	   protected boolean isShaking(Player player) {
	      return player.m_146890_();
	   }
	   
	  /**
	   * Directions outside the four horizontal ones fall to the default of 0.
	   */
	  private static float sleepDirectionToRotation(Direction direction) {
	      switch(direction) {
	      case SOUTH:
	         return 90.0F;
	      case WEST:
	         return 0.0F;
	      case NORTH:
	         return 270.0F;
	      case EAST:
	         return 180.0F;
	      default:
	         return 0.0F;
	      }
	   }
}
