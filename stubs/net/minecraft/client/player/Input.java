// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.player;

/** The movement the player's keys ask for this tick, from -1 to 1 on each axis. */
public class Input {
    /** leftImpulse */
    public float f_108566_;
    /** forwardImpulse */
    public float f_108567_;
}
