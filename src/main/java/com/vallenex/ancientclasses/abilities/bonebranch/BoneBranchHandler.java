/*
 * Forge event listeners enforce two bone-branch states on players. While the SECOND-slot
 * BargainAbility has duration left, damage is turned into soul exhaustion and interactions,
 * attacks and item pickups are cancelled. Jumps have their motion vector scaled by (1, 0, 1), and
 * the client replaces the normal player render with a hand-drawn model. Death events are
 * intercepted: a player already in limbo is kept alive, and an entity tied to a saving
 * EntitySoulKnot is moved to the knot and, if it is a player, put into limbo, which the client
 * then shows as a LimboScreen. A FIFTH-slot BonePassive makes the client draw an icon above living
 * entities within its eye range.
 */
package com.vallenex.ancientclasses.abilities.bonebranch;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.entity.EntitySoulKnot;
import com.vallenex.ancientclasses.gui.LimboScreen;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.InGameGuiHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

public class BoneBranchHandler {

    @SubscribeEvent
    public void onLivingDamageRaw(LivingHurtEvent event) {
        // Only players can hold the ability, so other entities are skipped.
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();

            BaseBranch branch = BranchHandler.BONE_BRANCH.get();
            branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
                // Checks both an active duration and a loaded config; outside these the hit goes
                // through normally.
                if (abHolder.getDuration() > 0 && ab.getConfig().isPresent()) {
                    BargainAbility.BargainAbilityConfig cfg = ab.getConfig().get();

                    double amount = event.getAmount();

                    player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((capability) -> {
                        // Exhaustion is the damage times 4, floored: 2.5 damage gives 10 and 0.2
                        // gives 0. Once the soul level is at or below 0 the bargain ends, though
                        // this hit is still cancelled.
                        capability.getSoulData().addExhaustion(Mth.m_14107_(amount * 4));
                        if (capability.getSoulData().getSoulLevel() <= 0) {
                            abHolder.finishAbility(player);
                        }
                    });

                    // Syncs the changed soul data to the client; this runs even when the
                    // capability is absent.
                    PacketHandler.syncServerBranchesProvider(player);

                    event.setCanceled(true);
                }

                // The callback's return value is not used by these listeners.
                return Optional.empty();
            });
        }
    }

    @SubscribeEvent
    public void onDeathEvent(LivingDeathEvent event) {
        Entity firstTarget = event.getEntity();
        if (firstTarget instanceof Player) {
            ((Player) firstTarget).getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(capability -> {
                // A player already in limbo cannot die: m_21153_(1) is applied and the death is
                // cancelled.
                if (capability.getLimboState()) {
                    ((Player) firstTarget).m_21153_(1);
                    event.setCanceled(true);
                }
            });
        }

        if (!event.getEntity().m_9236_().f_46443_) {
            // A limbo player's death was cancelled above, so it never reaches the knot logic.
            if (event.isCanceled() || event.getEntity() == null) {
                return;
            }

            ServerLevel serverLevel = (ServerLevel) event.getEntity().m_9236_();

            // Only one knot is used, and findAny picks no particular one when several match.
            EntitySoulKnot.getAllForEntity(serverLevel, event.getEntity()).findAny().ifPresent(knot -> {
                // Knots without the save flag let the death go ahead.
                if (knot.getSaveEntity()) {
                    Entity target = knot.getParent().get();
                    // The saved entity is the knot's parent, which is handed the knot's three
                    // coordinates.
                    target.m_6021_(knot.m_20185_(), knot.m_20186_(), knot.m_20189_());

                    if (target instanceof Player) {
                        ((Player) target).getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((cap) -> {

                            // Limbo state is what later keeps this player from dying and makes the
                            // client open LimboScreen.
                            cap.setLimboState(true);

                            target.m_20331_(true);
                            // For players the knot is consumed, so it can save them only once.
                            knot.m_146870_();

                            PacketHandler.syncServerBranchesProvider((Player) target);
                            ((Player) firstTarget).m_21153_(1);

                        });
                    } else if (target instanceof LivingEntity) {
                        // Non-player living parents are handled by the knot itself, and here the
                        // knot is not discarded.
                        knot.saveEntityNoPlayer((LivingEntity) target);
                    }

                    // The death is cancelled for any saving knot, whatever type its parent is.
                    event.setCanceled(true);
                }
            });

        }
    }

    /**
     * Opens the limbo screen for the local player while it is in limbo state.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase.equals(TickEvent.Phase.START)) {

            event.player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent((t) -> {
                // The id match restricts this to the local player, and the screen check stops the
                // screen from being reopened on every tick while limbo lasts.
                if (event.player.m_9236_().f_46443_ && t.getLimboState() &&
                        event.player.m_19879_() == Minecraft.m_91087_().f_91074_.m_19879_() &&
                        !(Minecraft.m_91087_().f_91080_ instanceof LimboScreen)) {

                    Minecraft.m_91087_().m_91152_(new LimboScreen());

                }
            });
        }
    }

    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent event) {
        // PlayerInteractEvent covers several event kinds; only those that can be cancelled are
        // blocked.
        if (event.isCancelable()) {
            Player player = event.getEntity();
            BaseBranch branch = BranchHandler.BONE_BRANCH.get();
            branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
                if (abHolder.getDuration() > 0) {
                    event.setCanceled(true);
                }
                return Optional.empty();
            });
        }
    }

    @SubscribeEvent
    public void onPlayerAttack(AttackEntityEvent event) {
        // Attacks are cancelled for the whole active duration.
        if (event.isCancelable()) {
            Player player = event.getEntity();
            BaseBranch branch = BranchHandler.BONE_BRANCH.get();
            branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
                if (abHolder.getDuration() > 0) {
                    event.setCanceled(true);
                }
                return Optional.empty();
            });
        }
    }

    @SubscribeEvent
    public void onItemPickup(EntityItemPickupEvent event) {
        if (event.isCancelable()) {
            // Non-player pickups are ignored, since only players hold the ability.
            if (!(event.getEntity() instanceof Player)) {
                return;
            }
            Player player = event.getEntity();
            BaseBranch branch = BranchHandler.BONE_BRANCH.get();
            branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
                if (abHolder.getDuration() > 0) {
                    event.setCanceled(true);
                }
                return Optional.empty();
            });
        }
    }

    @SubscribeEvent
    public void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();
        BaseBranch branch = BranchHandler.BONE_BRANCH.get();

        branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
            if (abHolder.getDuration() > 0) {
                // Scales the motion vector by (1, 0, 1), zeroing its middle component while
                // keeping the other two.
                event.getEntity().m_20256_(event.getEntity().m_20184_().m_82542_(1, 0, 1));
            }
            return Optional.empty();
        });
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void renderPlayer(RenderPlayerEvent.Pre event) {

        Player player = event.getEntity();
        BaseBranch branch = BranchHandler.BONE_BRANCH.get();

        branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
            if (abHolder.getDuration() > 0) {
                // Cancelling drops the normal render; the push here and the pop below must stay
                // paired, or the shared pose stack is left unbalanced.
                event.setCanceled(true);
                PoseStack poseStack = event.getPoseStack();
                poseStack.m_85836_();

                PlayerModel<AbstractClientPlayer> model = event
                        .getRenderer().m_7200_();
                AbstractClientPlayer abstractPlayer = (AbstractClientPlayer) event.getEntity();

                setModelProperties(abstractPlayer, model);
                model.f_102610_ = event.getEntity().m_6162_();

                ResourceLocation loc = event.getRenderer().m_5478_(abstractPlayer);
                VertexConsumer vertexConsumer = event.getMultiBufferSource().m_6299_(model.m_103119_(loc));

                int packedOverlay = LivingEntityRenderer.m_115338_(event.getEntity(), 0.0F);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - event.getEntity().m_6080_()));
                // The flip by -1 on two axes and the 0.9375 scale come before the -1.501
                // translation, so that translation is measured in the already flipped and scaled
                // space.
                poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
                poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);

                poseStack.m_85837_(0.0D, -1.501F, 0.0D);

                model.m_7695_(poseStack, vertexConsumer, event.getPackedLight(), packedOverlay, 0f, 1F, 1, 0.25f);

                poseStack.m_85849_();

            }
            return Optional.empty();
        });

    }

    @OnlyIn(Dist.CLIENT)
    private void setModelProperties(AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> playerModel) {

        // m_8009_(false) first clears every part, and then five parts are set back to true one by
        // one.
        playerModel.m_8009_(false);
        playerModel.f_102808_.f_104207_ = true;
        playerModel.f_102809_.f_104207_ = true;
        playerModel.f_102810_.f_104207_ = true;
        playerModel.f_102812_.f_104207_ = true;
        playerModel.f_102811_.f_104207_ = true;
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void onLivingRender(RenderLivingEvent.Post<?, ?> event) {

        Minecraft mc = Minecraft.m_91087_();
        // The passive is checked on the local player, the viewer, not on the entity being
        // rendered.
        Player player = Minecraft.m_91087_().f_91074_;
        BaseBranch branch = BranchHandler.BONE_BRANCH.get();

        branch.applyIfAbilityPresent(player, BaseAbility.Slot.FIFTH, BonePassive.class, (cap, abHolder, ab) -> {
            if (!ab.getConfig().isPresent()) {
                return Optional.empty();
            }

            double distanceSqr = Minecraft.m_91087_().m_91290_().m_114471_(event.getEntity());
            // Distance is at least 1: a squared distance of 0.25 gives 1, and 64 gives 8.
            double distance = Math.sqrt(Math.max(1.0, distanceSqr));

            if (abHolder.getDuration() > 0
                    && distance < ab.getConfig().get().eyeRange.get(abHolder, player)) {

                GuiGraphics guiGraphics = new GuiGraphics(mc, Minecraft.m_91087_().m_91269_().m_110104_());
                Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();
                guiGraphics.m_280168_().m_252931_(matrix);
                guiGraphics.m_280168_().m_85836_();

                // f and f1 are 0.1 times m_14031_ of half the tick count, taken at this tick and
                // the next; the partial tick then picks a value between them, so the offset moves
                // smoothly between frames.
                float f = 0.1F * Mth.m_14031_(0.5F * event.getEntity().f_19797_);
                float f1 = 0.1F * Mth.m_14031_(0.5F * (event.getEntity().f_19797_ + 1));

                float f2 = Mth.m_14179_(event.getPartialTick(), f, f1);

                // Lifts the icon to one block above the m_20206_() value, plus the small moving
                // offset.
                float y = event.getEntity().m_20206_() + 1 + f2;

                guiGraphics.m_280168_().m_85837_(0D, y, 0D);
                guiGraphics.m_280168_().m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());

                // The magnitude grows with distance: 1 gives -0.055, 8 gives -0.09 and 20 gives
                // -0.15. The negative sign flips the drawing axes.
                float scale = (float) (-0.005f * distance - 0.05f);
                guiGraphics.m_280168_().m_85841_(scale, scale, scale);

                // Draws a 9 by 9 region at u 36, v 0 of a 256 by 256 sheet, shifted 5 to the left.
                guiGraphics.m_280398_(InGameGuiHandler.CUSTOM_ICONS, -5, 0, 0, 36.0F, 0.0F, 9, 9, 256, 256);

                guiGraphics.m_280168_().m_85849_();
            }
            return Optional.empty();
        });
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void inputUpdate(MovementInputUpdateEvent event) {

    }

}
