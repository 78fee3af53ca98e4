// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.phys.shapes;

/** Who asks about collisions; only the empty context is used. */
public interface CollisionContext {
    static CollisionContext m_82749_() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext { INSTANCE }
}
