// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The camera sits at the camera entity's position. */
public class Camera {
    /** getPosition */
    public Vec3 m_90583_() {
        Entity entity = Minecraft.getInstance().getCameraEntity();
        // This gives the entity's feet, while Minecraft's camera sits at the eyes.
        return entity == null ? Vec3.f_82478_ : entity.m_20182_();
    }
}
