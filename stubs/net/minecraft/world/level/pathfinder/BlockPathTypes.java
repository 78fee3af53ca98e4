// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    /**
     * A subset of vanilla's values, so ordinals after WALKABLE differ from vanilla.
     */
    BLOCKED, OPEN, WALKABLE, WATER, LAVA, DANGER_FIRE, DAMAGE_FIRE
}
