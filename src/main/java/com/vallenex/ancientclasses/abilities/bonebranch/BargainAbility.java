/*
 * Builds a SECOND-slot ability that leaves an EntityEmptyBody where the player stood and turns
 * nearby mobs that target the player onto it. It also discards area effect clouds and EntitySpell
 * projectiles around the player for soul points, and strips harmful effects from nearby living
 * entities while the player holds a certain item. Casting sets one post shader and using swaps it
 * for another. While the ability lasts, each server tick rewrites a gravity modifier held under a
 * fixed UUID, and finishing or resetting removes that modifier. Per-tier numbers come from the
 * nested config class through getConfig().
 */
package com.vallenex.ancientclasses.abilities.bonebranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.EntityEmptyBody;
import com.vallenex.ancientclasses.entity.projectile.EntitySpell;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.RegistryObject;

public class BargainAbility extends BaseAbility<BargainAbility.BargainAbilityConfig> {
    /**
     * Fixed UUIDs let the same modifier be found again: gravityUUID is rewritten each tick and
     * removed on finish or reset, sprintUUID is passed to the attribute call in tickAbility, and
     * the two body UUIDs key the modifiers that size the body.
     */
    UUID gravityUUID = UUID.fromString("585008c9-58ab-43b4-95da-ce3200f53752");
    UUID sprintUUID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
    UUID bodyHealthUUID = UUID.fromString("539728a9-29f7-47cc-89d1-4e93ba5ee839");
    UUID bodyArmorUUID = UUID.fromString("92fc9653-1fef-4e37-a610-3cee7747a155");

    public BargainAbility() {
        // The handler's listeners look this ability up in Slot.SECOND, so the slot here and there
        // must stay the same.
        super(Items.f_42714_, BaseAbility.Slot.SECOND);
    }

    @Override
    public void onStartCasting(AbilityHolder holder, Player player) {
        super.onStartCasting(holder, player);
        
        // Shown only during the cast; onUseAbility replaces it and finishAbilityUse clears it.
        holder.parent.postShader = "shaders/post/deattach.json";
    }

    @Override
    public boolean autoFinishCast() {
        return true;
    }
    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        UseResult result = super.canBeUsed(holder, player);
        // If the base check fails while a duration is still running, a further use attempt ends
        // the active bargain early and reports PASS rather than the failure.
        if(!result.isSuccess() && holder.getDuration() > 0) {
            holder.finishAbility(player);
            return UseResult.PASS;
        }
        return result;
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        
        // Cleared first, so no shader stays on if the config is absent and nothing else runs.
        holder.parent.postShader = "";

        if (getConfig().isPresent()) {
            BargainAbilityConfig cfg = getConfig().get();
            // Fixed rather than configured: it sets the body's taunt radius (floored to 16) and
            // how far the mob scan reaches.
            double agroRange = 16;
            holder.parent.postShader = "shaders/post/ghost.json";
            
            EntityEmptyBody body = new EntityEmptyBody(EntityHandler.EMPTY_BODY.get(), player.m_9236_(), player);
            // Each modifier adds the player's value minus the body's own value, so the body's
            // total ends equal to the player's; with 20 against 10 the modifier is +10, and a
            // negative difference lowers the body instead.
            body.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier(bodyHealthUUID,
                    "HealthBodyAccomodation", player.m_21233_() - body.m_21233_(),
                    AttributeModifier.Operation.ADDITION));
            body.m_21051_(Attributes.f_22284_).m_22125_(new AttributeModifier(bodyArmorUUID,
                    "ArmorBodyAccomodation", player.m_21230_() - body.m_21230_(),
                    AttributeModifier.Operation.ADDITION));
            body.setTauntRadius(Mth.m_14107_(agroRange));
            body.m_21153_(player.m_21223_());
            // The body gets the same maximum duration as the ability (by default 120, 120 and 140
            // by tier), so both expire together.
            body.setDuration(getMaxDuration(holder, player));
            body.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            player.m_9236_().m_7967_(body);
            body.m_146922_(player.m_146908_());

            player.m_9236_().m_45976_(Mob.class, player.m_20191_().m_82400_(agroRange))
                    .forEach(mob -> {
                        // Only mobs whose current target is this player are moved onto the body;
                        // mobs with no target or another target are left alone.
                        if (mob.m_5448_() != null && mob.m_5448_().m_7306_(player)) {
                            mob.m_6710_(body);
                        }
                    });

            // The radius is the configured maxNullifyRange (4, 5 or 7 blocks by default, scaled by
            // spell width).
            List<Entity> list = player.m_9236_()
                    .m_45976_(Entity.class,
                            player.m_20191_().m_82400_(cfg.maxNullifyRange.get(holder, player)));
            list.forEach(entity -> {
                if (entity instanceof AreaEffectCloud || entity instanceof EntitySpell) {
                    player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(capability -> {
                        // Each discarded cloud or spell restores soulRecover times 4; at the
                        // default of 4 that is 16 per entity, so three entities give 48. Without
                        // the capability nothing is restored, but the entity is still discarded.
                        capability.getSoulData().restoreSoul(cfg.soulRecover.get(holder, player) * 4);
                    });
                    entity.m_142687_(Entity.RemovalReason.DISCARDED);
                }

                if (entity instanceof LivingEntity target) {
                    // The item is looked up again for each living entity, so consumeResources runs
                    // once per entity for as long as the hands still hold it.
                    EntityUtils.getStackInHands(player, Items.f_42787_).ifPresent(stack -> {
                        consumeResources(player, new ItemStack[]{stack});
                        // iterate over a copy, effects are removed while looping
                        Iterator<MobEffectInstance> itr = new ArrayList<>(target.m_21220_()).iterator();
                        while (itr.hasNext()) {
                            MobEffectInstance effect = itr.next();
                            // Only HARMFUL effects are removed; beneficial and neutral effects
                            // stay.
                            if (effect.m_19544_().m_19483_().equals(MobEffectCategory.HARMFUL)) {
                                target.m_21195_(effect.m_19544_());
                            }

                        }
                    });
                }
            });

        }
    }

    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player) {
        super.tickAbility(abilityHolder, player);
        // Attribute changes run on the server only, matching the removal in finishAbilityUse.
        if (!player.m_9236_().f_46443_) {
            double angle = player.m_20154_().m_7098_();
            // When the read value is above 0.3, steer adds -0.14, so the amount becomes -1.04
            // instead of -0.9. Under MULTIPLY_TOTAL, -0.9 leaves gravity at a tenth (1 - 0.9), and
            // -1.04 leaves it at -0.04, which reverses its sign. Rewriting it every tick keeps it
            // in step with the current value.
            float steer = (float) -(angle > 0.3 ? 0.14 : 0);
            EntityUtils.updateUUIDAttribute(player, ForgeMod.ENTITY_GRAVITY.get(), "bone", gravityUUID,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, -0.9 + steer);
            player.m_21051_(Attributes.f_22279_).m_22120_(sprintUUID);
        }
    }

    @Override
    public void finishAbilityUse(AbilityHolder holder, Player player) {
        super.finishAbilityUse(holder, player);
        // The shader is cleared on both sides, while the gravity modifier is removed only where it
        // was set.
        holder.parent.postShader = "";
        if (!player.m_9236_().f_46443_) {

            EntityUtils.removeAttribute(player, ForgeMod.ENTITY_GRAVITY.get(), gravityUUID);
        }
    }

    @Override
    public void onReset(Player player) {
        // Reset removes only the gravity modifier, without a side check, and leaves the shader as
        // it is.
        EntityUtils.removeAttribute(player, ForgeMod.ENTITY_GRAVITY.get(), gravityUUID);
    }

    

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        // Unlike onUseAbility, this reads the config without a presence check, so it needs the
        // config to be loaded.
        BargainAbilityConfig cfg = getConfig().get();
        return super.getDescriptionv2(abilityHolder, player, advanced)
                .put(cfg.soulRecover)
                .put(cfg.maxNullifyRange);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        liner.addAbilityLine("honey", ChatFormatting.GOLD);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    protected BargainAbilityConfig getForgeConfig() {
        // The SERVER config entry must hold a BargainAbilityConfig, or this cast fails.
        return (BargainAbilityConfig) AncientClassesConfig.SERVER.bargainAbility;
    }

    public static class BargainAbilityConfig extends BaseConfig.BaseAbilityConfig {

        public BaseConfig.AbilityAttributev2.IntegerValue soulRecover;
        public BaseConfig.AbilityAttributev2.DoubleValue maxNullifyRange;

        public BargainAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // Each List3 holds one value per tier. soulRecover is 4 at every tier and scales with
            // spell power; maxNullifyRange is 4, 5 and 7 blocks and scales with spell width.
            this.soulRecover = factory.add("soulRecover", Unit2.IntegerUnit.SOUL_POINT,
                    BaseConfig.AbilityModifier.SPELL_POWER, List3.List3I.of(4, 4, 4));

            this.maxNullifyRange = factory.add("maxNullifyRange", Unit2.DoubleUnit.BLOCKS,
                    BaseConfig.AbilityModifier.SPELL_WIDTH, List3.List3D.of(4d, 5d, 7d));

        }

        @Override
        protected List3.List3I setDefaultCastv2() {
            return List3.List3I.of(17, 15, 10);
        }

        @Override
        protected List3.List3I setDefaultCooldownv2() {
            // Tier defaults fall as the tier rises: cast 17, 15, 10 and cooldown 600, 500, 400.
            return List3.List3I.of(600, 500, 400);
        }

        @Override
        protected List3.List3I setDefaultCostsv2() {
            return List3.List3I.of(4, 4, 4);
        }

        @Override
        protected List3.List3I setDefaultDurationv2() {
            // This duration also becomes the spawned body's lifetime in onUseAbility.
            return List3.List3I.of(120, 120, 140);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.BARGAIN_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            // Soul points pay the cost, and soulRecover refills the same pool.
            return Unit2.IntegerUnit.SOUL_POINT;
        }

    }

}
