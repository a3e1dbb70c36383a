/*
 * Mod entry point: the constructor registers sounds and particle types with the mod event bus,
 * registers this instance on the game event bus and sets up the packet handler. On the client
 * only, it also registers a ClientEventsHandler instance, so that client-only handler is never
 * created on a dedicated server.
 */
package com.example.examplemod;

import com.example.examplemod.network.PacketHandler;
import com.aldarix.sonic.registry.ModParticles;
import com.aldarix.sonic.registry.ModSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "supersonic";

    public ExampleMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        ModSounds.register(modEventBus);
        ModParticles.PARTICLES.register(modEventBus);

        MinecraftForge.EVENT_BUS.register(this);
        PacketHandler.register();

        // Client Setup
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.register(new ClientEventsHandler());
        }
    }
}
