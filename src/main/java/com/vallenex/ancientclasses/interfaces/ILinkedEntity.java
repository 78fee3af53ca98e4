/*
 * Links an entity to a parent entity through an integer id kept in synched entity data, with a
 * string UUID cache so the link can be rebuilt when the int id changes. The implementing class
 * supplies the data store, level, accessor and cache. The default methods read and write the id
 * and resolve it to an Entity in the level.
 */
package com.vallenex.ancientclasses.interfaces;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public interface ILinkedEntity {

    SynchedEntityData getEntityDataInter();
    Level getLevelInter();
    EntityDataAccessor<Integer> getAccesor();
    String getUUIDCache();
    void setUUIDCache(String uuid);

    /**
     * On the first call the cache is filled from the entity the current id resolves to, or stays
     * null if none does. Later calls look the cached UUID up on the ServerLevel and rewrite the
     * int id from that entity. The body casts to ServerLevel, so it only runs when the level's
     * flag is false.
     */
    default void updateParentUUID() {
        if (!this.getLevelInter().f_46443_) {
            if(getUUIDCache() == null) {
                setUUIDCache(this.getLevelInter().m_6815_(getParentID()) != null ? this.getLevelInter().m_6815_(getParentID()).m_20149_() : null);
            } else {
                if(((ServerLevel)this.getLevelInter()).m_8791_(UUID.fromString(getUUIDCache())) != null) {
                    setParentID(((ServerLevel)this.getLevelInter()).m_8791_(UUID.fromString(getUUIDCache())).m_19879_());
                }
            }
        }
    }

    default void setParentID(int bindedPlayer) {
        if (!this.getLevelInter().f_46443_) {
            // A negative id means no parent, so the UUID cache is cleared. The id is written to
            // the synched data on either side.
            if (bindedPlayer < 0) {
                this.setUUIDCache(null);
            }
        }

        this.getEntityDataInter().m_135381_(getAccesor(), bindedPlayer);
    }

    default int getParentID() {
        return this.getEntityDataInter().m_135370_(this.getAccesor());
    }

    default void doOnParent(Entity source, Consumer<Entity> consumer) {
        // A negative id, or an id with no entity in the level, leaves the consumer uncalled. These
        // are the same cases in which getParent returns empty.
        if (this.getParentID() >= 0) {
            Entity possibleParent = this.getLevelInter().m_6815_(this.getParentID());
            if (possibleParent != null) {
                consumer.accept(possibleParent);
            }
        }

    }

    default Optional<Entity> getParent() {
        Optional<Entity> opPlayer = Optional.empty();
        if (this.getParentID() >= 0) {
            Entity possibleParent = this.getLevelInter().m_6815_(this.getParentID());
            if (possibleParent != null) {
                opPlayer = Optional.of(possibleParent);
            }
        }
        return opPlayer;
    }
}
