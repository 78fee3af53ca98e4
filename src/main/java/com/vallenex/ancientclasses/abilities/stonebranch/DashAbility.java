/*
 * Pushes the player along the look direction, but only when m_20096_ or m_20069_ holds, both at
 * the check and again at use on the server. With a ShieldItem in the m_21211_ stack, the push is
 * flattened to horizontal. Each tick then replaces the motion with a friction-decayed horizontal
 * velocity. On the server, while the player is still moving, blocks in sight that a wooden tier
 * can harvest are broken and nearby living entities are knocked back. Speed comes from the
 * maxVelocity attribute, and costs are paid in food points.
 */
package com.vallenex.ancientclasses.abilities.stonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.registries.RegistryObject;

public class DashAbility extends BaseAbility<DashAbility.DashAbilityConfig> {

    public DashAbility() {
        super(Items.f_42470_, Slot.THIRD);
    }

    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        UseResult result = super.canBeUsed(holder, player);
        // A successful base result is not enough: m_20096_ or m_20069_ must also be true,
        // otherwise the result is FAIL.
        if(result.isSuccess() && (player.m_20096_() || player.m_20069_())){
            return result;
        }
        return UseResult.FAIL;
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        if(!player.m_9236_().f_46443_ && getConfig().isPresent() && (player.m_20069_() || player.m_20096_())){
            double maxV = getConfig().get().maxVelocity.get(holder, player);
            // The unit look vector scaled by maxVelocity; e.g. 1.25 gives a push of length 1.25
            // blocks per tick.
            Vec3 vec = player.m_20154_().m_82541_().m_82490_(maxV);
            if(player.m_21211_().m_41720_() instanceof ShieldItem){
                // Zeroing the vertical component keeps a shield dash horizontal.
                vec = vec.m_82542_(1, 0, 1);
            }
            // The push is added to the current motion instead of replacing it.
            player.m_20256_(player.m_20184_().m_82549_(vec));
            if(player instanceof ServerPlayer serverPlayer){
                // The new motion is sent on the player's own connection so the client applies it
                // too.
                serverPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
            }
        }
    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        DashAbilityConfig cfg = getConfig().get();
        return super.getDescriptionv2(abilityHolder, player, advanced).put(cfg.maxVelocity);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        liner.addAbilityLine("shield", ChatFormatting.GRAY);
        super.addAdditionalInformationV2(liner);
    }

    //Dash with Shield

    //while dashing the player can destroy down and up block.
    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player) {
        super.tickAbility(abilityHolder, player);
        if(player.m_21211_().m_41720_() instanceof ShieldItem){
            double velocity = getConfig().get().maxVelocity.get(abilityHolder, player);
            // Ticks since the dash began; e.g. a maximum of 20 with 14 left gives 6. This relies
            // on getDuration counting down.
            int timeElapsed = abilityHolder.ability.getMaxDuration(abilityHolder, player)- abilityHolder.getDuration();
            float friction = player.m_146900_().getFriction(player.m_9236_(), player.m_20183_(), player);
            // Speed decays as friction^(t/2): with friction 0.6, velocity 1 and 6 ticks elapsed it
            // is 0.6³ ≈ 0.216. The motion is replaced, not added, and its vertical part is zero.
            Vec3 vec = player.m_20154_().m_82541_().m_82542_(1,0,1).m_82490_(Math.pow(friction,timeElapsed * 0.5f) * velocity);
            player.m_20256_(vec);
        }
        if(!player.m_9236_().f_46443_ && player.m_21211_().m_41720_() instanceof ShieldItem){
            Vec3 vec = player.m_20184_();
            // Breaking and knockback only happen while the motion length stays above 0.1, so a
            // slowed dash stops affecting the world.
            if(vec.m_82553_() > 0.1f ){
            EntityUtils.getBlockOnSight(player, 1.).ifPresent(upPos -> { //up
                BlockPos belowPos = upPos.m_7495_(); //down
                BlockState upState = player.m_9236_().m_8055_(upPos);
                BlockState belowState = player.m_9236_().m_8055_(belowPos);
                // The ServerPlayer cast relies on the server-side check above. The upper block is
                // tried before the one below it.
                tryToBreakBlock((ServerPlayer) player, upState, upPos);
                tryToBreakBlock((ServerPlayer) player, belowState, belowPos);
                    });


                // Living entities in the player's box, grown by one block per axis; the player is
                // removed so it does not push itself.
                List<LivingEntity> entities = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82377_(1, 1, 1));
                entities.remove(player);
                // Knockback strength is 0.5 along sin(yaw) and -cos(yaw), with yaw converted from
                // degrees by π/180.
                entities.forEach(entity -> entity.m_147240_(0.5,Mth.m_14031_(player.m_146908_() * ((float)Math.PI / 180F)), -Mth.m_14089_(player.m_146908_() * ((float)Math.PI / 180F))));
            }
        }
    }

    public void tryToBreakBlock(ServerPlayer player, BlockState state, BlockPos pos){
        if(TierSortingRegistry.isCorrectTierForDrops(Tiers.WOOD, state)){ // only blocks a wooden tier can harvest
            // The block entity is fetched before removal because the call that follows the removal
            // still receives it.
            BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
            // Both the break event check and the removal must succeed before m_6240_ runs with the
            // held stack.
            if (EntityUtils.canBreakBlockEvent(player.m_9236_(), pos, state, player)
                    && EntityUtils.removeBlock(player.m_9236_(), pos, state, player, true)) { // destroy
                state.m_60734_().m_6240_(player.m_9236_(), player, pos, state, blockEntity, player.m_21211_());

                // block break particles and sound
                player.f_8906_.m_9829_(new ClientboundLevelEventPacket(2001, pos, Block.m_49956_(state), false));
            }
        }
    }

    @Override
    public void onReset(Player player) {

    }
    @Override
    public SoundEvent getSoundOnUse() {
        return SoundHandler.DASH_ABILITY_USE.get();
    }

    @Override
    protected DashAbilityConfig getForgeConfig() {
        return (DashAbilityConfig) AncientClassesConfig.SERVER.dashAbility;
    }

    public static class DashAbilityConfig extends BaseConfig.BaseAbilityConfig {

        /**
         * Defaults are 1, 1.1 and 1.25 blocks per tick. 1.1f is widened from float, so the stored
         * double is about 1.1000000238.
         */
        public BaseConfig.AbilityAttributev2<Double> maxVelocity;

        public DashAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            maxVelocity = factory.add("maxVelocity", Unit2.DoubleUnit.BLOCKS_TICK, BaseConfig.AbilityModifier.NONE, List3.List3D.of(1., (double) 1.1f, 1.25));
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            // Cooldown shrinks from 320 to 100 across the three entries, while duration stays at
            // 20 throughout.
            return Arrays.asList(320,180,100);
        }

        @Override
        protected List<? extends Number> setDefaultCosts() {
            return Arrays.asList(6,4,2);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            return Arrays.asList(20,20,20);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.DASH_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            return Unit2.IntegerUnit.FOOD_POINT;
        }
    }
}
