package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import com.aldarix.sonic.registry.ModSounds;

import host.Host;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

class SonicEventsTest {
    private final Host host = new Host(Dist.CLIENT);
    private final ServerLevel level = host.level;
    private final BlockState ground = new BlockState(new Block());

    SonicEventsTest() throws Exception {
    }

    private Entity pilot(Entity pilot, double x, double blocksPerSecond) {
        pilot.x = x;
        pilot.y = 64;
        pilot.z = 0.5;
        pilot.deltaMovement = new Vec3(blocksPerSecond / 20, 0, 0);
        pilot.lookAngle = new Vec3(1, 0, 0);
        return pilot;
    }

    private Entity pilot(double x, double blocksPerSecond) {
        return pilot(host.player(0, 0, 0), x, blocksPerSecond);
    }

    private void tickTo(long gameTime) {
        while (level.gameTime < gameTime) host.tickServer();
    }

    private long booms() {
        return level.particles.stream().filter(p -> p.options() == ParticleTypes.f_235902_).count();
    }

    private List<Object> firstSound(ServerPlayer viewer) {
        ClientboundSoundPacket sound = (ClientboundSoundPacket) viewer.f_8906_.sent.get(0);
        return List.of(sound.sound().value(), sound.x(), sound.y(), sound.z(), sound.volume());
    }

    @Test
    void dustTrailOnEvenTicksCarriesTheGroundBelow() {
        level.blocks.put(new BlockPos(0, 50, 0), ground);
        pilot(0.5, 70);
        tickTo(1);
        assertTrue(level.particles.isEmpty());
        tickTo(2);
        ServerLevel.Particles dust = level.particles.get(0);
        assertEquals(List.of(1, ground, 0.5, 51.1, 0.5, 30),
                List.of(level.particles.size(), ((BlockParticleOption) dust.options()).m_123642_(), dust.x(), dust.y(), dust.z(), dust.count()));
    }

    @Test
    void noDustWithoutGroundWithin18OrBelow70() {
        level.blocks.put(new BlockPos(0, 46, 0), ground);
        level.blocks.put(new BlockPos(100, 45, 0), ground);
        level.blocks.put(new BlockPos(200, 63, 0), ground);
        pilot(0.5, 70);
        pilot(100.5, 70);
        pilot(200.5, 69.9);
        tickTo(2);
        assertEquals(List.of(0.5), level.particles.stream().map(ServerLevel.Particles::x).toList());
    }

    @Test
    void vehicleBoomRingDataAndRidersHearingItAtOnce() {
        Entity vehicle = pilot(new Entity(level), 0.5, 70);
        vehicle.bbHeight = 3;
        ServerPlayer driver = host.player(0, 0, 0), passenger = host.player(0, 0, 0);
        driver.startRiding(vehicle);
        passenger.startRiding(vehicle);
        tickTo(41);
        assertEquals(100, level.particles.stream().filter(p -> p.options() == ParticleTypes.f_123796_ && p.count() == 4 && p.y() == 65.5).count());
        List<ServerLevel.Particles> ring = level.particles.stream().filter(p -> p.options() == ParticleTypes.f_123813_).toList();
        assertEquals(50, ring.size());
        for (ServerLevel.Particles p : ring) {
            assertEquals(List.of(65.5, 0, true, 1f), List.of(p.y(), p.count(), p.dx() == 0, (float) new Vec3(p.dx(), p.dy(), p.dz()).m_82553_()));
        }
        assertEquals(1, booms());
        assertEquals(List.of(true, 41L, false), List.of(vehicle.getPersistentData().m_128471_("is_supersonic"),
                vehicle.getPersistentData().m_128454_("last_sonic_boom"), driver.getPersistentData().m_128471_("is_supersonic")));
        assertTrue(!driver.heard.isEmpty() && !passenger.heard.isEmpty() && passenger.f_8906_.sent.isEmpty());
    }

    @Test
    void noBoomWhileSupersonicOrWithin40TicksAndFlagClearsBelow63() {
        Entity pilot = pilot(0.5, 70);
        tickTo(40);
        assertEquals(0, booms());
        tickTo(50);
        assertEquals(1, booms());
        pilot(pilot, 0.5, 65);
        tickTo(51);
        assertTrue(pilot.getPersistentData().m_128471_("is_supersonic"));
        pilot(pilot, 0.5, 62);
        tickTo(52);
        assertFalse(pilot.getPersistentData().m_128471_("is_supersonic"));
        pilot(pilot, 0.5, 70);
        tickTo(81);
        assertEquals(1, booms());
        tickTo(82);
        assertEquals(2, booms());
    }

    @Test
    void glassAndBarsShatterWithChanceOneMinusDistanceSquaredOver625() {
        List<Block> glass = List.of(new GlassBlock(), new StainedGlassBlock(), new IronBarsBlock(), new StainedGlassPaneBlock());
        for (int i = 0; i < 4; i++) level.blocks.put(new BlockPos(0, 64, i + 1), new BlockState(glass.get(i)));
        for (int x : new int[] {-20, 20, 25}) level.blocks.put(new BlockPos(x, 64, 0), new BlockState(new GlassBlock()));
        level.blocks.put(new BlockPos(0, 64, -1), ground);
        // Chance 0.36 at 20 blocks: seed 6149 draws 0.281 for x = -20 first, under 0.97 for the four near ones, then 0.408 for x = 20.
        level.f_46441_.setSeed(6149);
        pilot(0.5, 70);
        tickTo(41);
        assertEquals(Set.of(new BlockPos(0, 64, -1), new BlockPos(20, 64, 0), new BlockPos(25, 64, 0)), level.blocks.keySet());
        assertEquals(List.of(List.of(SoundEvents.f_11983_, -19.5, 0.5), List.of(SoundEvents.f_11983_, 0.5, 1.5), List.of(SoundEvents.f_11983_, 0.5, 2.5),
                List.of(SoundEvents.f_11983_, 0.5, 3.5), List.of(SoundEvents.f_11983_, 0.5, 4.5)), level.sounds.stream().map(s -> List.of(s.sound(), s.x(), s.z())).toList());
    }

    @Test
    void pilotHearsAtOnceOthersByDistanceBandAfterDistanceOver17Ticks() {
        ServerPlayer pilot = (ServerPlayer) pilot(0.5, 70);
        ServerPlayer close = host.player(0.5, 64, 100.5), at200 = host.player(0.5, 64, 200.5), at700 = host.player(0.5, 64, 700.5);
        ServerPlayer at2000 = host.player(0.5, 64, 2000.5), beyond = host.player(0.5, 64, 2001.5);
        tickTo(41);
        assertEquals(List.of(ModSounds.SONIC_BOOM.get()), pilot.heard.stream().map(s -> s.sound()).distinct().toList());
        tickTo(45);
        assertTrue(close.f_8906_.sent.isEmpty());
        tickTo(46);
        assertEquals(List.of(ModSounds.SONIC_BOOM_CLOSE.get(), 0.5, 64.0, 0.5, 32f), firstSound(close));
        tickTo(200);
        assertEquals(List.of(ModSounds.SONIC_BOOM_MEDIUM.get(), 0.5, 64.0, 100.5, 32f), firstSound(at200));
        assertEquals(List.of(ModSounds.SONIC_BOOM_MEDIUM.get(), 0.5, 64.0, 600.5, 32f), firstSound(at700));
        assertEquals(List.of(ModSounds.SONIC_BOOM_FAR.get(), 0.5, 64.0, 1900.5, 64f), firstSound(at2000));
        assertTrue(pilot.f_8906_.sent.isEmpty() && beyond.f_8906_.sent.isEmpty());
    }

    @Test
    void viewerWithin200GetsShockPacketThenRingingAfter40Ticks() {
        pilot(0.5, 70);
        ServerPlayer viewer = host.player(0.5, 64, 100.5), at200 = host.player(0.5, 64, 200.5);
        tickTo(85);
        FriendlyByteBuf shock = (FriendlyByteBuf) viewer.f_8906_.sent.get(1), shockAt200 = (FriendlyByteBuf) at200.f_8906_.sent.get(1);
        assertEquals(List.of(160, 0.9f, 160, 0f), List.of(shock.readInt(), shock.readFloat(), shockAt200.readInt(), shockAt200.readFloat()));
        assertTrue(level.sounds.isEmpty());
        tickTo(86);
        assertEquals(List.of(ModSounds.EAR_RINGING.get(), 0.5, 64.0, 100.5), List.of(level.sounds.get(0).sound(), level.sounds.get(0).x(), level.sounds.get(0).y(), level.sounds.get(0).z()));
        assertEquals(List.of(MobEffects.f_19604_, 100), List.of(viewer.effects.get(0).effect(), viewer.effects.get(0).duration()));
    }

    @Test
    void aPlayerWhoLeftGetsNoDelayedSoundNorRinging() {
        pilot(0.5, 70);
        ServerPlayer leftEarly = host.player(0.5, 64, 100.5), leftLater = host.player(0.5, 64, 50.5);
        tickTo(43);
        leftEarly.disconnected = true;
        assertFalse(leftLater.f_8906_.sent.isEmpty());
        leftLater.disconnected = true;
        tickTo(200);
        assertTrue(leftEarly.f_8906_.sent.isEmpty() && leftLater.effects.isEmpty() && level.sounds.isEmpty());
    }

    @Test
    void boomDustCarriesTheBlockTwoBelowAndNoneOverAir() {
        level.blocks.put(new BlockPos(0, 62, 0), ground);
        level.blocks.put(new BlockPos(100, 61, 0), ground);
        pilot(0.5, 70);
        pilot(100.5, 70);
        tickTo(41);
        assertEquals(List.of(List.of(ground, 0.5, 63.0, 0.5)), level.particles.stream().filter(p -> p.count() == 60)
                .map(p -> List.<Object>of(((BlockParticleOption) p.options()).m_123642_(), p.x(), p.y(), p.z())).distinct().toList());
    }
}
