// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return this.m_8036_();
    }
}
