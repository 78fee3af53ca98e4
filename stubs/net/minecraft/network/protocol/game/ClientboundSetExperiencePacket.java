// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The player's experience for the client: bar progress, total points, level. */
public class ClientboundSetExperiencePacket implements Packet<ClientGamePacketListener> {
    public final float progress;
    public final int total;
    public final int level;

    public ClientboundSetExperiencePacket(float progress, int total, int level) {
        this.progress = progress;
        this.total = total;
        this.level = level;
    }
}
