/*
 * Charged spell projectile that heals or harms the entity it hits, with the choice made from an
 * item stack read from the casting player when the spell is created. The constructor resolves a
 * BargainType from that stack and stores its byte index in synced entity data, so clients read the
 * same type for particles. It consumes resources only when the stack matched a type, and copies
 * the amount and the soul restore from the config. On hit, applyFinalEffect runs the type's
 * action, and when that action heals a player, that player's soul data is restored once and
 * synced. Type, soul amount and the applied flag are saved and loaded with the entity's tag.
 */
package com.vallenex.ancientclasses.entity.projectile;

import com.vallenex.ancientclasses.abilities.AbilityHolder;
import com.vallenex.ancientclasses.abilities.bonebranch.LeechAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.config.BaseConfig;
import com.vallenex.ancientclasses.handlers.EntityHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.handlers.SoundHandler;

import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityBargainSpell extends EntitySpell<LeechAbility.LeechAbilityConfig> {
    /**
     * Synced byte holding BargainType.getIndex(); m_8097_ defines it with HEAL as the default, and
     * it is written only on the server.
     */
    private static final EntityDataAccessor<Byte> TYPE = SynchedEntityData.m_135353_(EntityBargainSpell.class, EntityDataSerializers.f_135027_);
    /**
     * Soul amount given to a healed player; it is only granted when the spell is fully charged,
     * otherwise restoreSoul receives 0.
     */
    int soulRestore = 0;
    /**
     * Set after the first soul restore so later hits from the same projectile give none; it is
     * persisted as soulApplied so a reload does not reset it.
     */
    boolean soulBonusApplied = false;

    public EntityBargainSpell(EntityType<? extends EntitySpell> type, Level level) {
        super(type, level);
    }

    public EntityBargainSpell(AbilityHolder holder, Player player, LeechAbility.LeechAbilityConfig cfg) {
        super(EntityHandler.BARGAIN_SPELL.get(), holder, player, cfg);
        ItemStack stack = player.m_21206_();
        // A stack that matches no type's predicate still yields HEAL, but consume then returns
        // false and consumeResources is not called.
        BargainType type = BargainType.getType(stack);
        setBargainType(type);
        if(type.consume(stack)) {
            holder.ability.consumeResources(player, stack);
        }
        // The same maxDamage serves as both the heal amount and the damage amount; HEAL and DAMAGE
        // differ only in reading cfg.heal or cfg.damage.
        maxDamage = getBargainType().getAttribute(cfg).get(holder,player).floatValue();
        soulRestore = cfg.soul.get(holder,player);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        m_20088_().m_135372_(TYPE, BargainType.HEAL.getIndex());
    }

    public void setBargainType(BargainType type) {
        // Client-side calls are ignored; the server value reaches clients through synced data.
        if (!m_9236_().f_46443_) {
            m_20088_().m_135381_(TYPE, type.getIndex());
        }
    }

    public BargainType getBargainType() {
        return BargainType.byIndex(m_20088_().m_135370_(TYPE));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An unknown stored index falls back to HEAL through byIndex.
        this.setBargainType(BargainType.byIndex(tag.m_128445_("bargainType")));
        this.soulRestore = tag.m_128451_("maxSoulRestore");
        this.soulBonusApplied = tag.m_128471_("soulApplied");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128344_("bargainType", this.getBargainType().getIndex());
        tag.m_128405_("maxSoulRestore", this.soulRestore);
        tag.m_128379_("soulApplied", this.soulBonusApplied);
    }

    @Override
    public void applyFinalEffect(Entity entity) {
        Entity owner = this.m_19749_();
        // doAction is true only when healTarget ran, because healTarget always returns true and
        // hurtTarget always returns false. Soul is therefore restored only to a player that was
        // healed, and only once per projectile.
        if (entity != null && entity instanceof LivingEntity && getBargainType().doAction(this, (LivingEntity) entity) && !this.soulBonusApplied && entity instanceof Player) {
            ((Player) entity).getCapability(ClassBranchesProvider.CLASS_BRANCHES).ifPresent(branches -> branches.getSoulData().restoreSoul(this.getProgress() >= 0.99f ? this.soulRestore : 0, 0));
            // Pushes the changed branch data to that player's client.
            PacketHandler.syncServerBranchesProvider(((Player)entity));
            this.soulBonusApplied = true;
        }
        // Runs even when the target is not living or was not healed, passing the owner and the hit
        // entity to m_19970_.
        if (owner instanceof LivingEntity) {
            this.m_19970_(((LivingEntity) owner), entity);
        }
    }

    public enum BargainType {
        HEAL(((byte) 0), cfg -> cfg.heal, Items.f_41852_, ParticleTypes.f_123751_, (projectile, target) -> {
            // When m_21222_ is false the target is healed. Otherwise it is hurt, and because
            // hurtTarget returns false the whole branch returns false whatever the Enemy check
            // gives, so no soul bonus follows.
            if (!target.m_21222_())
                return projectile.healTarget(target);
            else
                return projectile.hurtTarget(target) && target instanceof Enemy;
        }),
        DAMAGE(((byte) 1), cfg -> cfg.damage, Items.f_42592_, ParticleTypes.f_123771_, (projectile, target) -> {
            // Mirrors HEAL: targets for which m_21222_ is false take damage, and the rest are
            // healed and report true.
            if (!target.m_21222_())
                return projectile.hurtTarget(target);
            else
                return projectile.healTarget(target);
        });

        private Function<LeechAbility.LeechAbilityConfig, BaseConfig.AbilityAttributev2> attributeGetter;
        private byte index;
        private Predicate<ItemStack> predicate;
        private ParticleOptions particle;
        private BiPredicate<EntityBargainSpell, LivingEntity> action;

        BargainType(byte index, Function<LeechAbility.LeechAbilityConfig, BaseConfig.AbilityAttributev2> attributeGetter, Item item, ParticleOptions option, BiPredicate<EntityBargainSpell, LivingEntity> action) {
            this.attributeGetter = attributeGetter;
            this.index = index;
            // Matches on the item alone; the stack's count and tags are not checked.
            this.predicate = stack -> stack.m_41720_().equals(item);
            this.particle = option;
            this.action = action;
        }

        BargainType(byte index, Function<LeechAbility.LeechAbilityConfig, BaseConfig.AbilityAttributev2> attributeGetter, Predicate<ItemStack> predicate, ParticleOptions option, BiPredicate<EntityBargainSpell, LivingEntity> action) {
            this.attributeGetter = attributeGetter;
            this.index = index;
            this.predicate = predicate;
            this.particle = option;
            this.action = action;
        }

        public boolean doAction(EntityBargainSpell spell, LivingEntity target) {
            return this.action.test(spell, target);
        }

        public byte getIndex() {
            return this.index;
        }

        public BaseConfig.AbilityAttributev2<?> getAttribute(LeechAbility.LeechAbilityConfig cfg) {
            return this.attributeGetter.apply(cfg);
        }

        public ParticleOptions getParticleOption() {
            return this.particle;
        }

        public boolean consume(ItemStack stack) {
            return this.predicate.test(stack);
        }

        /**
         * Linear scan over the two constants; any index other than 0 or 1 maps to HEAL.
         */
        public static BargainType byIndex(int index) {
            for (BargainType type : BargainType.values()) {
                if (type.index == index) {
                    return type;
                }
            }
            return HEAL;
        }

        /**
         * Returns the first type in declaration order whose predicate matches, so HEAL wins if
         * both could.
         */
        public static BargainType getType(ItemStack stack) {
            for (BargainType type : BargainType.values()) {
                if (type.predicate.test(stack)) {
                    return type;
                }
            }
            return HEAL;
        }
    }

    public boolean healTarget(LivingEntity target) {
        // Particles are spawned only on the server, where the target's level can be cast to
        // ServerLevel.
        if (!m_9236_().f_46443_) {
            ((ServerLevel) target.m_9236_()).m_8767_(ParticleTypes.f_123750_, target.m_20208_(1.0D), target.m_20187_() - 0.5F, target.m_20262_(1.0D), 8, this.f_19796_.m_188500_() - 0.5F, -this.f_19796_.m_188500_(), this.f_19796_.m_188500_() - 0.5F, 0.5D);
        }
        // Heals by getMaxDamage(target) only at full charge (progress at least 0.99). An early hit
        // heals 0 but still returns true, so the soul path still runs, with a restore of 0.
        target.m_5634_(this.getProgress() >= 0.99f ? this.getMaxDamage(target) : 0);
        return true;
    }

    public boolean hurtTarget(LivingEntity target) {
        // Uses the full amount with the magic damage source only at progress 0.99 or above, else
        // 0; the constant false result keeps a hurt from counting as a successful bargain.
        target.m_6469_(this.getMagicType(this), this.getProgress() >= 0.99f ? this.getMaxDamage(target) : 0);
        return false;
    }

    @Override
    public void displayEffects() {
        // The count grows with charge progress and reaches 8 near full charge. At that point each
        // iteration also emits the bargain type's own particle, so a full charge shows both kinds.
        int numberParticles = Mth.m_14167_(getProgress() * 8);
        ParticleOptions particle = getBargainType().getParticleOption();
        for (int i = 0; i < numberParticles; i++) {
            m_9236_().m_7106_(ParticleTypes.f_123783_, m_20208_(0.5D), m_20187_(), m_20262_(0.5D), 0.0D, 0.0D, 0.0D);
            if (this.getProgress() >= 0.99f) {
                m_9236_().m_7107_(particle, m_20208_(0.5D), m_20187_(), m_20262_(0.5D), 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123783_;
    }

    @Override
    public SoundEvent getLaunchSound() {
        return SoundHandler.BONE_SPELL_LAUNCH.get();
    }

    @Override
    public float getPitch() {
        return 0.5F;
    }

    @Override
    public void setPosInter(Vec3 vec) {
        m_146884_(vec);
    }

}
