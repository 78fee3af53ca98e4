/*
 * Abstract base for spell projectiles whose extra effects are driven by enchantments on a stack
 * read from the caster. Each subclass names an enum of SpellType constants through getEnum, and
 * getEnchantMap turns the stack's enchantments into a map from those constants to levels. The
 * server writes the map into a synced compound tag as ordinal and level pairs, clients rebuild it
 * when that tag changes, and the same tag is stored under SubSpells on save. On hit, every entry's
 * apply runs before the damage, and at full charge each entry adds its own particle.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.DamageSpellAbility;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public abstract class EntityDiamondSpell<T extends Enum<T> & EntityDiamondSpell.SpellType, C extends DamageSpellAbility.DamageSpellAbilityConfig> extends EntitySpell<C>{
    private static final EntityDataAccessor<CompoundTag> SUBSPELLS = SynchedEntityData.m_135353_(EntityDiamondSpell.class, EntityDataSerializers.f_135042_);
    /**
     * Initialized through getEnum before subclass constructors run, so getEnum must not depend on
     * subclass fields.
     */
    public Map<T, Integer> enchantMap = new EnumMap<>(getEnum());

    public EntityDiamondSpell(EntityType<? extends EntitySpell> entityType, Level level) {
        super(entityType, level);
    }

    public EntityDiamondSpell(EntityType<? extends EntitySpell> entityType, AbilityHolder holder, Player player, C cfg) {
        super(entityType, holder, player, cfg);
        // Built from the caster's stack and synced right away, after the base constructor has
        // finished.
        this.createEnchantMap(player);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.m_20088_().m_135372_(SUBSPELLS, new CompoundTag());
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Rebuilds the local map whenever the synced SUBSPELLS tag changes.
        if(key.equals(SUBSPELLS)) {
            deserializeEnchantMap();
        }
    }

    public void serializeEnchantMap(Map<T, Integer> enchantMap) {
        // Only the server writes synced data; on the client this does nothing.
        if(!this.m_9236_().f_46443_) {
            CompoundTag tag = new CompoundTag();
            // 10 is the compound tag type id
            ListTag list = tag.m_128437_("EnchantMap", 10);
            enchantMap.entrySet().forEach(entry -> {
                CompoundTag internalTag = new CompoundTag();
                // Keys are stored by ordinal, so reordering the enum constants changes how saved
                // spells load.
                internalTag.m_128405_("Ordinal", entry.getKey().ordinal());
                internalTag.m_128405_("Level", entry.getValue());
                list.add(internalTag);
            });
            tag.m_128365_("EnchantMap", list);
            m_20088_().m_135381_(SUBSPELLS, tag);
        }
    }

    public void deserializeEnchantMap() {
        // Rebuilds only when the map is empty or null, so once it is populated, later SUBSPELLS
        // updates leave it unchanged. An ordinal outside the enum's constants throws on the array
        // access.
        if(enchantMap == null || enchantMap.isEmpty()) {
            EnumMap<T, Integer> enumMap = new EnumMap<>(getEnum());
            CompoundTag tag = m_20088_().m_135370_(SUBSPELLS);
            tag.m_128437_("EnchantMap", 10).forEach(tagElement -> {
                CompoundTag compoundTagElement = (CompoundTag) tagElement;
                enumMap.put(getEnum().getEnumConstants()[compoundTagElement.m_128451_("Ordinal")], compoundTagElement.m_128451_("Level"));
            });
            enchantMap = enumMap;
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The saved tag is pushed into synced data first, then read back into enchantMap.
        m_20088_().m_135381_(SUBSPELLS, tag.m_128469_("SubSpells"));
        this.deserializeEnchantMap();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Re-serializes first so that, on the server, the saved tag reflects the current map.
        this.serializeEnchantMap(this.enchantMap);
        tag.m_128365_("SubSpells", m_20088_().m_135370_(SUBSPELLS));
    }

    @Override
    public void applyFinalEffect(Entity entity) {
        Entity owner = this.m_19749_();
        if(entity != null && entity instanceof LivingEntity)
        { 
            // The damage source is taken before the effects run, and every effect applies before
            // the hit; for example, a target is set alight or pushed before it takes damage.
            DamageSource finalSource = getMagicType(this);
            for (Map.Entry<T, Integer> entry : enchantMap.entrySet()) {
                entry.getKey().apply(this, ((LivingEntity)entity), entry.getValue());
            }
            hurtEntity(finalSource, owner, entity);
        }
        if(owner instanceof LivingEntity) {
            this.m_19970_((LivingEntity) owner, entity);
        }
    }

    @Override
    public void displayEffects() {
        // With two map entries at full charge, each iteration emits one base particle and two
        // enchantment particles.
        int numberParticles = Mth.m_14167_(getProgress() * getParticles());
        for (int i = 0; i < numberParticles; i++) {
            m_9236_().m_7106_(ParticleTypes.f_123809_, m_20208_(0.5D), m_20187_(), m_20262_(0.5D), 0.0D, 0.0D, 0.0D);            
            if(this.getProgress() >= 0.99f) {
                enchantMap.forEach((type, level) -> {
                    m_9236_().m_7107_(type.getParticle(), m_20208_(0.5D), m_20187_(), m_20262_(0.5D), 0.0D, 0.0D, 0.0D);
                });
            }
        }
    }

    /**
     * Subclasses may override this to change the particle count at full charge.
     */
    public int getParticles(){return 8;}

    public abstract Class<T> getEnum();

    public void createEnchantMap(Player player) {
        this.enchantMap = getEnchantMap(getEnum(), player.m_21206_());
        this.serializeEnchantMap(this.enchantMap);
    }

    public static <E extends Enum<E> & SpellType<?>> Map<E, Integer> getEnchantMap(Class<E> enumClass, ItemStack stack) {
        EnumMap<E, Integer> returnValue = new EnumMap<>(enumClass);
        // Only a stack of Items.f_42690_ contributes enchantments; any other stack yields the
        // fallback entry.
        if(stack.m_150930_(Items.f_42690_)) {
            EnchantmentHelper.m_44831_(stack).entrySet().forEach(entry -> {
                for (E constant : enumClass.getEnumConstants()) {
                    constant.getEnchantment().ifPresent(ench -> {
                        if(ench.equals(entry.getKey())) {
                            // Keeps the higher level when more than one enchantment maps to the
                            // same constant; for example, levels 1 and 3 store 3.
                            returnValue.compute(constant, (key, value) -> {
                                if(value != null && value >= entry.getValue())
                                    return value;
                                else
                                    return entry.getValue();
                            });
                        }
                    });
                }
            });
        }
        // Guarantees a non-empty map by adding the first declared constant at level 0, so at least
        // one entry's apply and particle always run.
        if(returnValue.isEmpty())
            returnValue.put(enumClass.getEnumConstants()[0], 0);
        return returnValue;
    }

    public interface SpellType<S extends EntityDiamondSpell<?, ?>> {
        Optional<Enchantment> getEnchantment();
        /**
         * The defaults give every constant a particle and a no-op apply, so constants override
         * only what they change.
         */
        default ParticleOptions getParticle() { return ParticleTypes.f_123745_; }
        default void apply(S projectile, LivingEntity target, Integer level) {}
    }
}
