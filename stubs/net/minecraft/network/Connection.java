// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

/** The server's end of the single-player link: a packet sent goes at once to the client's handler. */
public class Connection {
    private final Consumer<Packet<?>> receiver;

    public Connection(Consumer<Packet<?>> receiver) {
        this.receiver = receiver;
    }

    /** send */
    public void m_129512_(Packet<?> packet) {
        // Same thread; the game writes through a netty channel.
        receiver.accept(packet);
    }
}
