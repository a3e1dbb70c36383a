/*
 * Carries a shock effect's duration and force to the client; encode and the buffer constructor
 * must keep the same int-then-float order, and handle queues ClientEventsHandler.startEffect onto
 * the main thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.ClientEventsHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CShockPacket {
    private final int duration;
    private final float force;

    public CShockPacket(int duration, float force) {
        this.duration = duration;
        this.force = force;
    }

    public CShockPacket(FriendlyByteBuf buf) {
        this.duration = buf.readInt();
        this.force = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(duration);
        buf.writeFloat(force);
    }

    public static void handle(CShockPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Deferred because network handlers run off the main game thread.
        ctx.get().enqueueWork(() -> {
            // Trigger the static effect in the client handler
            ClientEventsHandler.startEffect(msg.duration, msg.force);
        });
        ctx.get().setPacketHandled(true);
    }
}
