// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world;

public interface ContainerListener {
    void m_5757_(Container container);
}
