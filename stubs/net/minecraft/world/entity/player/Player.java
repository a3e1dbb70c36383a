// Stand-in for Minecraft's Player: keeps its effects and the sounds played to it alone.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final List<MobEffectInstance> effects = new ArrayList<>();
    public final List<Level.Sound> heard = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Always added here; Minecraft can refuse or merge effects.
        return effects.add(effect);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        heard.add(new Level.Sound(x, y, z, sound, source, volume, pitch));
    }
}
