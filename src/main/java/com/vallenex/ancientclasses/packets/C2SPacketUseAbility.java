/*
 * Reports that the player started or stopped using an ability slot. The slot goes over as one byte
 * and the start flag as a boolean, and the server queues PacketHandler.onPlayerUseAbility for the
 * sender.
 */
package com.vallenex.ancientclasses.packets;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class C2SPacketUseAbility {
    BaseAbility.Slot choosedAbility;
    boolean startedUsing;

    public C2SPacketUseAbility(BaseAbility.Slot choosedAbility, boolean startedUsing) {
        this.choosedAbility = choosedAbility;
        this.startedUsing = startedUsing;
    }

    public static void encode(C2SPacketUseAbility msg, FriendlyByteBuf buf) {
        // The byte is written before the boolean. The decode expression relies on Java evaluating
        // arguments left to right, so readByte runs before readBoolean and matches this order.
        buf.writeByte(msg.choosedAbility.toByte());
        buf.writeBoolean(msg.startedUsing);
    }

    public static C2SPacketUseAbility decode(FriendlyByteBuf buf) {
        return new C2SPacketUseAbility(BaseAbility.Slot.fromByte(buf.readByte()), buf.readBoolean());
    }

    public static void handle(C2SPacketUseAbility msg, Supplier<NetworkEvent.Context> ctx) {
        if (ctx.get().getDirection().getReceptionSide().isServer()) {
            ctx.get().enqueueWork(() -> PacketHandler.onPlayerUseAbility(ctx.get().getSender(), msg.choosedAbility, msg.startedUsing));
        }
        ctx.get().setPacketHandled(true);
    }
}
