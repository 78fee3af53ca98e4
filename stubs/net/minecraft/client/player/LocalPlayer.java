// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player of this client. */
public class LocalPlayer extends AbstractClientPlayer {
    /** The movement keys' input (MovementInputUpdateEvent may change it). */
    public final Input input = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
