/*
 * Drives a client-side shock response. startEffect arms a shared countdown with a force, applies a
 * status effect on strong hits and loads a post-processing shader. Each client tick counts the
 * timer down, and at zero the shader is cleared and master volume restored. While the timer runs,
 * camera-angle events add random shake scaled by the force and a ramp-up then fade-out envelope.
 * Render ticks dip master volume along a sine curve starting 40 ticks after the effect begins. The
 * timer, its starting length and the force are static and shared by all these handlers.
 */
package com.example.examplemod;

import com.example.examplemod.client.LargeDustParticle;
import com.aldarix.sonic.registry.ModParticles;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation subscribes only static methods to the mod bus, which is how the particle provider
 * registration is reached; the instance handlers below reach the game bus through the instance the
 * mod constructor registers.
 */
@Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEventsHandler {
    /**
     * Shake scale set by startEffect and read on each camera update; nothing resets it when the
     * timer ends.
     */
    private static float currentForce = 0.0f;
    /**
     * Ticks left; every handler treats zero or less as idle.
     */
    private static int timer = 0;
    /**
     * Starting length, kept so handlers can derive elapsed time (maxTimer - timer) and the
     * fraction left.
     */
    private static int maxTimer = 0;
    private static final Random random = new Random();
    
    // Phosphor shader
    private static final ResourceLocation SHADER_PHOSPHOR = new ResourceLocation("shaders/post/phosphor.json");

    /**
     * Overwrites any running effect rather than adding to it; the timer is armed before the player
     * check, so it counts down even when there is no player.
     */
    public static void startEffect(int ticks, float force) {
        timer = ticks;
        maxTimer = ticks;
        currentForce = force;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        
        // Efeito de status APENAS em impactos extremos (> 0.4f)
        if (force > 0.4f) {
            // Lasts a fixed 80 ticks at amplifier 0 with particles and icon hidden, whatever ticks
            // is.
            mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false));
        }
        

        // Shader loading is queued onto the client thread and any exception is swallowed, so a
        // failed load leaves the effect running without the shader.
        mc.m_6937_(() -> {
            try {
                mc.f_91063_.m_109128_(SHADER_PHOSPHOR);
            } catch (Exception e) {
            }
        });
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        // Counting in the END phase gives one decrement per client tick; the cleanup runs once,
        // because later ticks skip while timer is 0.
        if (event.phase == TickEvent.Phase.END && timer > 0) {
            timer--;
            if (timer <= 0) {
                // Cleanup is queued on the client thread: it clears the post shader and sets
                // master volume back to full, undoing any unfinished dip.
                Minecraft.m_91087_().m_6937_(() -> {
                    Minecraft.m_91087_().f_91063_.m_109086_();
                    Minecraft.m_91087_().m_91106_().m_120358_(SoundSource.MASTER, 1.0f);
                });
            }
        }
    }
    
    @SubscribeEvent
    public void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        if (timer > 0) {
            // Fraction of time left, 1 at the start and falling toward 0; only startEffect sets
            // maxTimer and it sets timer to the same value, so maxTimer is never below timer here
            // and never zero.
            float progress = (float) timer / maxTimer;
            
            // IMPACTO FORTE (TREMOR): o envelope decai com o tempo restante
            float envelope = progress; 
            
            // Add a "kick" at the very beginning
            float timeLived = maxTimer - timer;
            // The first 4 ticks ramp up instead: with maxTimer 160 and timer 158, timeLived is 2
            // and the envelope 0.5; at timeLived 4 it switches to progress, 156/160 = 0.975.
            if (timeLived < 4) {
                envelope = timeLived / 4.0f; // Ramp up quickly
            }

            float amplitude = currentForce * envelope;
            
            // Tremor aleatório para os 3 eixos (Yaw, Pitch, Roll)
            float yawShake = (random.nextFloat() - 0.5f) * 2.5f * amplitude;
            // Each axis draws a fresh random offset per camera update: yaw spans ±1.25 ×
            // amplitude, pitch and roll ±1.0 × amplitude.
            float pitchShake = (random.nextFloat() - 0.5f) * 2.0f * amplitude;
            float rollShake = (random.nextFloat() - 0.5f) * 2.0f * amplitude;
            
            // Offsets are added to the angles already computed for this frame, so the shake rides
            // on top of normal camera movement.
            event.setRoll(event.getRoll() + rollShake);
            event.setPitch(event.getPitch() + pitchShake);
            event.setYaw(event.getYaw() + yawShake);
        }
    }
    
    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
    }

    // Temporary master volume dip while the shock effect is active
    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        // Runs once per rendered frame before rendering, but elapsed time only advances per client
        // tick, so the volume holds steady between ticks.
        if (event.phase == TickEvent.Phase.START) {
            if (timer > 0) {
                int timePassed = maxTimer - timer;
                
                // Deaf exactly 2s (40 ticks) after impact
                if (timePassed >= 40) {
                    // The dip spans the 100 ticks after the 40-tick delay: 90 ticks in gives 0.5,
                    // sin(0.5π) = 1, and volume 1 − 0.9 = 0.1; at 40 and at 140 ticks the volume
                    // is full.
                    float deafProgress = (timePassed - 40) / 100.0f;
                    if (deafProgress <= 1.0f) {
                        // Volume dips and recovers along a sine curve
                        float envelope = (float)Math.sin(deafProgress * Math.PI);
                        float volumeFactor = 1.0f - (envelope * 0.9f); // 90% dip
                        Minecraft.m_91087_().m_91106_().m_120358_(SoundSource.MASTER, volumeFactor);
                    } else {
                        // Ensure we reset it if we're done with the deafness part but somehow still in this timer loop
                        Minecraft.m_91087_().m_91106_().m_120358_(SoundSource.MASTER, 1.0f);
                    }
                }
            } else if (timer <= 0) {
            }
        }
    }

    /**
     * Static, so it is reached through the mod-bus annotation; binds the dynamic dust particle
     * type to the LargeDustParticle provider built from its sprite set.
     */
    @SubscribeEvent
    public static void onParticleFactoryRegistration(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.DYNAMIC_DUST.get(), LargeDustParticle.Provider::new);
    }
}
