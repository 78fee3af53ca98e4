/*
 * Holds one ability slot's per-player state inside a branch (level, cast time, cooldown, duration,
 * failure flash and an extra tag) and forwards events to the current BaseAbility. startCast asks
 * the ability for a UseResult, checks cooldown and resource, then either starts a channel or uses
 * the ability at once. tick is the per-tick driver: it counts castTime down only while the parent
 * branch reports channeling, ends the cast through finishCast, and lowers ticksCantUse, cooldown
 * and duration by one per call. While false, the finishCast and finishDuration flags let
 * onFinishCasting and finishAbilityUse run once before they are set true. serializeNBT and
 * deserializeNBT save and restore this state, and the percentage getters and getTooltip read it
 * for display.
 */
package com.vallenex.ancientclasses.abilities;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.branches.BranchHolder;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.util.Unit2;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ForgeEventFactory;

public class AbilityHolder {

    public BranchHolder parent;
    /**
     * Set to the same ability as the ability field by the constructor; every call in this class
     * goes through the ability field.
     */
    public BaseAbility<?> defaultAbility;
    public BaseAbility<?> ability;
    /**
     * Lowered by tick only while parent.isChanneling(player) is true, so a paused channel also
     * pauses the countdown.
     */
    int castTime;
    boolean finishCast;
    boolean finishDuration;
    int level;
    int duration;
    int cooldown;
    boolean canBeUsed;
    private CompoundTag additionalTag;
    /**
     * Set to 20 by showFail and lowered once per tick until it reaches 0.
     */
    public int ticksCantUse = 0;
    /**
     * Last result of canBeUsed; starts as PASS and is persisted under "resultType".
     */
    public BaseAbility.UseResult useResult = BaseAbility.UseResult.PASS;

    public AbilityHolder(BranchHolder parent, BaseAbility<?> ability) {
        this.parent = parent;
        this.finishCast = true;
        this.finishDuration = true;
        this.castTime = 0;
        this.canBeUsed = true;
        this.defaultAbility = ability;
        this.ability = ability;
        this.level = 0;
        this.additionalTag = new CompoundTag();
    }

    public void onLearn(Player player) {
        ability.onLearn(this, player);
    }

    public boolean setLevel(int level) {
        if (level >= BaseAbility.getMaxLevel() && level < 0)
            return false;
        this.level = level;
        return true;
    }

    public int getLevel() {
        return this.level;
    }
    
    public void setAdditionalTag(CompoundTag tag) {
        additionalTag = tag;
    }

    public CompoundTag getAdditionalTag() {
        return additionalTag;
    }

    public void startCast(Player player) {
        // canBeUsed mirrors the result's isSuccess, so the later check and the "usable" NBT value
        // agree with useResult.
        useResult = this.ability.canBeUsed(this, player);
        canBeUsed = useResult.isSuccess();

        // When player.m_7500_() is true the cooldown is skipped, and haveResource also returns
        // true, so only canBeUsed can block the cast.
        boolean ignoreCooldown = player.m_7500_();
        // All three must hold. For example, cooldown 5 with ignoreCooldown false goes to the
        // failure branch even if the resource is there. A successful result that is neither
        // CHANNEL nor INSTANT passes this test but triggers nothing.
        if (!(cooldown > 0 && !ignoreCooldown) && canBeUsed && haveResource(player)) {
            if (useResult == BaseAbility.UseResult.CHANNEL) {
                ability.onStartCasting(this, player);
            } else if (useResult == BaseAbility.UseResult.INSTANT) {
                ability.onUseAbility(this, player);
            }
        } else {
        	// The resource message is sent only when the resource is short. A cooldown or
        	// canBeUsed failure only triggers showFail.
        	if(!haveResource(player)) {
        		BaseAbility.generalMessageTo(player, "helper.ancientclasses.casthelp.need_resource",
        				Component.m_237110_(ability.getUsedResource().forDisplay(), ""));
            }
            showFail();
        }
    }

    
    public void showFail() {
        // Any result other than PASS becomes FAIL and PASS stays PASS. In both cases the 20-tick
        // ticksCantUse window starts.
        useResult = useResult != BaseAbility.UseResult.PASS ? BaseAbility.UseResult.FAIL : BaseAbility.UseResult.PASS;
        ticksCantUse = 20;
    }

    public void finishCast(Player player) {
        // The finishCast flag guards against running onFinishCasting twice when both the
        // auto-finish and the channel check fire in the same tick. castTime is cleared only after
        // onFinishCasting, which reads how far the cast got.
        if (ability.canStartCasting(this, player) && !finishCast) {
            finishCast = true;
            ability.onFinishCasting(this, player);
            castTime = 0;
        }
    }

    /**
     * Order matters: the cast countdown and finish run before ticksCantUse, cooldown and duration
     * are lowered, so an ability finished this tick sees the counters as they were at the start of
     * the tick.
     */
    public void tick(Player player) {
        if (castTime > 0) {
            if (parent.isChanneling(player)) {
                castTime--;
            }
        } else if (!finishCast) {
            if (ability.autoFinishCast()) {
                finishCast(player);
            }
        }

        // Also ends a cast that still has castTime left if channeling has stopped. finishCast
        // itself still requires canStartCasting.
        if (!finishCast) {
            if (!parent.isChanneling(player)) {
                finishCast(player);
            }
        }

        if (ticksCantUse > 0) {
            ticksCantUse--;
        }

        if (cooldown > 0) {
            cooldown--;
        }

        // With duration 3, the ability ticks on three calls. On the fourth call duration is 0 and
        // finishAbility runs.
        if (duration > 0) {
            tickAbility(player);
            duration--;

        } else if (duration <= 0) {
            // While duration is 0 this branch runs every tick. Passive abilities keep ticking, and
            // finishAbility acts only once because finishDuration guards it.
            if (ability.passivelyTick())
                tickAbility(player);
            finishAbility(player);
        }
    }
    public void tickAbility(Player player) {
        ability.tickAbility(this, player);
    }
    public void finishAbility(Player player) {
        if (!finishDuration) {
            finishDuration = true;
            duration = 0;
            ability.finishAbilityUse(this, player);
        }
    }
    /**
     * FOOD_POINT compares m_36324_().m_38702_() with the cost. SOUL_POINT needs the class-branches
     * capability and a soul level at least equal to the cost. Any resource without a case returns
     * false.
     */
    public boolean haveResource(Player player) {
        if(player.m_7500_()) return true;
        switch (ability.getUsedResource()) {
        case FOOD_POINT:
            return player.m_36324_().m_38702_() >= ability.getResourceCost(this,player);
        case SOUL_POINT:
            Optional<IClassBranches> provider = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
            return provider.isPresent() && provider.get().getSoulData().getSoulLevel() >= ability.getResourceCost(this,player);
        case NONE:
            return true;
        default:
            return false;
        }
    }
    /**
     * Both charged resources pass the cost times 4. For example, a cost of 2 passes 8 to m_38703_
     * for food or to addExhaustion for soul data. SOUL_POINT also wears the main-hand item through
     * damageFocus.
     */
    public void consumeResource(Player player) {
        if(player.m_7500_()) return;
        switch (ability.getUsedResource()) {
        case FOOD_POINT:
            player.m_36324_().m_38703_((float) ability.getResourceCost(this,player) * 4);
            break;
        case SOUL_POINT:
            damageFocus(player);
            player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve().ifPresent(cap -> {
                cap.getSoulData().addExhaustion((float) ability.getResourceCost(this,player) * 4);
            });
            break;
        default:
            break;
        }
    }
    /**
     * The copy is taken before damaging, so when the held stack ends up empty the destroy event
     * receives the item as it was before the hit.
     */
    public void damageFocus(Player player) {
        ItemStack held = player.m_21205_();
        ItemStack copy = held.m_41777_();
        // The one point of damage is applied only when the level's f_46443_ is false.
        if (!player.m_9236_().f_46443_) {
            held.m_41622_(1, player, user -> user.m_21166_(EquipmentSlot.MAINHAND));
        }
        if(held.m_41619_() && !copy.m_41619_()) {
            ForgeEventFactory.onPlayerDestroyItem(player, copy, InteractionHand.MAIN_HAND);
        }
    }
    /**
     * With level 2 and an upgrade cost of 5 for level 3, an xpLevel of 5 passes. The m_7500_()
     * check passes regardless of cost.
     */
    public boolean canUpgrade(Player player, int xpLevel) {
        // The given level is compared with the cost of the next level.
        return ability.getUpgradeXPCost(level + 1) <= xpLevel || player.m_7500_();
    }

    /**
     * The cost is read before setLevel, so it is the price of the new level. It is taken with a
     * negative m_6749_ call only after the level change succeeds.
     */
    public void upgradeAbility(ServerPlayer player, BranchHolder branchHolder) {
        if (BaseAbility.getMaxLevel() > level) {
            int xpLevelCost = ability.getUpgradeXPCost(level + 1);
            if (canUpgrade(player, player.f_36078_)) {
                if (setLevel(getLevel() + 1)) {
                    if (!player.m_7500_()) {
                        player.m_6749_(-xpLevelCost);
                    }
                    // The branch is told about the level change before the particle and sound
                    // feedback.
                    branchHolder.onDrasticChange(player);
                    ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123748_, player.m_20208_(1.0D),
                            player.m_20187_() - 0.5, player.m_20262_(1.0D), 8,
                            player.m_9236_().f_46441_.m_188500_() - 0.5,
                            -player.m_9236_().f_46441_.m_188500_(),
                            player.m_9236_().f_46441_.m_188500_() - 0.5, 1.0D);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_,
                            SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            }
        }
    }

    public int getCastTime() {
        return castTime;
    }

    public boolean finishCast() {
        return finishCast;
    }

    public int getDuration() {
        return duration;
    }

    public int getCooldown() {
        return cooldown;
    }

    public float getCastPercent(float partialTicks, Player entity) {
        // With castTime 10, max cast time 20 and partialTicks 0, the value is 11/20 = 0.55, so the
        // result is 0.45. With castTime 0 the result is 1.0.
        double castLerp = Mth.m_14179_(partialTicks, this.getCastTime() + 1, this.getCastTime());
        return 1.0F - (this.getCastTime() > 0 ? divideOrZero(castLerp, ability.getMaxCastTime(this, entity)) : 0.0F);
    }

    public float getCooldownPercentLeft(float partialTicks, Player entity) {
        // Unlike the cast bar, this is the fraction left, not done, and it is 0 once the cooldown
        // reaches 0.
        double cooldownLerp = Mth.m_14179_(partialTicks, this.getCooldown() + 1, this.getCooldown());
        return this.getCooldown() > 0 ? divideOrZero(cooldownLerp, ability.getMaxCooldown(this, entity)) : 0.0F;
    }

    public float getDurationPercentLeft(float partialTicks, Player entity) {
        double durationLerp = Mth.m_14179_(partialTicks, this.getDuration() + 1, this.getDuration());
        return this.getDuration() > 0 ? divideOrZero(durationLerp, ability.getMaxDuration(this, entity)) : 0.0F;
    }

	/**
	 * A zero divisor is logged and yields 0 instead of an infinite or NaN value.
	 */
	public float divideOrZero(double dividend, int divisor) {
        if (divisor == 0)
            AncientClasses.LOGGER.info("Attempted a divison by 0 on {}", dividend);
        return divisor == 0 ? 0.0F : ((float) dividend) / divisor;
    }

    /**
     * Writes into the caller's tag and returns it. The keys must match those read in
     * deserializeNBT.
     */
    public CompoundTag serializeNBT(CompoundTag tag) {
        tag.m_128379_("usable", this.canBeUsed);
        tag.m_128405_("ticksCant", this.ticksCantUse);
        tag.m_128359_("resultType", this.useResult.name());
        tag.m_128405_("castTime", this.castTime);
        tag.m_128379_("finishCast", this.finishCast);
        tag.m_128379_("finishDuration", this.finishDuration);
        tag.m_128405_("cooldown", this.cooldown);
        tag.m_128405_("duration", this.duration);
        tag.m_128405_("level", this.level);
        tag.m_128365_("additionalTag", this.additionalTag);
        return tag;

    }

    public void deserializeNBT(CompoundTag nbt) {

        this.canBeUsed = nbt.m_128471_("usable");
        this.ticksCantUse = nbt.m_128451_("ticksCant");
        // resultType is read only when present. A name that is not a UseResult constant makes
        // Enum.valueOf throw.
        if (nbt.m_128441_("resultType"))
            this.useResult = BaseAbility.UseResult.valueOf(nbt.m_128461_("resultType"));

        this.castTime = nbt.m_128451_("castTime");

        this.finishCast = nbt.m_128471_("finishCast");
        this.finishDuration = nbt.m_128471_("finishDuration");

        this.cooldown = nbt.m_128451_("cooldown");
        this.duration = nbt.m_128451_("duration");

        this.level = nbt.m_128451_("level");
        this.additionalTag = nbt.m_128469_("additionalTag");

    }

    /**
     * Lines are added in a fixed order: name with level arrow, slot with spell or physical type,
     * shift hint, upgrade cost or maxed note, a blank spacer, then description and extra lines.
     * The last two are added only with a non-null player and a present config.
     */
    public List<Component> getTooltip(Player player, boolean renderAdvanced) {
        List<Component> list = new ArrayList<>();
        list.add(ability.getName().m_130940_(ChatFormatting.BOLD).m_130946_(" ").m_7220_(
                LevelUnit.forDisplay(() -> BaseAbility.getMaxLevel() > level, level, level + 1)
        ));
        list.add(ability.getSlot().getName().m_6881_().m_130946_(": ").m_130940_(ChatFormatting.DARK_GRAY)
        		.m_7220_(Component.m_237115_(ability.getUsedResource() == Unit2.IntegerUnit.SOUL_POINT? "ability.ancientclasses.spelltooltip":"ability.ancientclasses.physicaltooltip")));
        list.add(Component.m_237115_("ability.ancientclasses.shifttooltip").m_130940_(ChatFormatting.DARK_GRAY));
        if(BaseAbility.getMaxLevel() > level) {
            list.add(Component.m_237110_("ability.ancientclasses.upgradetooltip", ability.getUpgradeXPCost(level + 1))
            		.m_130940_(ChatFormatting.AQUA));
        } else {
        	list.add(Component.m_237115_("ability.ancientclasses.maxedtooltip").m_130940_(ChatFormatting.BOLD).m_130940_(ChatFormatting.AQUA));
        }
        list.add(Component.m_237119_().m_6879_().m_130946_(" "));
        if(player != null && ability.getConfig().isPresent())
            list.add(ability.getDescriptionv2(this, player, renderAdvanced).build().m_130940_(ChatFormatting.GREEN));
        if(player != null && ability.getConfig().isPresent())
            ability.addAdditionalInformationV2(ability.new ComponentLiner(list, this, player, renderAdvanced));
        return list;
    }
    @Deprecated
    public void displayNumberUpgrades(List<Component> list, String name, BaseConfig.AbilityAttribute attribute, boolean advanced) {
        MutableComponent component = attribute.forDisplay(this, advanced);
        if(!component.getString().isEmpty())
            list.add(Component.m_237115_(name).m_130946_(": ").m_7220_(component));
    }
    @Deprecated
    public void displayNumberUpgrades(List<Component> list, String name, BaseConfig.AbilityAttribute attribute, Number current, boolean advanced) {
        MutableComponent component = attribute.forDisplay(this, current, advanced);
        if(!component.getString().isEmpty())
            list.add(Component.m_237115_(name).m_130946_(": ").m_7220_(component));
    }

    /**
     * True when this slot holds the registry's NO_ABILITY entry.
     */
    public boolean isEmpty() {
        return ability.equals(AbilityHandler.NO_ABILITY.get());
    }

    /**
     * Reads another slot of the same parent branch. The consumer runs only when that slot's
     * ability is an instance of clazz, and otherwise the result is empty.
     */
    public <T extends BaseAbility<?>, U> Optional<U> getLocalValue(Player player, BaseAbility.Slot slot, Class<T> clazz, BiFunction<AbilityHolder, T, U> consumer) {
        AbilityHolder alternateHolder = parent.getAbilityBySlot(slot);
        if (clazz.isInstance(alternateHolder.ability)) {
            return Optional.of(consumer.apply(alternateHolder, clazz.cast(alternateHolder.ability)));
        } else {
            return Optional.empty();
        }
    }
    public void onReset(Player player) {
        ability.onReset(player);
        
    }
    /**
     * Formats a current level and its next level for tooltips.
     */
    public static class LevelUnit {

        /**
         * With max true, current 2 and upgrade 3, this gives the level-2 text, " ⟶ ", and the
         * level-3 text. With max false only the current level appears. If both numbers are 0 the
         * component stays empty.
         */
        public static MutableComponent forDisplay(Supplier<Boolean> max, Number current, Number upgrade) {
            Component levelComponent = getComponent(current);
            String levelSeparatorComponent = max.get() ? " ⟶ " : "";
            Component levelAboveComponent = max.get() ? getComponent(upgrade) : Component.m_237119_();
            MutableComponent component = Component.m_237119_();
            if (current.doubleValue() != 0 || upgrade.doubleValue() != 0)
            	component.m_7220_(levelComponent).m_130946_(levelSeparatorComponent).m_7220_(levelAboveComponent);
            return component;
        }

        /**
         * Positive numbers map to the key "enchantment.level." plus the number, for example
         * "enchantment.level.3". Zero or negative numbers give an empty component.
         */
        public static Component getComponent(Number number) {
            if(number.doubleValue() > 0)
                return Component.m_237110_("util.ancientclasses.blank", Component.m_237115_("enchantment.level." + number));
            else
                return Component.m_237119_();
        }
    }
}
