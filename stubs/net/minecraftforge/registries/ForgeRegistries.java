// Stand-in for Forge's ForgeRegistries: SOUND_EVENTS is the game's sound registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

public class ForgeRegistries {
    public static final Registry<SoundEvent> SOUND_EVENTS = BuiltInRegistries.f_256894_;
    public static final Registry<ParticleType<?>> PARTICLE_TYPES = new Registry<>();
}
