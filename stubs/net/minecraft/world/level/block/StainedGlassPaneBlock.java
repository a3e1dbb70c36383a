// Stand-in for Minecraft's StainedGlassPaneBlock, a kind of IronBarsBlock.
package net.minecraft.world.level.block;

public class StainedGlassPaneBlock extends IronBarsBlock {
}
