/*
 * A mob left in place of its owning player, tied to the owner's second-slot BargainAbility. On
 * each m_6075_ call where f_46443_ is false, it counts DURATION down and refreshes the owner's
 * entity id from a cached UUID string. When the ability's duration runs out, it ends both the
 * ability and the body. On removal, it moves the player to the body and reassigns a soul knot
 * bound to the body. The owner is recorded twice: PARENT_ID, a synced entity id that is not saved
 * to the tag, and cachedUniqueIdParent, the UUID string that is saved.
 */
package com.vallenex.ancientclasses.entity;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.BargainAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/*
 *  Body left behind by its player; mirrors the player's health and hands the mobs
 *  targeting it over to the player when it is removed.
 */
public class EntityEmptyBody extends Mob {

    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.<Integer>m_135353_(
            EntityEmptyBody.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Integer> TAUNT_RADIUS = SynchedEntityData.<Integer>m_135353_(
            EntityEmptyBody.class, EntityDataSerializers.f_135028_);

    /**
     * -1 means no owner. doOnParent and getParent treat any negative value as missing and remove
     * the body.
     */
    private static final EntityDataAccessor<Integer> PARENT_ID = SynchedEntityData.<Integer>m_135353_(
            EntityEmptyBody.class, EntityDataSerializers.f_135028_);

    /**
     * This is the only owner record that outlives a save and load. updateParentUUID uses it to
     * rebuild PARENT_ID, which starts at -1 after reload.
     */
    private String cachedUniqueIdParent = null;

    public EntityEmptyBody(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /**
     * Sets both owner records at once, so the UUID is available for saving before the first
     * m_6075_ call.
     */
    public EntityEmptyBody(EntityType<? extends Mob> type, Level level, Player parent) {
        super(type, level);
        setParentID(parent.m_19879_());
        cachedUniqueIdParent = parent.m_20148_().toString();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.m_20088_().m_135372_(DURATION, 1073741823);
        this.m_20088_().m_135372_(TAUNT_RADIUS, 30);
        this.f_19804_.m_135372_(PARENT_ID, -1);
    }

    public void setDuration(int duration) {
        if (!this.m_9236_().f_46443_)
            this.m_20088_().m_135381_(DURATION, duration);
    }

    public int getDuration() {
        return this.m_20088_().m_135370_(DURATION);
    }

    public void setTauntRadius(int radius) {
        if (!this.m_9236_().f_46443_)
            this.m_20088_().m_135381_(TAUNT_RADIUS, radius);
    }

    public int getTauntRadius() {
        return this.m_20088_().m_135370_(TAUNT_RADIUS);
    }

    /**
     * A negative id also clears the UUID cache where f_46443_ is false. Unlike the other setters,
     * it writes the synced value on either side.
     */
    public void setParentID(int bindedPlayer) {
        if (!this.m_9236_().f_46443_ && bindedPlayer < 0) {
            cachedUniqueIdParent = null;
        }
        this.m_20088_().m_135381_(PARENT_ID, bindedPlayer);
    }

    public int getParentID() {
        return this.m_20088_().m_135370_(PARENT_ID);
    }

    public void setPlayer(Player bindedPlayer) {
        this.setParentID(bindedPlayer.m_19879_());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setDuration(compound.m_128451_("duration"));
        this.setTauntRadius(compound.m_128451_("tauntRadius"));

        if (!this.m_9236_().f_46443_) {
            // An empty string counts as no owner. The cache then stays null until updateParentUUID
            // fills it from PARENT_ID.
            cachedUniqueIdParent = !compound.m_128461_("BindedEntityUUID").isEmpty()
                    ? compound.m_128461_("BindedEntityUUID")
                    : null;
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("duration", this.getDuration());
        compound.m_128405_("tauntRadius", this.getTauntRadius());

        // The key is written only while a UUID is cached, so a body with no known owner reloads
        // with a null cache.
        if (!this.m_9236_().f_46443_ && cachedUniqueIdParent != null) {
            compound.m_128359_("BindedEntityUUID", cachedUniqueIdParent);
        }
    }

    /**
     * Hides Mob's static builder and returns it unchanged, adding no attributes of its own.
     */
    public static AttributeSupplier.Builder m_21552_() {
        return Mob.m_21552_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (!this.m_9236_().f_46443_) {
            setDuration(getDuration() - 1);

            // This must run before doOnParent. After a reload PARENT_ID is -1, and only this UUID
            // lookup restores it; otherwise doOnParent would remove the body at once.
            updateParentUUID();

            doOnParent((player) -> {
                BaseBranch branch = BranchHandler.BONE_BRANCH.get();
                branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
                    // When the ability's duration is over, the ability is finished and synced, and
                    // the body is removed through this class's m_142687_, so the mob and knot
                    // handoff still runs.
                    if (abHolder.getDuration() <= 0) {
                        this.m_21373_();
                        abHolder.finishAbility(player);
                        PacketHandler.syncServerBranchesProvider(player);
                        this.m_142687_(Entity.RemovalReason.DISCARDED);
                    }
                    // Runs on every call, even right after removal above, passing this body's
                    // m_21223_() value to the player through m_21153_.
                    player.m_21153_(this.m_21223_());
                    return Optional.empty();
                });
            });
        }
        // Checked on both sides. Where f_46443_ is true, DURATION changes only through synced
        // data. A body at 1 drops to 0 above and is removed in the same call.
        if (getDuration() <= 0) {
            this.m_21373_();
            this.m_142687_(Entity.RemovalReason.DISCARDED);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {

        doOnParent((player) -> {

            // The search area comes from m_82400_ applied to the player's m_20191_() with the
            // taunt radius, so it is centred on the player, not the body.
            player.m_9236_().m_45976_(Mob.class, player.m_20191_().m_82400_(getTauntRadius())).forEach(mob -> {
                // Only mobs whose m_5448_() is this body are given the player through m_6710_;
                // other mobs keep their targets.
                if (mob.m_5448_() != null && mob.m_5448_().m_7306_(this)) {
                    mob.m_6710_(player);
                }
            });

            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) m_9236_();

                // Only the first knot the stream yields is rebound to the player by both id and
                // UUID string.
                EntitySoulKnot.getAllForEntity(serverLevel, this).findAny().ifPresent(knot -> {
                    knot.setParentID(player.m_19879_());
                    knot.setUUIDCache(player.m_20148_().toString());
                });
            }

            // The player is moved to the body's coordinates after the handoff.
            player.m_6021_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        });
        super.m_142687_(reason);
    }

    /**
     * With no owner loaded, the body removes itself without the owner-side work of m_142687_,
     * which would look the owner up again.
     */
    public void doOnParent(Consumer<Player> consumer) {
        // The consumer runs only when an entity with PARENT_ID is found; it is cast to Player
        // without a check.
        boolean done = false;

        if (getParentID() >= 0) {
            Entity possibleParent = m_9236_().m_6815_(getParentID());
            if (possibleParent != null) {
                Player player = (Player) possibleParent;
                consumer.accept(player);
                done = true;
            }
        }
        if (!done) {
            this.m_21373_();
            super.m_142687_(Entity.RemovalReason.DISCARDED);
        }
    }

    /**
     * Returns the owner when present. When the owner is missing, it removes the body through this
     * class's m_142687_, which calls doOnParent, rather than through super as doOnParent does.
     */
    public Optional<Player> getParent(Consumer<Player> consumer) {
        boolean done = false;
        Optional<Player> opPlayer = Optional.empty();

        if (getParentID() >= 0) {
            Entity possibleParent = m_9236_().m_6815_(getParentID());
            if (possibleParent != null) {
                Player player = (Player) possibleParent;
                done = true;
                opPlayer = Optional.of(player);
            }
        }
        if (!done) {
            this.m_21373_();
            this.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        return opPlayer;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // After the superclass handles the death, the owner's ability is finished and the player's
        // health is set to 0 through m_21153_.
        super.m_6667_(source);

        doOnParent((player) -> {
            BaseBranch branch = BranchHandler.BONE_BRANCH.get();
            branch.applyIfAbilityPresent(player, BaseAbility.Slot.SECOND, BargainAbility.class, (cap, abHolder, ab) -> {
                abHolder.finishAbility(player);
                return Optional.empty();
            });
            player.m_21153_(0.0F);
        });
    }

    /**
     * Works in one direction per call. With no cache, the cache is filled from the entity that
     * PARENT_ID finds, if any. With a cache, PARENT_ID is refreshed from the entity found by that
     * UUID, and the old id is kept when none is found.
     */
    public void updateParentUUID() {
        if (!m_9236_().f_46443_) {
            if (cachedUniqueIdParent == null) {
                cachedUniqueIdParent = m_9236_().m_6815_(getParentID()) != null
                        ? m_9236_().m_6815_(getParentID()).m_20149_()
                        : null;
            } else {
                if (((ServerLevel) m_9236_()).m_8791_(UUID.fromString(cachedUniqueIdParent)) != null) {
                    setParentID(((ServerLevel) m_9236_()).m_8791_(UUID.fromString(cachedUniqueIdParent)).m_19879_());
                }
            }
        }
    }
}
