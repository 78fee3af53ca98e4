/*
 * A skeleton-horse entity tied to an owning player's GhastlingAbility. A synced DURATION counts
 * down by one on each m_8119_ call, and at zero the horse either renews itself by spending the
 * owner's resource or removes itself. The inherited container f_30520_ is reloaded from the
 * ability by readCustom and written back by saveCustom on m_6667_, m_142687_ and m_5757_. In this
 * file the owner is reached only through doOnParent, which removes the horse when no owner is
 * found.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.GhastlingAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;
import com.vallenex.ancientclasses.interfaces.IPlaceableSpell;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityBoneHorse extends SkeletonHorse implements IPlaceableSpell {

    // DUR 0 = SUMMON AS WELL
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.<Integer>m_135353_(
            EntityBoneHorse.class, EntityDataSerializers.f_135028_);

    /**
     * Set together with a zero DURATION by readCustom once the ability's own duration has run out;
     * while true, m_8119_ skips renewal, so the horse is removed when its countdown reaches zero.
     */
    private static final EntityDataAccessor<Boolean> DISCARDED = SynchedEntityData
            .<Boolean>m_135353_(EntityBoneHorse.class, EntityDataSerializers.f_135035_);

    public EntityBoneHorse(EntityType<? extends SkeletonHorse> type, Level worldIn) {
        super(type, worldIn);
        this.f_21364_ = 0;
    }

    protected int getExperienceReward(Player player) {
        return 0;
    }

    public static AttributeSupplier.Builder createBoneHorseAttributes() {
        return Mob.m_21552_().m_22266_(Attributes.f_22288_).m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.25F);
    }

    @Override
    public void m_30625_() {
        super.m_30625_();
    }

    /**
     * Exposes the inherited container field itself; readCustom overwrites this same field, so a
     * container set here lasts only until the next readCustom.
     */
    public SimpleContainer getInventory() {
        return this.f_30520_;
    }

    public void setInventory(SimpleContainer container) {
        this.f_30520_ = container;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starting value for a horse that is never given a duration through setDuration; each
        // m_8119_ call lowers it by one from here.
        this.m_20088_().m_135372_(DURATION, 1073741823);
        this.m_20088_().m_135372_(DISCARDED, false);
    }

    public void setDuration(int duration) {
        // Writes only when f_46443_ is false and is ignored otherwise, so elsewhere the value
        // comes from the synced data alone.
        if (!this.m_9236_().f_46443_)
            this.m_20088_().m_135381_(DURATION, duration);
    }

    public int getDuration() {
        return this.m_20088_().m_135370_(DURATION);
    }

    public void setDiscarded(boolean discarded) {
        if (!this.m_9236_().f_46443_)
            this.m_20088_().m_135381_(DISCARDED, discarded);
    }

    public boolean getDiscarded() {
        return this.m_20088_().m_135370_(DISCARDED);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restored values go through the setters, so they take effect only where f_46443_ is
        // false.
        this.setDuration(tag.m_128451_("duration"));
        this.setDiscarded(tag.m_128471_("discarded"));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("duration", this.getDuration());
        tag.m_128379_("discarded", this.getDiscarded());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // The decrement comes before the zero check below, so a duration of 1 becomes 0 and
            // reaches renewal in the same call.
            setDuration(getDuration() - 1);
            // Runs whenever f_19797_ is a multiple of 60, which reloads the inventory and lets
            // readCustom end the horse when the ability's duration is over.
            if (f_19797_ % 60 == 0)
                readCustom();

        }

        // Runs only on the server, which changes the duration; the client waits for the server's
        // removal.
        if (!this.m_9236_().f_46443_ && this.getDuration() <= 0) {
            AncientClasses.LOGGER.info("B");

            doOnParent((player) -> {
                BaseBranch branch = BranchHandler.BONE_BRANCH.get();
                branch.doIfAbilityPresent(player, GhastlingAbility.class, (cap, abHolder, ab) -> {
                    // Renewal is skipped for a discarded horse. With too little resource, only a
                    // message is sent, the duration stays at or below zero, and the check below
                    // removes the horse.
                    if (!getDiscarded()) {
                        if (!abHolder.haveResource(player))
                            BaseAbility.generalMessageTo(player, "ability.ancientclasses.ghastling_ability.mana_low");
                        else {
                            ab.resetDuration(abHolder, player);
                            ab.resetCooldown(abHolder, player);

                            abHolder.consumeResource(player);
                            PacketHandler.syncServerBranchesToAll(player);
                            // The duration is raised past zero here, so the check below keeps the
                            // horse. With a configured duration of 600, it lives 600 more calls
                            // before the next renewal attempt.
                            setDuration(ab.getConfig().get().duration.get(abHolder, player));
                        }
                    }
                });
            });

            // Re-read because the renewal above may have raised it. If doOnParent found no owner,
            // the horse has already been removed without saving.
            if (getDuration() <= 0) {
                this.m_21373_();
                this.m_142687_(RemovalReason.DISCARDED);
            }
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        this.saveCustom(true);
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Saves on every removal path but doOnParent's, which has no owner to save to; closing the
        // owner's open menu first keeps a copy of the container from staying open.
        this.saveCustom(true);
        super.m_142687_(reason);
    }

    /**
     * Does nothing where f_46443_ is true. m_6667_ and m_142687_ pass true so the owner's menu
     * closes before saving, while m_5757_ passes false.
     */
    public void saveCustom(boolean closeContainer) {
        if (!this.m_9236_().f_46443_)
            doOnParent((player) -> {
                BaseBranch branch = BranchHandler.BONE_BRANCH.get();
                branch.doIfAbilityPresent(player, GhastlingAbility.class, (cap, abHolder, ab) -> {
                    if (closeContainer)
                        player.m_6915_();
                    ab.saveInventory(abHolder, this);
                });
            });
    }

    /**
     * The owner is looked up with m_46003_ on m_21805_(). With none, it calls super.m_142687_
     * directly rather than this class's override, so saveCustom, which calls doOnParent again, is
     * not re-entered.
     */
    public void doOnParent(Consumer<Player> consumer) {

        Player possibleParent = m_9236_().m_46003_(m_21805_());

        if (possibleParent != null) {
            consumer.accept(possibleParent);
        } else {
            this.m_21373_();
            super.m_142687_(RemovalReason.DISCARDED);
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Loads the ability's stored contents into the container before the superclass handles the
        // interaction.
        readCustom();
        return super.m_6071_(player, hand);
    }

    public void readCustom() {
        if (!this.m_9236_().f_46443_) {
            doOnParent((player) -> {
                BaseBranch branch = BranchHandler.BONE_BRANCH.get();
                branch.doIfAbilityPresent(player, GhastlingAbility.class, (cap, abHolder, ab) -> {
                    // Sync with the player
                    if (abHolder.getDuration() <= 0 && getDuration() > 0) {
                        setDuration(0);
                        setDiscarded(true);
                        AncientClasses.LOGGER.info("A");
                    }
                    // Replaces the container on every call with whatever readInventory returns for
                    // this horse.
                    f_30520_ = ab.readInventory(abHolder, this);

                });
            });
        }

    }

    protected void m_5907_() {
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        return null;
    }

    @Override
    public void m_5757_(Container container) {
        // The superclass handles the change first, then the contents are saved without closing the
        // owner's menu.
        super.m_5757_(container);
        this.saveCustom(false);
    }

    @Override
    public void setPosInter(Vec3 vec) {
        this.m_146884_(vec);
    }
}
