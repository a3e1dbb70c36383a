// Stand-in for Forge's SimpleChannel: the client's player gets the message handled, others keep its bytes.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, BiConsumer<Object, ServerPlayer>> senders = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored here; Forge writes it before the message to tell types apart.
        senders.put(type, (message, player) -> {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            encoder.accept(type.cast(message), buf);
            NetworkEvent.Context context = new NetworkEvent.Context();
            // Decoded and handled in-process here instead of sent over the connection.
            if (player.f_8906_.toClient) handler.accept(decoder.apply(buf), () -> context);
            else player.f_8906_.sent.add(buf);
        });
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        BiConsumer<Object, ServerPlayer> sender = senders.get(message.getClass());
        if (sender == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        sender.accept(message, target.player());
    }
}
