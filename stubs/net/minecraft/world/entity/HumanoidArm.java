// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm m_20828_() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
