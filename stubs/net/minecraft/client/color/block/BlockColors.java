// Stand-in for Minecraft's BlockColors: -1 where no colour is set.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    public final Map<Block, Integer> colors = new HashMap<>();

    /**
     * level, pos and tintIndex are ignored; Minecraft hands them to the block's colour handler.
     */
    public int m_92577_(BlockState state, Level level, BlockPos pos, int tintIndex) {
        return colors.getOrDefault(state.m_60734_(), -1);
    }
}
