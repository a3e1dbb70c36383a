// Stand-in for Minecraft's client: player and level once joined, work queue, shader and sound.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    /**
     * Minecraft sets instance once in its constructor; here it is built eagerly and may be
     * replaced.
     */
    public static Minecraft instance = new Minecraft();
    public final Queue<Runnable> queue = new ArrayDeque<>();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();
    private final BlockColors blockColors = new BlockColors();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_6937_(Runnable work) {
        queue.add(work);
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public BlockColors m_91298_() {
        return blockColors;
    }
}
