// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

// Delivers each message at once between the game's one client and its server: the index byte
// and the message are written to a buffer, read back on the other side and handed to the handler.
public class SimpleChannel {
    private record MessageHandler<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                     Function<FriendlyByteBuf, M> decoder,
                                     BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, MessageHandler<?>> byType = new HashMap<>();
    private final Map<Integer, MessageHandler<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byIndex.containsKey(index & 0xff) || byType.containsKey(messageType))
            throw new IllegalArgumentException(name + ": message " + index + " / " + messageType.getName() + " registered twice");
        MessageHandler<M> handler = new MessageHandler<>(index & 0xff, messageType, encoder, decoder, messageConsumer);
        byType.put(messageType, handler);
        byIndex.put(handler.index(), handler);
    }

    public ResourceLocation getName() {
        return name;
    }

    /** The registered message types by index. */
    public Map<Integer, Class<?>> messageTypes() {
        Map<Integer, Class<?>> types = new TreeMap<>();
        byIndex.forEach((index, handler) -> types.put(index, handler.type()));
        return types;
    }

    public <M> void sendToServer(M message) {
        List<ServerPlayer> players = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_();
        // Single player: the client's player is the server's only player.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, players.isEmpty() ? null : players.get(0));
    }

    /**
     * The connection is ignored here, while Forge sends over it; the message goes straight to the
     * handler.
     */
    public <M> void sendTo(M message, Connection manager, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER)
            sendToServer(message);
        else
            deliver(message, direction, null);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Every connected player is the one client here, so it gets the message once if any
        // target is connected.
        List<ServerPlayer> connected = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_();
        if (target.getPlayers().stream().anyMatch(connected::contains))
            deliver(message, target.getDirection(), null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        MessageHandler<M> handler = (MessageHandler<M>) byType.get(message.getClass());
        if (handler == null)
            throw new IllegalArgumentException(name + ": unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(handler.index());
        handler.encoder().accept(message, buf);

        MessageHandler<Object> receiver = (MessageHandler<Object>) byIndex.get(buf.readByte() & 0xff);
        Object received = receiver.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        receiver.consumer().accept(received, () -> context);
    }
}
