// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** The vehicle's id and its passengers' ids when made. */
public class ClientboundSetPassengersPacket implements Packet<ClientGamePacketListener> {
    public final int vehicle;
    public final int[] passengers;

    public ClientboundSetPassengersPacket(Entity vehicle) {
        this.vehicle = vehicle.m_19879_();
        this.passengers = vehicle.m_20197_().stream().mapToInt(Entity::m_19879_).toArray();
    }
}
