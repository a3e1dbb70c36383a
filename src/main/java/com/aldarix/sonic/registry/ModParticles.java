/*
 * Declares a deferred particle-type register under the supersonic namespace and adds one entry,
 * dynamic_dust, whose options carry a block state; the type object is built from its supplier only
 * when the register fires on an event bus.
 */
package com.aldarix.sonic.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    /**
     * Uses the same namespace string as ModSounds.MODID, so particles and sounds both live under
     * supersonic.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "supersonic");

    // Particle type that carries a block state option
    public static final RegistryObject<ParticleType<BlockParticleOption>> DYNAMIC_DUST =
            PARTICLES.register("dynamic_dust", () -> new ParticleType<BlockParticleOption>(false, BlockParticleOption.f_123624_) {
                // The codec is built against this anonymous type instance, so decoded options
                // point back to dynamic_dust rather than to another block particle type.
                @Override
                public Codec<BlockParticleOption> m_7652_() {
                    return BlockParticleOption.m_123634_(this);
                }
            });
}
