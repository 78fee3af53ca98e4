/*
 * Forge event listeners that apply the stone branch's timed and passive effects. Each listener
 * fetches the stone branch and uses doIfAbilityPresent so its code runs only for players holding
 * the relevant ability, treating a positive holder duration as active. Damage events let an active
 * BoostAbility scale an attacker's hit as a critical, and an active ProtectAbility both draws
 * nearby monsters onto the attacker and cuts damage the protected player takes. Block breaks under
 * BoostAbility may also break the block below, and heals are scaled by StonePassive's
 * healReduction.
 */
package com.vallenex.ancientclasses.abilities.stonebranch;

import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StoneBranchHandler {


    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Nothing runs when the entity level's f_46443_ flag is true.
        if (!event.getEntity().m_9236_().f_46443_) {
            if (event.getSource().m_7639_() instanceof Player) {
                Player player = (Player) event.getSource().m_7639_();

                BaseBranch branch = BranchHandler.STONE_BRANCH.get();
                branch.doIfAbilityPresent(player, BoostAbility.class, (cap, abHolder, ab) -> {
                    if (abHolder.getDuration() > 0) {
                        // The crit hook is called with the vanilla crit flag forced true and a 1.5
                        // multiplier; a non-null result multiplies the damage by its modifier, so
                        // 8 damage with the modifier left at 1.5 becomes 12.
                        CriticalHitEvent hitResult = ForgeHooks.getCriticalHit(player, event.getEntity(), true, 1.5F);
                        if (hitResult != null) {
                            event.setAmount(hitResult.getDamageModifier() * event.getAmount());
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12313_, player.m_5720_(), 1.0F, 1.0F);
                            player.m_5704_(event.getEntity());
                        }
                    }
                });

                // While protecting, nearby monsters that can see the attacker are drawn to them
                branch.doIfAbilityPresent(player, ProtectAbility.class, (cap, abHolder, ab) -> {
                    if (abHolder.getDuration() > 0) {
                        ProtectAbility.ProtectAbilityConfig cfg = ab.getConfig().get();
                        // intValue truncates the range, so 3.0 stays 3 but a value such as 2.5
                        // would become 2 before the player's box is expanded.
                        int range = cfg.maxRange.get(abHolder, player).intValue();
                        List<Monster> list = player.m_9236_().m_45976_(Monster.class, player.m_20191_().m_82400_(range));
                        list.forEach(livingEntity -> {
                            // Only monsters passing m_142582_ with the player get m_6710_ called;
                            // others in the box are left alone.
                            if (livingEntity.m_142582_(player)) {
                                livingEntity.m_6710_(player);
                            }
                        });
                    }
                });
            }

            // When one player hits another, both the attacker logic above and this reduction can
            // apply to the same event.
            if (!event.getSource().m_269533_(DamageTypeTags.f_268490_) && event.getEntity() instanceof Player) {
                Player player = (Player) event.getEntity();

                BaseBranch branch = BranchHandler.STONE_BRANCH.get();
                branch.doIfAbilityPresent(player, ProtectAbility.class, (cap, abHolder, ab) -> {
                    if (abHolder.getDuration() > 0) {
                        // Damage is multiplied by 1 minus the reduction, so 0.65 turns 10 damage
                        // into 3.5, and 0.95 leaves 5% of it.
                        float dr = 1.0F - ab.getConfig().get().maxDamageReduction.get(abHolder, player).floatValue();
                        event.setAmount(dr * event.getAmount());
                        player.m_9236_().m_6269_(null, player, SoundHandler.PROTECT_ABILITY_USE.get(), SoundSource.PLAYERS, 5, 0.8f);
                    }
                });
            }
        }
    }


    @SubscribeEvent
    public void onBreakBlock(BlockEvent.BreakEvent event) {
        // getPlayer returns a Player, so this instanceof only rejects null.
        if (event.getPlayer() instanceof Player) {
            Player player = event.getPlayer();
            BaseBranch branch = BranchHandler.STONE_BRANCH.get();
            branch.doIfAbilityPresent(player, BoostAbility.class, (cap, abHolder, ab) -> {
                // The charge lock keeps the extra break below from triggering another one
                if(!ab.getChargeLock(abHolder)) {
                    if (abHolder.getDuration() > 0) {
                        // The cast assumes the breaking player is a ServerPlayer.
                        ServerPlayer serverPlayer = ((ServerPlayer) player);
                        BlockState blockState = serverPlayer.m_9236_().m_8055_(event.getPos());
                        BlockState blockStateBelow = serverPlayer.m_9236_().m_8055_(event.getPos().m_7495_());
                        float destroySpeed = blockState.m_60800_(serverPlayer.m_9236_(), event.getPos());
                        float belowDestroySpeed = blockStateBelow.m_60800_(serverPlayer.m_9236_(), event.getPos().m_7495_());
                        boolean canHarvest = blockStateBelow.canHarvestBlock(serverPlayer.m_9236_(), event.getPos().m_7495_(), serverPlayer);
                        // The block below breaks only if the player can harvest it, its destroy
                        // speed is positive and it is no harder than the broken block, so 1.5
                        // above 0.5 qualifies but 1.5 above 3.0 does not.
                        if (canHarvest && belowDestroySpeed > 0.0F && destroySpeed >= belowDestroySpeed) {
                            ab.setChargeLock(abHolder, true);
                            serverPlayer.f_8941_.m_9280_(event.getPos().m_7495_());
                            // Level event 2001 plays the block break particles and sound
                            serverPlayer.f_8906_.m_9829_(new ClientboundLevelEventPacket(2001, event.getPos().m_7495_(), Block.m_49956_(blockStateBelow), false));
                        }
                    }
                }else {
                    ab.setChargeLock(abHolder, false);
                }

            });


        }
    }

    @SubscribeEvent
    public void onHealing(LivingHealEvent event) {
        if (event.getEntity() instanceof Player) {
            BaseBranch branch = BranchHandler.STONE_BRANCH.get();
            branch.doIfAbilityPresent((Player) event.getEntity(), StonePassive.class, (cap, abHolder, ab) -> {
                if (ab.getConfig().isPresent()) {
                    StonePassive.StonePassiveAbilityConfig cfg = ab.getConfig().get();
                    // The heal is multiplied by 1 plus healReduction, so a value of -0.25 turns a
                    // heal of 4 into 3, while a positive value increases healing.
                    event.setAmount((float) (event.getAmount() * (1 + cfg.healReduction.get(abHolder, (Player) event.getEntity()).doubleValue())));
                }
            });
        }

    }


}
