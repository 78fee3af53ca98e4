/*
 * Supports spells that launch a projectile when casting starts and apply their effect when the
 * cast ends. The config adds range, width and velocity, with range and width tied to reach and
 * spell-width modifiers. canBeUsed turns a failed check into PASS when a staff can reach the
 * configured range. onStartCasting spawns the spell entity, and onFinishCasting fires the ability
 * only after enough of the cast has passed.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.projectile.EntitySpell;
import com.vallenex.ancientclasses.items.ItemStaff;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;

public abstract class DamageSpellAbility<S extends EntitySpell, T extends DamageSpellAbility.DamageSpellAbilityConfig> extends BaseAbility<T> {
    @Override
    public void onFinishCasting(AbilityHolder holder, Player player) {
        // Elapsed cast time is the maximum minus the remaining time. With a max of 20 and 14
        // remaining, 6 ≥ 20 × 0.3, so the ability fires; at 15 remaining it does not.
        int deltaCast = getMaxCastTime(holder, player) - holder.getCastTime();
        if (deltaCast >= getMaxCastTime(holder, player) * 0.3f)
            onUseAbility(holder, player);
    }

    public static abstract class DamageSpellAbilityConfig extends BaseConfig.BaseAbilityConfig {
        public BaseConfig.AbilityAttributev2.DoubleValue range;
        public BaseConfig.AbilityAttributev2.DoubleValue width;
        public BaseConfig.AbilityAttributev2.DoubleValue velocity;

        public DamageSpellAbilityConfig(ForgeConfigSpec.Builder context) {
            super(context);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory builder) {
            super.addAttribute(builder);
            range = builder.add("maxRange", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.REACH_DISTANCE, setDefaultRange());
            width = builder.add("maxWidth", Unit2.DoubleUnit.BLOCKS, BaseConfig.AbilityModifier.SPELL_WIDTH, setDefaultWidth());
            velocity = builder.add("maxVelocity", Unit2.DoubleUnit.BLOCKS_TICK, BaseConfig.AbilityModifier.NONE, setDefaultVelocity());
        }

        @Override
        protected List3.List3I setDefaultCastv2() {
            return List3.List3I.of(20, 15, 10);
        }

        @Override
        protected List3.List3I setDefaultDurationv2() {
            return List3.List3I.of(0, 0, 0);
        }

        @Override
        protected List3.List3I setDefaultCooldownv2() {
            // Cooldowns for levels 1–3; the third is the ceiling of 30.0, i.e. 30.
            return List3.List3I.of(60, 40, Mth.m_14165_(30.0));
        }

        protected List3.List3D setDefaultRange() {
            return List3.List3D.of(1.0, 1.0, 1.0);
        }

        protected List3.List3D setDefaultWidth() {
            return List3.List3D.of(0.5, 0.5, 0.5);
        }

        protected List3.List3D setDefaultVelocity() {
            return List3.List3D.of(1, 1.25, 1.5);
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            return Unit2.IntegerUnit.SOUL_POINT;
        }
    }

    public DamageSpellAbility(Item display, Slot slot) {
        super(display, slot);
    }

    @Override
    public UseResult canBeUsed(AbilityHolder holder, Player player) {
        UseResult result = super.canBeUsed(holder, player);
        // Runs only when the base check gives PASS or FAIL; a FAIL from the base has already sent
        // the casting guidance message.
        if (!result.isSuccess() && getConfig().isPresent()) {
            // If is not a success check if is a usable range
            DamageSpellAbilityConfig cfg = getConfig().get();
            double maxVelocity = cfg.velocity.get(holder, player);
            // Estimated flight ticks is range over velocity, rounded up, with a floor of 1. For
            // example, range 1.0 at velocity 1.25 gives ceil(0.8) = 1.
            double maxDuration = Math.max(1, Mth.m_14165_(EntityUtils.divideOrZero(cfg.range.get(holder, player), maxVelocity)));
            if (ItemStaff.canReach(player, maxVelocity, maxDuration))
                return UseResult.PASS;
            // If is in range then PASS else continue with FAIL
        }
        return result;
    }

    @Override
    public void onStartCasting(AbilityHolder holder, Player player) {
        // The base call sets the holder's cast time before the projectile is created.
        super.onStartCasting(holder, player);
        if (getConfig().isPresent()) {
            S projectile = getSpell(holder, player, getConfig().get());
            // A null spell means no entity is added and no sound is played.
            if (projectile != null) {
                player.m_9236_().m_7967_(projectile);
                player.m_9236_().m_6269_(null, player, SoundEvents.f_11887_, SoundSource.NEUTRAL, 1.0f, 1.0f);
            }
        }
    }

    @Nullable
    public abstract S getSpell(AbilityHolder holder, Player player, T config);

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        super.addAdditionalInformationV2(liner);

        DamageSpellAbilityConfig cfg = this.getConfig().get();
        liner.addGenericLine("ability.ancientclasses.rangetooltip", cfg.range);
        liner.addGenericLine("ability.ancientclasses.diametertooltip", cfg.width);
    }
}
