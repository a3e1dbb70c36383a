package com.example.examplemod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;

import org.jetbrains.annotations.Nullable;

/**
 * Textured particle that fades linearly from opaque to clear over a lifetime of 80 to 119 ticks.
 */
public class LargeDustParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    /**
     * The sprite set is kept so the frame can be reselected every tick as the particle ages.
     */
    protected LargeDustParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;

        // ===== 1. SIZE (Making it BIG) =====
        // We are setting the base size to 1.8F and adding a random variance up to 2.5F.
        this.f_107663_ = 1.8F + (level.f_46441_.m_188501_() * 2.5F);

        // ===== 2. LIFETIME (Making it FADE SLOWER) =====
        // We are setting this to 80 to 119 ticks.
        this.f_107225_ = 80 + (level.f_46441_.m_188503_(40));

        // ===== 3. GRAVITY & DRAG (Making it floaty and massive) =====
        // We reduce gravity so it falls like heavy dust/sand, not a rock.
        this.f_107226_ = 0.01F;

        // Apply air resistance: the velocity is multiplied by 0.96 every tick.
        this.f_172258_ = 0.96F;

        // Set the starting sprite (the first frame of your texture)
        this.m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        // This is what allows you to see through the particle and just see the texture shape.
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5989_() {
        // The base tick runs first so the sprite and alpha below use this tick's age.
        super.m_5989_();

        // Update the texture based on the particle's age
        // This makes the custom texture animate from frame 1 to the last frame
        this.m_108339_(sprites);

        // Fade the alpha (transparency) linearly over the particle's lifetime
        this.f_107230_ = 1.0F - ((float)this.f_107224_ / this.f_107225_);
    }

    // The Factory that tells Minecraft how to spawn this particle
    public static class Provider implements ParticleProvider<BlockParticleOption> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle m_6966_(BlockParticleOption data, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            LargeDustParticle particle = new LargeDustParticle(level, x, y, z, dx, dy, dz, this.sprites);

            // ===== 4. COLOR TINTING (Matching the dirt) =====
            // Ask Minecraft what color this block should have in the current world context
            int color = Minecraft.m_91087_().m_91298_().m_92577_(
                    data.m_123642_(),
                    level,
                    new BlockPos((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z)),
                    0
            );

            // Convert the integer color to RGB floats (0.0 to 1.0) required by Minecraft
            // If the block returns -1 (no tint), we set the particle to a default dirt brown instead.
            // Otherwise, it uses the actual dirt/grass color!
            float r, g, b;
            // A value of -1 means no tint, so a fixed grey-brown is used.
            if (color == -1) {
                r = 0.65F;
                g = 0.60F;
                b = 0.55F;
            } else {
                // Map RGB integers to float values
                r = ((color >> 16) & 0xFF) / 255.0F;
                // Each channel is one byte of the packed colour, so 0x6A8F3C gives about 0.42,
                // 0.56, 0.24.
                g = ((color >> 8) & 0xFF) / 255.0F;
                b = (color & 0xFF) / 255.0F;

                // Force it to be a darker brown if it leans too green
                if (g > r * 1.2F) {
                    // Colours whose green exceeds red by more than 20% are replaced with a random
                    // brown near 0.5, 0.4, 0.3.
                    r = 0.5F + level.f_46441_.m_188501_() * 0.1F;
                    g = 0.4F + level.f_46441_.m_188501_() * 0.1F;
                    b = 0.3F + level.f_46441_.m_188501_() * 0.1F;
                }

                // Randomly vary the brightness between 0.8x and 1.2x
                float brightnessBoost = 0.8F + level.f_46441_.m_188501_() * 0.4F;
                // The factor lies between 0.8 and 1.2, so a channel near 1 can end above 1.0.
                r *= brightnessBoost;
                g *= brightnessBoost;
                b *= brightnessBoost;
            }

            // Apply the color
            particle.m_107253_(r, g, b);

            // A particle is always returned, so the nullable result is never null here.
            return particle;
        }
    }
}
