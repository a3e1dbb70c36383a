// Stand-in for Minecraft's ParticleTypes: distinct constants.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_235902_ = new SimpleParticleType(true);
}
