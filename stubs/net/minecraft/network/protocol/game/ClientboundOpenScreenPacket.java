// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

/** Tells the client to open the screen of a menu: container id, menu type, title. */
public class ClientboundOpenScreenPacket implements Packet<ClientGamePacketListener> {
    public final int containerId;
    public final MenuType<?> type;
    public final Component title;

    public ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title) {
        this.containerId = containerId;
        this.type = type;
        this.title = title;
    }
}
