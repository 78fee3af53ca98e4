/*
 * Sends a branch and an ability slot from client to server so that
 * PacketHandler.onPlayerModifyAbility can act for the sending player. The branch travels as its
 * key in BRANCHES and the slot as one byte from Slot.toByte. The server rebuilds both with
 * getValue and Slot.fromByte before queuing the handler.
 */
package com.vallenex.ancientclasses.packets;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.branches.BaseBranch;
import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class C2SPacketModifyAbility {
    BaseAbility.Slot choosedAbility;
    BaseBranch choosedBranch;

    public C2SPacketModifyAbility(BaseBranch branch ,BaseAbility.Slot choosedAbility) {
        this.choosedBranch = branch;
        this.choosedAbility = choosedAbility;
    }

    public static void encode(C2SPacketModifyAbility msg, FriendlyByteBuf buf) {
        // The key goes first and the slot byte second; decode reads in this same order, so both
        // sides must change together.
        buf.m_130085_(AncientClasses.BRANCHES.get().getKey(msg.choosedBranch));
        buf.writeByte(msg.choosedAbility.toByte());
    }

    public static C2SPacketModifyAbility decode(FriendlyByteBuf buf) {
        return new C2SPacketModifyAbility(AncientClasses.BRANCHES.get().getValue(buf.m_130281_()),BaseAbility.Slot.fromByte(buf.readByte()));
    }

    public static void handle(C2SPacketModifyAbility msg, Supplier<NetworkEvent.Context> ctx) {
        if(ctx.get().getDirection().getReceptionSide().isServer()){
            ctx.get().enqueueWork(() -> PacketHandler.onPlayerModifyAbility(ctx.get().getSender(), msg.choosedBranch ,msg.choosedAbility));
        }
        ctx.get().setPacketHandled(true);
    }
}
