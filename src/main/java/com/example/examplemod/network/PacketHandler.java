/*
 * Creates the mod's Forge SimpleChannel and sends messages on it to one ServerPlayer. register
 * must be called before sendToPlayer, since INSTANCE is null until then and a send would throw a
 * NullPointerException.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's channel; CShockPacket is its one message, sent by the server to a single player.
 */
public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;

    public static void register() {
        // Both version predicates test equality with "1", so a peer that lacks this channel or
        // reports another version fails the check.
        INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation(ExampleMod.MODID, "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        INSTANCE.registerMessage(0, CShockPacket.class, CShockPacket::encode, CShockPacket::new, CShockPacket::handle);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
