/*
 * Plays a one-off client-side shock. If both player and level exist, it records the duration and a
 * fixed intensity of 18 in public static fields. It then plays two sounds at the player's
 * position, one at volume 1.2 and pitch 0.5 and one at volume 0.4 and pitch 2.0, and applies a
 * hidden status effect lasting the given ticks.
 */
package com.example.examplemod;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class ShockEffect {
    
    public static int shockTicks = 0;
    public static int maxDuration = 0;
    public static float intensity = 0.0f;
    
    public static void play(int duration) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns before touching any state when no player or level is loaded, so the fields keep
        // their previous values.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        shockTicks = duration;
        maxDuration = duration;
        intensity = 18.0f;
        
        // SOM DE IMPACTO (GRAVE)
        mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(), 
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2f, 0.5f);
        
        // SOM SECUNDÁRIO (AGUDO)
        mc.f_91073_.m_6263_(mc.f_91074_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(), 
                SoundEvents.f_11699_, SoundSource.PLAYERS, 0.4f, 2.0f);
        
        // EFEITO DE STATUS NO JOGADOR
        mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, 0, false, false));
    }
}
