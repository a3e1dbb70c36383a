// Stand-in for Minecraft's Block; AIR fills what was not set.
package net.minecraft.world.level.block;

public class Block {
    public static final Block AIR = new Block();
}
