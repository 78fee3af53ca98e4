/*
 * Computes a damage-reduction value for a player, with a bonus when a held enchanted book's type
 * matches the damage source. State lives in the holder's additional tag: the active ScatterType as
 * an ordinal byte, its enchantment level as a byte, and a stored damage float. When f_46443_ is
 * false, tickAbility reads the first ScatterType enchantment from the m_21206_() stack. It writes
 * type and level only when they change, then calls PacketHandler.syncServerBranchesToAll.
 * onUseAbility resets the type to DEFAULT and the stored damage to 0, and getBonusMitigation reads
 * the stored type and level back for a given DamageSource.
 */
package com.vallenex.ancientclasses.abilities.diamondbranch;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.config.AncientClassesConfig;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.entity.projectile.EntityCondenseSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityDiamondSpell;
import com.vallenex.ancientclasses.handlers.AbilityHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.util.ITextureCoordinate;
import com.vallenex.ancientclasses.util.List3;
import com.vallenex.ancientclasses.util.Unit2;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.RegistryObject;

public class ScatterMagicAbility extends BaseAbility<ScatterMagicAbility.ScatterMagicAbilityConfig> {

    /**
     * Each constant pairs an enchantment, a texture and a damage-type tag; declaration order
     * matters because the active type is saved as its ordinal.
     */
    public enum ScatterType implements EntityDiamondSpell.SpellType<EntityCondenseSpell> {
        /**
         * DEFAULT has a null tag, so isType is false for it.
         */
        DEFAULT(null, -1, ITextureCoordinate.CustomTexture.HEART_FULL, null),
        FIRE(Enchantments.f_44966_, -1, ITextureCoordinate.CustomTexture.HEART_FIRE, DamageTypeTags.f_268745_),
        BLAST(Enchantments.f_44968_, -1, ITextureCoordinate.CustomTexture.HEART_BLAST, DamageTypeTags.f_268415_),
        PROJECTILE(Enchantments.f_44969_, -1, ITextureCoordinate.CustomTexture.HEART_PROJECTILE, DamageTypeTags.f_268524_);

        /**
         * Indexed by the saved ordinal, so reordering or inserting constants changes what existing
         * saved bytes decode to.
         */
        public static List<ScatterType> ALL_TYPES = ImmutableList.copyOf(values());

        Enchantment enchantment;
        int color;
        ITextureCoordinate.CustomTexture tex;
        TagKey<DamageType> damagePredicate;

        private ScatterType(Enchantment enchantment, int color, ITextureCoordinate.CustomTexture tex, TagKey<DamageType> damagePredicate) {
            this.tex = tex;
            this.enchantment = enchantment;
            this.damagePredicate = damagePredicate;
        }

        @Override
        public Optional<Enchantment> getEnchantment() {
            // Empty for DEFAULT, whose enchantment is null.
            return Optional.ofNullable(enchantment);
        }

        public boolean isType(DamageSource source) {
            // The null check comes first, so DEFAULT matches no source and m_269533_ is never
            // called with a null tag.
            return damagePredicate != null && source.m_269533_(damagePredicate);
        }

        public ITextureCoordinate.CustomTexture getTex() {
            return tex;
        }
    }

    public ScatterMagicAbility() {
        super(Items.f_42139_, Slot.SECOND);
    }

    @Override
    public void onUseAbility(AbilityHolder holder, Player player) {
        super.onUseAbility(holder, player);
        // The reset is synced right away; on the next server tick with a book still held, the
        // stored DEFAULT differs from the book's type, so tickAbility rewrites type and level and
        // syncs again.
        setActiveReduction(holder, ScatterType.DEFAULT);
        setStoredDamage(holder, 0);

        PacketHandler.syncServerBranchesToAll(player);

    }

    /**
     * Starts from damageReduction and adds bonusReduction times the stored level only for an
     * EnchantedBookItem in m_21206_() whose stored type matches the source. For example, 0.25 +
     * 0.1 * 3 gives 0.55 for a matching source and 0.25 otherwise. Returns 0 when no config is
     * loaded. Type and level are the values last written by tickAbility, not read from the book
     * here.
     */
    public float getBonusMitigation(AbilityHolder holder, Player player, DamageSource source) {
        var dR = 0f;
        if (getConfig().isPresent()) {
            var cfg = getConfig().get();
            dR = cfg.damageReduction.get(holder, player).floatValue();
            ItemStack stack = player.m_21206_();
            float bonusDr = cfg.bonusReduction.get(holder, player).floatValue();
            if (stack.m_41720_() instanceof EnchantedBookItem) {

                var subSpell = getActiveReduction(holder);
                dR += subSpell.isType(source) ? bonusDr * getEnchantmentLevel(holder) : 0;
            }
        }
        return dR;
    }

    @Override
    public void tickAbility(AbilityHolder abilityHolder, Player player) {
        super.tickAbility(abilityHolder, player);

        ItemStack stack = player.m_21206_();
        // Book scanning is limited to the side where f_46443_ is false; the other side receives
        // the result through the sync.
        if (!player.m_9236_().f_46443_) {

            if (stack.m_41720_() instanceof EnchantedBookItem) {

                // Only the first entry the map yields is used, so a book with several ScatterType
                // enchantments contributes just one type.
                EntityDiamondSpell.getEnchantMap(ScatterType.class, stack).entrySet().stream().findFirst()
                        .ifPresent((entry) -> {
                            // Type and level are written when either changes.
                            if (entry.getKey() != getActiveReduction(abilityHolder) || entry.getValue() != getEnchantmentLevel(abilityHolder)) {
                                setActiveReduction(abilityHolder, entry.getKey());
                                setEnchantmentLevel(abilityHolder, entry.getValue());
                                // Syncing only on change avoids sending a packet every tick while
                                // the same book is held.
                                PacketHandler.syncServerBranchesToAll(player);
                            }
                        });

            }
        }
    }

    public float getStoredDamage(AbilityHolder holder) {
        return holder.getAdditionalTag().m_128457_("storedDamage");
    }

    /**
     * Each setter fetches the tag, changes one key and hands the tag back through
     * setAdditionalTag.
     */
    public void setStoredDamage(AbilityHolder holder, float damage) {
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128350_("storedDamage", damage);
        holder.setAdditionalTag(tag);
    }

    public ScatterType getActiveReduction(AbilityHolder holder) {
        // The stored byte is used directly as a list index, so a value outside 0 to 3 throws from
        // ALL_TYPES.get.
        return ScatterType.ALL_TYPES.get(holder.getAdditionalTag().m_128445_("scatterType"));
    }

    public void setActiveReduction(AbilityHolder holder, ScatterType type) {
        CompoundTag tag = holder.getAdditionalTag();
        tag.m_128344_("scatterType", (byte) type.ordinal());
        holder.setAdditionalTag(tag);
    }

    public byte getEnchantmentLevel(AbilityHolder holder) {
        return holder.getAdditionalTag().m_128445_("scatterTypeLevel");
    }

    public void setEnchantmentLevel(AbilityHolder holder, int level) {
        CompoundTag tag = holder.getAdditionalTag();
        // Cast to byte, so levels above 127 wrap to negative values.
        tag.m_128344_("scatterTypeLevel", (byte) level);
        holder.setAdditionalTag(tag);
    }

    @Override
    public void onReset(Player player) {

    }

    @Override
    public TranslatableBuilder getDescriptionv2(AbilityHolder abilityHolder, Player player, boolean advanced) {
        var cfg = getConfig().get();
        return super.getDescriptionv2(abilityHolder, player, advanced)
                .put(cfg.damageReduction)
                .put(cfg.storePercent);
    }

    @Override
    public void addAdditionalInformationV2(BaseAbility<?>.ComponentLiner liner) {
        var cfg = getConfig().get();
        // All three lines show the same bonusReduction value, since the bonus does not depend on
        // which type is active.
        liner.addAbilityLine("fire", ChatFormatting.DARK_RED, cfg.bonusReduction);
        liner.addAbilityLine("blast", ChatFormatting.DARK_GREEN, cfg.bonusReduction);
        liner.addAbilityLine("projectile", ChatFormatting.DARK_PURPLE, cfg.bonusReduction);
        super.addAdditionalInformationV2(liner);
    }

    @Override
    protected ScatterMagicAbilityConfig getForgeConfig() {
        return (ScatterMagicAbilityConfig) AncientClassesConfig.SERVER.scatterMagicAbility;
    }

    public static class ScatterMagicAbilityConfig extends BaseConfig.BaseAbilityConfig {

        public BaseConfig.AbilityAttributev2.DoubleValue damageReduction;
        public BaseConfig.AbilityAttributev2.DoubleValue bonusReduction;
        public BaseConfig.AbilityAttributev2.DoubleValue storePercent;


        public ScatterMagicAbilityConfig(ForgeConfigSpec.Builder builder) {
            super(builder);
        }

        @Override
        public void addAttribute(BaseConfig.AttributeFactory factory) {
            super.addAttribute(factory);
            // Base fractions 0.1, 0.15 and 0.25 are linked to SPELL_POWER; bonusReduction is the
            // per-level bonus multiplied in getBonusMitigation.
            damageReduction = factory.add("damageReduction",
                    Unit2.DoubleUnit.PERCENTAGE,
                    BaseConfig.AbilityModifier.SPELL_POWER,
                    List3.List3D.of(0.1, 0.15, 0.25));
            bonusReduction = factory.add("bonusReduction",
                    Unit2.DoubleUnit.PERCENTAGE,
                    BaseConfig.AbilityModifier.NONE,
                    List3.List3D.of(0.08, 0.09, 0.1));
            storePercent = factory.add("storePercent",
                    Unit2.DoubleUnit.PERCENTAGE,
                    BaseConfig.AbilityModifier.SPELL_POWER,
                    List3.List3D.of(0.08, 0.09, 0.1));
        }

        @Override
        protected List3.List3I setDefaultCooldownv2() {
            // Cooldowns of 700, 600 and 400 (35*20, 30*20, 20*20).
            return List3.List3I.of(35*20,30*20,20*20);
        }

        @Override
        protected List3.List3I setDefaultCostsv2() {
            return List3.List3I.of(10,8,6);
        }

        @Override
        protected List3.List3I setDefaultDurationv2() {
            return List3.List3I.of(120,120,140);
        }

        @Override
        protected RegistryObject<BaseAbility<?>> getRegistryObject() {
            return AbilityHandler.SCATTER_MAGIC_ABILITY;
        }

        @Override
        public Unit2.IntegerUnit getUsedResource() {
            // The costs set above (10, 8, 6) are counted in SOUL_POINT.
            return Unit2.IntegerUnit.SOUL_POINT;
        }

    }
}
