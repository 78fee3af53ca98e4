// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** An entity's synced values; a change calls the entity's onSyncedDataUpdated. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Next id after the highest one of the class or its superclasses. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Minecraft throws once an id passes 254; this stub has no such cap.
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            if (LAST_ID.containsKey(c)) {
                id = LAST_ID.get(c) + 1;
                break;
            }
        }
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_()))
            throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        values.put(key.m_135015_(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_()))
            throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return (T) values.get(key.m_135015_());
    }

    /**
     * Only the entity's callback runs; Minecraft also marks the entry dirty for sending to
     * clients.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(value, m_135370_(key))) {
            values.put(key.m_135015_(), value);
            entity.m_7350_(key);
        }
    }
}
