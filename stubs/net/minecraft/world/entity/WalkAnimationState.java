// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

// Limb swing for rendering; nothing is animated in the stand-in
public class WalkAnimationState {
    private float position;

    public float m_267711_(float partialTick) {
        return position;
    }

    public float m_267590_(float partialTick) {
        return 0.0F;
    }
}
