// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean m_29443_();
}
