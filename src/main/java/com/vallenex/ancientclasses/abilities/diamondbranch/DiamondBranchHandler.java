/*
 * Forge event listeners for the diamond branch, each checking through BranchHandler.DIAMOND_BRANCH
 * that the player has the relevant ability before acting. Damage to a player with an active
 * Scatter Magic is partly absorbed and kept as stored damage, which the Condense Magic helpers
 * later read. Looting from a Condense spell takes the spell's own looting level, and picked-up
 * experience is scaled by the Diamond passive. On the client, Rouse Magic spells in telekinesis
 * mode have translucent copies of the blocks they lift drawn at the spell's position.
 */
package com.vallenex.ancientclasses.abilities.diamondbranch;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.entity.projectile.EntityCondenseSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityRouseSpell;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.util.RenderUtil;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DiamondBranchHandler {

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Only player victims are handled, and only while their Scatter Magic holder has a
        // positive duration.
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            BranchHandler.DIAMOND_BRANCH.get().doIfAbilityPresent(player, ScatterMagicAbility.class, (cap, abHolder, ab) -> {
                if (abHolder.getDuration() > 0) {
                    ScatterMagicAbility.ScatterMagicAbilityConfig cfg = ab.getConfig().get();
                    // The absorbed amount is the mitigation fraction times the incoming damage; 10
                    // damage with a fraction of 0.4 gives 4.
                    float damageReduced = ab.getBonusMitigation(abHolder, player, event.getSource()) * event.getAmount();
                    // Only the storePercent share is banked; with 4 absorbed and storePercent 0.5,
                    // stored damage rises by 2.
                    ab.setStoredDamage(abHolder, ab.getStoredDamage(abHolder) + damageReduced * cfg.storePercent.get(abHolder, player).floatValue());
                    // The full absorbed amount is removed from the hit, so in the example the
                    // player takes 6.
                    event.setAmount(event.getAmount() - damageReduced);
                    // The player's branch state is synced after every change to stored damage.
                    PacketHandler.syncServerBranchesProvider(player);
                }
            });
        }
    }

    @SubscribeEvent
    public void onLooting(LootingLevelEvent event) {
        // A null damage source leaves the looting level untouched.
        if (event.getDamageSource() != null) {
            Entity user = event.getDamageSource().m_7639_();
            if (user != null && user instanceof Player player) {
                BranchHandler.DIAMOND_BRANCH.get().doIfAbilityPresent(player, CondenseMagicAbility.class, (cap, abHolder, ab) -> {
                    // m_7640_ must be an EntityCondenseSpell. Its looting level replaces the
                    // current value rather than adding to it.
                    if (event.getDamageSource().m_7640_() != null && event.getDamageSource().m_7640_() instanceof EntityCondenseSpell) {
                        event.setLootingLevel(((EntityCondenseSpell) event.getDamageSource().m_7640_()).getLootingLevel());
                    }
                });
            }
        }
    }

    @SubscribeEvent
    public void onXPLevelChange(PlayerXpEvent.PickupXp event) {
        BranchHandler.DIAMOND_BRANCH.get().doIfAbilityPresent(event.getEntity(), DiamondPassive.class, (cap, abHolder, ab) -> {
            // With no config, the orb is left unchanged.
            if (ab.getConfig().isPresent()) {
                DiamondPassive.DiamondPassiveAbilityConfig config = ab.getConfig().get();
                ExperienceOrb orb = event.getOrb();
                // The multiplier is xpBoost + 1, and xpBoost already scales with the branch level.
                // For example, 0.05 per level at level 2 gives 1.1, so an orb of 100 becomes 110.
                // The int cast drops any fraction.
                orb.f_20770_ = (int) (orb.f_20770_ * (config.xpBoost.get(abHolder, event.getEntity()).doubleValue() + 1d));
            }
        });
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void drawGhostBlock(RenderLevelStageEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Every other stage returns early, so the ghost blocks are drawn only in the
        // AFTER_TRIPWIRE_BLOCKS stage.
        if (!event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS)) {
            return;
        }

        BranchHandler.DIAMOND_BRANCH.get().doIfAbilityPresent(minecraft.f_91074_, RouseMagicAbility.class, (cap, abHolder, ab) -> {
            RouseMagicAbility.RouseMagicAbilityConfig cfg = ab.getConfig().get();

            // The search box is a unit box at m_20183_ of minecraft.f_91074_, grown by the
            // ability's range. Only EntityRouseSpell entities inside it are drawn.
            AABB limit = new AABB(minecraft.f_91074_.m_20183_()).m_82400_(cfg.range.get(abHolder, minecraft.f_91074_));
            minecraft.f_91073_.m_45976_(EntityRouseSpell.class, limit).forEach((spell) -> {
                BlockPos blockpos1 = spell.getInitialPos();

                if (spell.getTelekinesis()) {
                    AncientClasses.LOGGER.info("A {}", event.getStage());
                    float width = spell.m_20206_();
                    // A width of 3 gives inflate = floor(1.5) = 1, so the source area is the
                    // initial block plus one block around it, then extended by m_82310_(1, 1, 1).
                    double inflate = Math.floor(width / 2);

                    // Render a translucent copy of each lifted block at the spell's current position
                    BlockPos.m_121921_(new AABB(blockpos1).m_82400_(inflate).m_82310_(1, 1, 1)).forEach(pos -> {
                        // The vertical shift is Mth.m_14167_ of 0.5 * width - 0.5. Width 3 gives
                        // an argument of 1.0, and width 1 gives 0.
                        BlockPos newOrigin = spell.m_20183_().m_7918_(0, Mth.m_14167_(-(-0.5f * width + 0.5f)), 0);
                        // Each block keeps its offset from the initial position, relative to
                        // newOrigin, so the lifted layout is preserved.
                        Vec3i offset = pos.m_121996_(blockpos1);
                        BlockPos blockpos2 = newOrigin.m_121955_(offset);
                        // The state is read at the original position, so the ghost shows whatever
                        // is there in the world now.
                        BlockState sourceState = minecraft.f_91074_.m_9236_().m_8055_(pos);

                        Vec3 cameraPos = minecraft.f_91063_.m_109153_().m_90583_();
                        PoseStack poseStack = event.getPoseStack();
                        // alpha depends on f_19797_ through Mth.m_14031_. AlphaVertexConsumer
                        // applies it to every vertex along with colour 1, 1, 1.
                        final float alpha = 0.5f + .25f * Mth.m_14031_(minecraft.f_91074_.f_19797_ * .25f);
                        poseStack.m_85836_();
                        MultiBufferSource mult1 = unused -> new RenderUtil.AlphaVertexConsumer(minecraft.m_91269_().m_110104_().m_6299_(RenderType.m_110469_()), 1, 1, 1, alpha);
                        int packedLight = minecraft.m_91290_().m_114394_(minecraft.f_91074_, event.getPartialTick());
                        // The translation is blockpos2 minus cameraPos on each axis, so the block
                        // is placed relative to the camera.
                        poseStack.m_85837_(blockpos2.m_123341_() - cameraPos.f_82479_, blockpos2.m_123342_() - cameraPos.f_82480_, blockpos2.m_123343_() - cameraPos.f_82481_);
                        minecraft.m_91289_().m_110912_(sourceState, poseStack, mult1, packedLight, OverlayTexture.f_118083_);

                        poseStack.m_85849_();
                        minecraft.m_91269_().m_110104_().m_109911_();
                    });
                }
            });
        });
    }
}
