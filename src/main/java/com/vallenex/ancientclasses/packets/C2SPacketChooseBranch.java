/*
 * Carries the branch a player picked from client to server. encode writes the key that BRANCHES
 * gives for the branch, and decode looks the branch up again by that key. handle then passes it to
 * PacketHandler.onPlayerChooseBranch for the sending player.
 */
package com.vallenex.ancientclasses.packets;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class C2SPacketChooseBranch {
    BaseBranch choosedBranch;

    public C2SPacketChooseBranch(BaseBranch choosedBranch) {
        this.choosedBranch = choosedBranch;
    }

    public static void encode(C2SPacketChooseBranch msg, FriendlyByteBuf buf) {
        buf.m_130085_(AncientClasses.BRANCHES.get().getKey(msg.choosedBranch));
    }

    public static C2SPacketChooseBranch decode(FriendlyByteBuf buf) {
        return new C2SPacketChooseBranch(AncientClasses.BRANCHES.get().getValue(buf.m_130281_()));
    }

    public static void handle(C2SPacketChooseBranch msg, Supplier<NetworkEvent.Context> ctx) {
        // Work runs only when the packet arrives on the server, while the packet is marked handled
        // on either side.
        if(ctx.get().getDirection().getReceptionSide().isServer()){
            ctx.get().enqueueWork(() -> PacketHandler.onPlayerChooseBranch(ctx.get().getSender(), msg.choosedBranch));
        }
        ctx.get().setPacketHandled(true);
    }
}
