/*
 * Lets a player glide with gravity cancelled and, at most once per activation, redirects their
 * motion. On every tick where m_20202_ is null or a Projectile, tickAbility applies a -1.0
 * MULTIPLY_TOTAL gravity modifier under a fixed UUID. On use, if neither hand holds a
 * slimeball-tagged item, a chargeLock flag is stored in the holder's additional tag and m_183634_
 * is called. The next qualifying tick rescales m_20154_ by the length of m_20184_ times
 * momentumTransfer, sets that as the new motion, and clears the flag. finishAbilityUse removes the
 * modifier, clears the flag, and calls m_8127_ when m_20202_ is a Projectile.
 */
package com.vallenex.ancientclasses.abilities.featherbranch;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.registries.tags.ITag;

public class SlideHookAbility extends BaseAbility<SlideHookAbility.SlideHookConfig> {

    /**
     * A fixed UUID lets finishAbilityUse remove, by the same id, the modifier that tickAbility
     * adds.
     */
    UUID gravityUUID = UUID.fromString("afb411f4-714d-4386-8e7a-a34ee15addc8");

    public SlideHookAbility() {
        super(Items.f_42523_, Slot.THIRD);
    }

    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        // Adds no checks of its own beyond the base ability's.
        return super.canBeUsed(holder, player);
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        ITag<Item> itemList = ForgeRegistries.ITEMS.tags().getTag(Tags.Items.SLIMEBALLS);
        // The lock is only set when no slimeball is held, so holding one skips both the redirect
        // and m_183634_, while tickAbility still cancels gravity.
        if (!EntityUtils.getStackInHands(player, (stack) -> itemList.contains(stack.m_41720_())).isPresent()) {
            setChargeLock(holder, true);
            player.m_183634_();
        }
    }

    public boolean getChargeLock(AbilityHolder holder){
        // The flag lives in the holder's additional tag, which carries it from onUseAbility to a
        // later tick.
        return holder.getAdditionalTag().m_128471_("chargeLock");
    }

    public void setChargeLock(AbilityHolder holder, boolean locked) {
        var tag = holder.getAdditionalTag();
        tag.m_128379_("chargeLock", locked);
        holder.setAdditionalTag(tag);
    }

    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player) {
        super.tickAbility(abilityHolder, player);
        var cfg = getConfig().get();
        // Read on every tick, although only the tick that has the lock set uses it.
        double momentumTransfer = cfg.momentumTransfer.get(abilityHolder, player);

        // When m_20202_ is neither null nor a Projectile, the tick skips the redirect and the
        // gravity change, and a pending lock waits.
        if(player.m_20202_() == null || player.m_20202_() instanceof Projectile) {
            // Redirect the current speed along the look direction once per activation
            if (getChargeLock(abilityHolder)) {
                double magnitude = player.m_20184_().m_82553_();
                AncientClasses.LOGGER.info("{}", momentumTransfer);
                // Example: if m_20184_ has length 0.8 and momentumTransfer is 0.75, the new motion
                // is m_20154_ scaled by 0.6.
                player.m_20256_(player.m_20154_().m_82490_(magnitude * momentumTransfer));
                // Clearing the lock here keeps the redirect to a single tick per activation.
                setChargeLock(abilityHolder, false);
            }

            // MULTIPLY_TOTAL with -1.0 multiplies gravity by 1 + (-1) = 0, and it is reapplied on
            // every qualifying tick.
            EntityUtils.updateUUIDAttribute(player, ForgeMod.ENTITY_GRAVITY.get(), "feather", gravityUUID, AttributeModifier.Operation.MULTIPLY_TOTAL, -1.0);
        }
    }

    @Override
    public void finishAbilityUse(AbilityHolder holder, Player player) {
        super.finishAbilityUse(holder, player);
        // Removing by the same UUID restores normal gravity, and clearing the lock stops an unused
        // redirect from carrying into the next activation.
        EntityUtils.removeAttribute(player, ForgeMod.ENTITY_GRAVITY.get(), gravityUUID);
        setChargeLock(holder,false);
        if(player.m_20202_() != null && player.m_20202_() instanceof Projectile){
            // Called only when m_20202_ is a Projectile.
            player.m_8127_();
        }
    }

    @Override
    public void onReset(Player player) {
    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        SlideHookConfig cfg = getConfig().get();
        return super.getDescriptionv2(abilityHolder, player, advanced)
                .put(cfg.momentumTransfer);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        // The projectile line carries no config values.
        liner.addAbilityLine("projectile", ChatFormatting.GOLD);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    protected SlideHookConfig getForgeConfig() {
        return (SlideHookConfig) AncientClassesConfig.SERVER.slideHookAbility;
    }

    public static class SlideHookConfig extends BaseConfig.BaseAbilityConfig {

        public BaseConfig.AbilityAttributev2<Double> momentumTransfer;

        public SlideHookConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // Defaults 0.5, 0.75 and 0.95 are the fraction of the m_20184_ length that the
            // redirect keeps.
            momentumTransfer = factory.add("momentumTransfer", Unit2.DoubleUnit.PERCENTAGE, BaseConfig.AbilityModifier.NONE, List3.List3D.of(0.5, 0.75, 0.95));
        }

        @Override
        protected List<? extends Number> setDefaultCooldown() {
            // Cooldowns of 60, 40 and 40 pair with durations of 15, 20 and 40 below.
            return Arrays.asList(60, 40, 40);
        }

        @Override
        protected List<? extends Number> setDefaultCosts() {
            return Arrays.asList(6, 6, 4);
        }

        @Override
        protected List<? extends Number> setDefaultDuration() {
            return Arrays.asList(15, 20, 40);
        }


        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.SLIDE_HOOK_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            return Unit2.IntegerUnit.FOOD_POINT;
        }
    }

}
