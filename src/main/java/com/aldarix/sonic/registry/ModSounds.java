/*
 * Registers five sound events under the supersonic namespace through a deferred register: each
 * field queues a supplier via registerSound, and register must attach the register to an event bus
 * before those suppliers run.
 */
package com.aldarix.sonic.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final String MODID = "supersonic";
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

    /**
     * Static fields initialize in textual order, so SOUND_EVENTS already exists here; declaring
     * these above it would make registerSound hit a null register.
     */
    public static final RegistryObject<SoundEvent> SONIC_BOOM = registerSound("sonic_boom");
    public static final RegistryObject<SoundEvent> SONIC_BOOM_CLOSE = registerSound("sonic_boom_close");
    public static final RegistryObject<SoundEvent> SONIC_BOOM_MEDIUM = registerSound("sonic_boom_medium");
    public static final RegistryObject<SoundEvent> SONIC_BOOM_FAR = registerSound("sonic_boom_far");
    public static final RegistryObject<SoundEvent> EAR_RINGING = registerSound("ear_ringing");
    /**
     * The name serves as both registry key and location path, e.g. supersonic:sonic_boom.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUND_EVENTS.register(name, () ->
                SoundEvent.m_262824_(new ResourceLocation(MODID, name))
        );
    }

    /**
     * Call once while the mod is constructed, or the RegistryObject fields stay unbound.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
