/*
 * Detects supersonic flight on the server and stages a sonic boom. Each player tick it measures
 * the speed of the player's vehicle, or of the player when not riding. Above 70 blocks per second
 * it throws ground dust, and once per pass it fires a boom: a particle ring perpendicular to the
 * heading, a chance to break glass and bars within 25 blocks, and triggerSonicBoom, which
 * schedules per-listener sounds and shock packets delayed by distance. A flag and a tick time kept
 * in the vehicle's persistent data stop repeats until speed falls below 63 blocks per second and
 * more than 40 ticks have passed.
 */
package com.example.examplemod;

import com.example.examplemod.network.CShockPacket;
import com.example.examplemod.network.PacketHandler;
import com.aldarix.sonic.registry.ModParticles;
import com.aldarix.sonic.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ExampleMod.MODID)
public class SonicEvents {

    // 3.4 blocos/tick = 68 blocos/seg
    private static final double SONIC_SPEED = 3.4; 
    private static long lastBoomTime = 0;
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the server side proceeds, which is what makes the casts to ServerPlayer and
        // ServerLevel hold.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            ServerPlayer player = (ServerPlayer) event.player;
            ServerLevel level = (ServerLevel) player.m_9236_();
            
            // Check vehicle or player itself (e.g. glide/fly)
            var vehicle = player.m_20202_() != null ? player.m_20202_() : player;
            
            Vec3 velocity = vehicle.m_20184_();
            // Motion is per tick, so ×20 gives blocks per second: 3.5 blocks per tick is 70 and
            // reaches the threshold.
            double speedBlocksPerSecond = velocity.m_82553_() * 20.0;
            double criticalSpeed = 70.0; // Speed in blocks/sec
            
            // Obter tempo persistente do jogador ou veículo
            long nowTime = level.m_46467_(); // Server Tick
            // Both values are stored on the vehicle, not on the player, so the boom state follows
            // whichever entity is moving; the time is compared against the level's game time.
            long lastTime = vehicle.getPersistentData().m_128454_("last_sonic_boom");
            boolean inSonicCone = vehicle.getPersistentData().m_128471_("is_supersonic");
            
            // The thresholds form a band: at 70 or more a boom can fire, below 63 the flag clears,
            // and in between the flag keeps its value, so hovering near 70 does not retrigger.
            if (speedBlocksPerSecond >= criticalSpeed) {
                // Se estiver muito rápido, criar poeira no chão
                if (nowTime % 2 == 0) {
                    // Procurar o chão para pegar o bloco mais próximo
                    for (int i = 1; i <= 18; i++) {
                        // Dust runs only on even game ticks; it scans 1 to 18 blocks straight
                        // down, uses the first position that passes the check for its block state
                        // and stops, and if none of the 18 pass, no dust spawns this tick.
                        BlockPos belowPos = vehicle.m_20183_().m_6625_(i);
                        if (!level.m_46859_(belowPos)) {
                            BlockState state = level.m_8055_(belowPos);
                            BlockParticleOption data = new BlockParticleOption(ModParticles.DYNAMIC_DUST.get(), state);
                            // 30 dust particles at y + 1.1 above that block, spread 5 blocks
                            // horizontally and 0.8 vertically, built from that block's state.
                            level.m_8767_(data, 
                                vehicle.m_20185_(), belowPos.m_123342_() + 1.1, vehicle.m_20189_(), 30, 
                                5.0D, 0.8D, 5.0D, 0.02D);
                            break;
                        }
                    }
                }

                // A boom needs the flag clear and more than 40 ticks since the last one: a boom at
                // tick 1000 allows the next one from tick 1041.
                if (speedBlocksPerSecond >= criticalSpeed) {
                    // 1. Cooldown check
                    if (!inSonicCone && nowTime - lastTime > 40) { // Delay de 2s
                        
                        // 2. Shock Wave
                        Vec3 particlePos = vehicle.m_20182_().m_82520_(0, vehicle.m_20206_() * 0.5, 0);
                        
                        // Direção para formar o anel perfeitamente perpendicular
                        Vec3 look = vehicle.m_20154_().m_82541_();
                        // Builds a frame around the heading: side is look crossed with world up,
                        // and if that is near zero because the heading is almost vertical, world X
                        // is used instead; up = side × look then completes a plane perpendicular
                        // to the heading.
                        Vec3 side = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
                        if (side.m_82556_() < 0.001) side = look.m_82537_(new Vec3(1, 0, 0)).m_82541_();
                        Vec3 up = side.m_82537_(look).m_82541_();
                        
                        // 100 steps of 3.6 degrees run from 0 to 356.4, closing the ring without
                        // repeating the start point; the centre burst of 4 particles is emitted on
                        // every step, 400 in all.
                        for (int i = 0; i < 100; i++) { // 100 pontos exatos = 360 graus perfeito
                            double angle = Math.toRadians(i * 3.6);
                            Vec3 dir = side.m_82490_(Math.cos(angle)).m_82549_(up.m_82490_(Math.sin(angle)));
                            
                            // Partículas densas no centro do anel
                            level.m_8767_(ParticleTypes.f_123796_, 
                                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 
                                    4, 0.4, 0.4, 0.4, 0.8);
                                    
                            // Partículas direcionais ao longo do anel
                            if (i % 2 == 0) {
                                // With a count of 0, the three offsets act as a motion direction
                                // and the last value as speed, so these 50 particles fly outward
                                // along the ring.
                                level.m_8767_(ParticleTypes.f_123813_, 
                                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 
                                        0, dir.f_82479_, dir.f_82480_, dir.f_82481_, 0.4);
                            }
                        }

                        // Quebra de vidros e grades próximos, mais provável perto do centro
                        if (!inSonicCone && nowTime - lastTime > 40) {
                            int shockRadius = 25;
                            BlockPos centerPos = vehicle.m_20183_();
                            // Visits the 51 × 51 × 51 cube around the vehicle, 132,651 positions,
                            // and keeps those within radius 25 of the centre.
                            for (int x = -shockRadius; x <= shockRadius; x++) {
                                for (int y = -shockRadius; y <= shockRadius; y++) {
                                    for (int z = -shockRadius; z <= shockRadius; z++) {
                                        BlockPos checkPos = centerPos.m_7918_(x, y, z);
                                        if (checkPos.m_123314_(centerPos, shockRadius)) {
                                            BlockState state = level.m_8055_(checkPos);
                                            if (state.m_60734_() instanceof GlassBlock
                                                    || state.m_60734_() instanceof StainedGlassBlock
                                                    || state.m_60734_() instanceof IronBarsBlock
                                                    || state.m_60734_() instanceof StainedGlassPaneBlock) {
                                                double distSqr = checkPos.m_123331_(centerPos);
                                                double maxDistSqr = shockRadius * shockRadius;
                                                // Break chance falls with squared distance: 1 at the
                                                // centre, 1 − 225/625 = 0.64 at 15 blocks, and 0 at
                                                // 25.
                                                if (level.f_46441_.m_188500_() < 1.0 - distSqr / maxDistSqr) {
                                                    // Each broken block also plays a sound at its own
                                                    // position; with no player passed, no one is left
                                                    // out of hearing it.
                                                    level.m_46961_(checkPos, false);
                                                    level.m_5594_(null, checkPos, SoundEvents.f_11983_,
                                                            SoundSource.BLOCKS, 1.0f, 1.0f);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Storing the flag and time makes the next tick fail the cooldown
                            // check, so the boom fires once per pass.
                            vehicle.getPersistentData().m_128379_("is_supersonic", true);
                            vehicle.getPersistentData().m_128356_("last_sonic_boom", nowTime);
                        }

                        // 3. Shockwave & Effects
                        level.m_8767_(ParticleTypes.f_235902_, 
                                particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 
                                1, 0, 0, 0, 0);
                                
                        // Sounds, shock packets and extra ground dust for this boom all come from
                        // this single call.
                        triggerSonicBoom(vehicle);
                        
                        // Marcar que entrou no cone e atualizar tempo
                        // Como getPersistentData retorna o CompoundTag real, a modificação deve persistir
                        vehicle.getPersistentData().m_128379_("is_supersonic", true);
                        vehicle.getPersistentData().m_128356_("last_sonic_boom", nowTime);
                    }
                }
            } else if (speedBlocksPerSecond < criticalSpeed * 0.9) {
                // Se diminuiu bastante a velocidade, sai do cone e reseta flag
                vehicle.getPersistentData().m_128379_("is_supersonic", false);
            }
        }
    }

    /**
     * Splits listeners into riders and everyone else. The pilot is the entity itself when it is a
     * player, otherwise its controlling passenger. Any viewer who is the pilot, a passenger, or
     * riding the entity hears the boom at once. Other players within 2000 blocks get it later
     * through scheduled server tasks.
     */
    private static void triggerSonicBoom(Entity entity) {
        if (entity.m_9236_().m_5776_()) return; // Apenas no servidor
        
        ServerLevel level = (ServerLevel) entity.m_9236_();
        double explosionX = entity.m_20185_();
        double explosionY = entity.m_20186_();
        double explosionZ = entity.m_20189_();
        MinecraftServer server = level.m_7654_();
        
        ServerPlayer pilot = null;
        if (entity instanceof ServerPlayer p) pilot = p;
        else if (entity.m_6688_() instanceof ServerPlayer p) pilot = p;
        final UUID pilotUUID = pilot != null ? pilot.m_20148_() : null;

        for (ServerPlayer viewer : level.m_6907_()) {
            // Checar se o viewer é o piloto ou passageiro da entidade
            boolean isPilot = false;
            // Any one of these three checks marks the viewer as aboard.
            if (pilotUUID != null && viewer.m_20148_().equals(pilotUUID)) isPilot = true;
            if (entity.m_20197_().contains(viewer)) isPilot = true;
            if (viewer.m_20202_() != null && viewer.m_20202_().m_20148_().equals(entity.m_20148_())) isPilot = true;
            
            // Distance is taken once, at boom time, and captured by the delayed tasks, so later
            // movement by the viewer does not change which sound or force they get.
            double distance = viewer.m_20270_(entity);
            
            if (isPilot) {
                viewer.m_6330_(ModSounds.SONIC_BOOM.get(), SoundSource.PLAYERS, 100.0f, 1.0f); 
                continue;
            }
            
            // Alcance percebível do som: 2000 blocos
            if (distance <= 2000.0) {
                // About 17 blocks per tick, 340 per second: a viewer 850 blocks away waits 50
                // ticks, and one closer than 17 blocks gets a delay of 0.
                int delay = (int)(distance / 17.0); 
                
                server.m_6937_(new TickTask(server.m_129921_() + delay, () -> {
                    // The task checks the viewer again first, since it runs delay ticks after the
                    // boom.
                    if (viewer.m_9232_()) return;
                    
                    // Passed as the packet's volume: 64 beyond 700 blocks, 32 otherwise.
                    float range = (distance > 700) ? 64.0f : 32.0f;
                    
                    SoundEvent soundToPlay;
                    // Sound tiers: under 200 blocks close, 200 to 700 medium, beyond 700 far; at
                    // exactly 200 the medium sound plays while the shock branch still applies.
                    if (distance < 200.0) {
                        soundToPlay = ModSounds.SONIC_BOOM_CLOSE.get();
                    } else if (distance <= 700.0) {
                        soundToPlay = ModSounds.SONIC_BOOM_MEDIUM.get();
                    } else {
                        soundToPlay = ModSounds.SONIC_BOOM_FAR.get();
                    }

                    playSonicPacket(viewer, soundToPlay, explosionX, explosionY, explosionZ, distance, range);
                    
                    if (distance <= 200.0) {
                         // Force falls linearly from 1.8 at the source to 0 at 200 blocks: at 50
                         // blocks it is 1.8 × 0.75 = 1.35; the packet also carries 160 as its
                         // first value.
                         double shockforce = 1.8f * (1.0 - (distance / 200.0));
                         PacketHandler.sendToPlayer(new CShockPacket(160, (float)shockforce), viewer);

                         // 40 ticks after the boom reaches the viewer, a ringing sound plays at
                         // their current position and a hidden status effect is applied for 100
                         // ticks.
                         server.m_6937_(new TickTask(server.m_129921_() + 40, () -> {
                            if (viewer.m_9232_()) return;
                            viewer.m_9236_().m_6263_(null, viewer.m_20185_(), viewer.m_20186_(), viewer.m_20189_(), 
                                ModSounds.EAR_RINGING.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                            viewer.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false));
                         }));
                    }
                }));
            }
        }
        
        // Poeira Dinamica EXTREMA
        BlockPos posUnder = entity.m_20183_().m_6625_(2); 
        // Dust uses the block two below the entity and needs its state to pass the check below; 60
        // particles spread 4 blocks wide one block under the entity.
        BlockState state = level.m_8055_(posUnder);
        
        if (!state.m_60795_()) {
            BlockParticleOption particleData = new BlockParticleOption(ModParticles.DYNAMIC_DUST.get(), state);
            // Camada densa de poeira
            level.m_8767_(particleData, 
                    entity.m_20185_(), entity.m_20186_() - 1.0, entity.m_20189_(), 60, 
                    4.0, 0.5, 4.0, 0.15);
        }
    }
    
    /**
     * Sends the sound to this player only. Within 150 blocks it plays at the real source; beyond
     * that it is placed toward the source at 100/distance of the way, e.g. scale 0.2 at 500
     * blocks. The offset uses the player's current position but the distance from boom time, so it
     * measures 100 blocks only if the player has not moved since.
     */
    private static void playSonicPacket(ServerPlayer player, SoundEvent sound, double x, double y, double z, double distance, float range) {
        // Se distancia > 150, a fonte é reposicionada a 100 blocos do jogador, na mesma direção
        double fakeX = x;
        double fakeY = y;
        double fakeZ = z;
        
        if (distance > 150) {
            double dx = x - player.m_20185_();
            double dy = y - player.m_20186_();
            double dz = z - player.m_20189_();
            
            double scale = 100.0 / distance;
            
            fakeX = player.m_20185_() + (dx * scale);
            fakeY = player.m_20186_() + (dy * scale);
            fakeZ = player.m_20189_() + (dz * scale);
        }
        
        // The sound is looked up in the sound registry; range goes in the volume slot, pitch is 1,
        // and the seed comes from the player's random source.
        player.f_8906_.m_9829_(new ClientboundSoundPacket(
            BuiltInRegistries.f_256894_.m_246971_(BuiltInRegistries.f_256894_.m_7854_(sound).get()), 
            SoundSource.PLAYERS,
            fakeX, fakeY, fakeZ, 
            range, 1.0f, player.m_217043_().m_188505_()
        ));
    }
}
