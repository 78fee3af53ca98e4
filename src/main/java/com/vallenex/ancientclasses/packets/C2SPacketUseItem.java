/*
 * Tells the server whether the player started or stopped using an item. The one boolean is written
 * and read back as is, then PacketHandler.onPlayerUseItem is queued on the server's main thread
 * for the sender.
 */
package com.vallenex.ancientclasses.packets;

import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class C2SPacketUseItem {
    boolean startedUsing;

    public C2SPacketUseItem(boolean startedUsing) {
        this.startedUsing = startedUsing;
    }

    public static void encode(C2SPacketUseItem msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.startedUsing);
    }

    public static C2SPacketUseItem decode(FriendlyByteBuf buf) {
        return new C2SPacketUseItem(buf.readBoolean());
    }

    public static void handle(C2SPacketUseItem msg, Supplier<NetworkEvent.Context> ctx) {
        // Nothing is queued if it arrives on the client.
        if (ctx.get().getDirection().getReceptionSide().isServer()) {
            ctx.get().enqueueWork(() -> PacketHandler.onPlayerUseItem(ctx.get().getSender(), msg.startedUsing));
        }
        ctx.get().setPacketHandled(true);
    }
}
