// Stand-in for Minecraft's SoundManager: keeps each source's volume.
package net.minecraft.client.sounds;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    public void m_120358_(SoundSource source, float volume) {
        volumes.put(source, volume);
    }
}
