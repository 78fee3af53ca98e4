// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.multiplayer;

/** The client's level: it holds only the local player (server entities are not mirrored). */
public class ClientLevel extends net.minecraft.world.level.Level {

    public ClientLevel() {
        super(true);
    }
}
