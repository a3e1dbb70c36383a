// Stand-in for Minecraft's BlockParticleOption.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    public static final ParticleOptions.Deserializer<BlockParticleOption> f_123624_ = new ParticleOptions.Deserializer<>() {
    };
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.state = state;
    }

    public static Codec<BlockParticleOption> m_123634_(ParticleType<BlockParticleOption> type) {
        // Gives null, where Minecraft builds a codec for the block state.
        return null;
    }

    public BlockState m_123642_() {
        return state;
    }
}
