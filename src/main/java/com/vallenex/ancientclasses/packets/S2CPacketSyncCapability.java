/*
 * Pushes a player's capability data from server to client. The UUID goes as a string, then the
 * compound tag, then the openScreen flag. The client rebuilds them in the same order and queues
 * PacketHandler.syncClientBranchesProvider with all three.
 */
package com.vallenex.ancientclasses.packets;

import com.vallenex.ancientclasses.handlers.PacketHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CPacketSyncCapability {
    private UUID playerUUID;
    private CompoundTag tag;
    private boolean openScreen;

    public S2CPacketSyncCapability(UUID player, CompoundTag tag, boolean openScreen) {
        this.playerUUID = player;
        this.tag = tag;
        this.openScreen = openScreen;
    }

    public static void encode(S2CPacketSyncCapability msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.playerUUID.toString());
        buf.m_130079_(msg.tag);
        buf.writeBoolean(msg.openScreen);
    }

    public static S2CPacketSyncCapability decode(FriendlyByteBuf buf) {
        // UUID.fromString throws if the received string is not a valid UUID, and the argument
        // order here matches the write order in encode.
        return new S2CPacketSyncCapability(UUID.fromString(buf.m_130277_()), buf.m_130260_(), buf.readBoolean());
    }

    public static void handle(S2CPacketSyncCapability msg, Supplier<NetworkEvent.Context> ctx) {
        // Only the client side acts on this packet.
        if (ctx.get().getDirection().getReceptionSide().isClient()) {
            ctx.get().enqueueWork(() -> PacketHandler.syncClientBranchesProvider(msg.playerUUID, msg.tag, msg.openScreen));
        }
        ctx.get().setPacketHandled(true);
    }
}
