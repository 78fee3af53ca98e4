// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;

public class EntityEvent extends net.minecraftforge.eventbus.api.Event {
    private final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    // Posted when an entity's size is worked out for a pose; listeners may change it.
    public static class Size extends EntityEvent {
        /**
         * Forge's Size event also keeps the old size and old eye height and exposes the pose; this
         * stub keeps neither and has no getters for them.
         */
        private final Pose pose;
        private EntityDimensions newSize;
        private float newEyeHeight;

        public Size(Entity entity, Pose pose, EntityDimensions size, float defaultEyeHeight) {
            super(entity);
            this.pose = pose;
            this.newSize = size;
            this.newEyeHeight = defaultEyeHeight;
        }

        public EntityDimensions getNewSize() {
            return newSize;
        }

        public void setNewSize(EntityDimensions size) {
            setNewSize(size, false);
        }

        public void setNewSize(EntityDimensions size, boolean updateEyeHeight) {
            this.newSize = size;
            if (updateEyeHeight)
                this.newEyeHeight = getEntity().getEyeHeightAccess(pose, size);
        }

        public float getNewEyeHeight() {
            return newEyeHeight;
        }

        public void setNewEyeHeight(float eyeHeight) {
            this.newEyeHeight = eyeHeight;
        }
    }
}
