// Stand-in for Minecraft's SpriteSet: only its frame count.
package net.minecraft.client.particle;

public record SpriteSet(int frames) {
}
