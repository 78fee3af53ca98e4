/*
 * Client-to-server request with an empty body: encoding writes nothing and decoding builds a fresh
 * instance, so only the packet's arrival matters.
 */
package com.vallenex.ancientclasses.packets;

import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client in limbo asks the server to revive it. It carries no data.
 */
public class C2SPacketSoulRevive {

    public static void encode(C2SPacketSoulRevive msg, FriendlyByteBuf buf) {
    }

    public static C2SPacketSoulRevive decode(FriendlyByteBuf buf) {
        return new C2SPacketSoulRevive();
    }

    public static void handle(C2SPacketSoulRevive msg, Supplier<NetworkEvent.Context> ctx) {
        if(ctx.get().getDirection().getReceptionSide().isServer()){
            // Queued with the sender so the revive runs on the main thread rather than the network
            // thread.
            ctx.get().enqueueWork(() -> PacketHandler.onPlayerUseRevive(ctx.get().getSender()));
        }
        ctx.get().setPacketHandled(true);
    }
}
