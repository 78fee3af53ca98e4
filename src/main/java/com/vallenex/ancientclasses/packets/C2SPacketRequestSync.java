/*
 * Lets the client ask the server to resend its branch data. The single boolean travels as written,
 * and on the server PacketHandler.syncServerBranchesProvider is queued for the sender with that
 * flag.
 */
package com.vallenex.ancientclasses.packets;

import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class C2SPacketRequestSync {
    boolean openScreen;

    /**
     * The no-argument form sends openScreen as false.
     */
    public C2SPacketRequestSync() {
        this.openScreen = false;
    }

    public C2SPacketRequestSync(boolean openScreen) {
        this.openScreen = openScreen;
    }

    public static void encode(C2SPacketRequestSync msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.openScreen);
    }

    public static C2SPacketRequestSync decode(FriendlyByteBuf buf) {
        return new C2SPacketRequestSync(buf.readBoolean());
    }

    public static void handle(C2SPacketRequestSync msg, Supplier<NetworkEvent.Context> ctx) {
        // Nothing is queued when this arrives on the client, but the packet is still marked
        // handled.
        if(ctx.get().getDirection().getReceptionSide().isServer()){
            ctx.get().enqueueWork(() -> PacketHandler.syncServerBranchesProvider(ctx.get().getSender(), msg.openScreen));
        }
        ctx.get().setPacketHandled(true);
    }
}
