// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** An event of the entity that its client copy plays too (9: an item use ends). */
public class ClientboundEntityEventPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final byte event;

    public ClientboundEntityEventPacket(Entity entity, byte event) {
        this.id = entity.m_19879_();
        this.event = event;
    }
}
