/*
 * Drives the supersonic mod through Host on the client side and checks what the world records:
 * particle sends, world sounds, packets, heard sounds and effects. Pilots are players or entities
 * given a fixed speed along +x, and tickTo runs server ticks up to a game time; the server-side
 * tests cover the dust trail, the boom ring and its cooldown, glass shattering, delayed
 * distance-banded boom sounds and the shock packet. The client-side tests call
 * ClientEventsHandler.startEffect and ShockEffect.play directly, then tick the client. JUnit
 * builds a new instance, so a new Host and world, for each test.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import com.aldarix.sonic.registry.ModParticles;
import com.aldarix.sonic.registry.ModSounds;
import com.example.examplemod.client.LargeDustParticle;
import com.example.examplemod.network.CShockPacket;
import com.example.examplemod.network.PacketHandler;

import host.Host;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class SupersonicTest {
    /**
     * Post shader expected while the shock timer runs; compared against the renderer's postEffect
     * field.
     */
    private static final ResourceLocation PHOSPHOR = new ResourceLocation("shaders/post/phosphor.json");
    private final Host host = new Host(Dist.CLIENT);
    private final ServerLevel level = host.level;
    /**
     * Must come after host: the Host constructor replaces Minecraft.instance, so fetching it
     * earlier would hold the old client.
     */
    private final Minecraft mc = Minecraft.m_91087_();
    /**
     * A plain block used as ground; its Block is the key that dust() tints.
     */
    private final BlockState ground = new BlockState(new Block());

    /**
     * Declared because the host field's Host constructor throws Exception, and Java makes every
     * constructor declare checked exceptions thrown by instance initializers.
     */
    SupersonicTest() throws Exception {
    }

    /**
     * Puts the entity at (x, 64, 0.5), moving only along +x at blocksPerSecond / 20 per tick (70
     * gives 3.5) and looking along +x.
     */
    private Entity pilot(Entity pilot, double x, double blocksPerSecond) {
        pilot.x = x;
        pilot.y = 64;
        pilot.z = 0.5;
        pilot.deltaMovement = new Vec3(blocksPerSecond / 20, 0, 0);
        pilot.lookAngle = new Vec3(1, 0, 0);
        return pilot;
    }

    /**
     * Adds a fresh player to the level and makes it a pilot, overwriting the origin position
     * host.player set.
     */
    private Entity pilot(double x, double blocksPerSecond) {
        return pilot(host.player(0, 0, 0), x, blocksPerSecond);
    }

    /**
     * Runs server ticks until the game time reaches gameTime, so tickTo(41) right after tickTo(40)
     * runs exactly one tick and a past time runs none.
     */
    private void tickTo(long gameTime) {
        while (level.gameTime < gameTime) host.tickServer();
    }

    /**
     * Counts sends of the particle type the tests use to mark one boom.
     */
    private long booms() {
        return level.particles.stream().filter(p -> p.options() == ParticleTypes.f_235902_).count();
    }

    /**
     * Takes the viewer's first packet as a sound packet; throws if nothing was sent or the first
     * packet is another kind.
     */
    private List<Object> firstSound(ServerPlayer viewer) {
        ClientboundSoundPacket sound = (ClientboundSoundPacket) viewer.f_8906_.sent.get(0);
        return List.of(sound.sound().value(), sound.z(), sound.volume());
    }

    /**
     * Tints ground's block with color, -1 leaving it untinted, then makes one dust particle at
     * rest at (0, 64, 0) through the provider the mod registered.
     */
    private LargeDustParticle dust(int color) {
        mc.m_91298_().colors.put(ground.m_60734_(), color);
        @SuppressWarnings("unchecked")
        var provider = (ParticleProvider<BlockParticleOption>) mc.particleEngine.providers.get(ModParticles.DYNAMIC_DUST.get());
        return (LargeDustParticle) provider.m_6966_(new BlockParticleOption(ModParticles.DYNAMIC_DUST.get(), ground), host.clientLevel, 0, 64, 0, 0, 0, 0);
    }

    @Test
    void loadRegistersSoundsAndTheDustParticleWithItsProvider() {
        // Exactly five sound events must be registered, so adding or dropping one fails here.
        assertEquals(5, ForgeRegistries.SOUND_EVENTS.keySet().size());
        // Looked up by the name supersonic:dynamic_dust rather than through ModParticles, so the
        // registry name is checked too.
        var dust = ForgeRegistries.PARTICLE_TYPES.m_246971_(new ResourceKey<>(new ResourceLocation("supersonic:dynamic_dust"))).value();
        assertInstanceOf(LargeDustParticle.Provider.class, mc.particleEngine.providers.get(dust));
    }

    @Test
    void dustTrailOnEvenTicksFromTheFirstGroundWithin18AtOrAbove70() {
        // Ground at y 46 lies 18 below the pilots' y 64, but at x 200 it sits at 45, 19 below and
        // out of reach.
        for (int x : new int[] {0, 100, 200, 300}) level.blocks.put(new BlockPos(x, x == 200 ? 45 : 46, 0), ground);
        pilot(0.5, 70);
        pilot(100.5, 80);
        pilot(200.5, 70);
        // 69.9 blocks per second is just under the speed that counts.
        pilot(300.5, 69.9);
        tickTo(1);
        // Nothing on odd tick 1: the trail only appears on even ticks.
        assertTrue(level.particles.isEmpty());
        tickTo(2);
        // Only the pilots at 70 and 80 over ground 18 below send dust: 30 of the ground block at
        // their x and y 47.1, just above the block at 46.
        assertEquals(List.of(List.of(ground, 0.5, 47.1, 30), List.of(ground, 100.5, 47.1, 30)), level.particles.stream()
                .map(p -> List.of(((BlockParticleOption) p.options()).m_123642_(), p.x(), p.y(), p.count())).toList());
    }

    @Test
    void boomRingAroundTheVehicleThenNoneUntilBelow63AndPast40Ticks() {
        // An entity rather than a player, so the boom must also work for ridden vehicles; bbHeight
        // 3 puts the ring at 64 + 3 / 2 = 65.5.
        Entity vehicle = pilot(new Entity(level), 0.5, 70);
        vehicle.bbHeight = 3;
        ServerPlayer rider = host.player(0, 0, 0);
        rider.startRiding(vehicle);
        tickTo(40);
        // No boom through tick 40 even though the speed is reached from tick 1.
        assertEquals(0, booms());
        tickTo(41);
        // The ring is 100 sends of one type and 50 of another with count 0, which in a server
        // particle send makes the offset a velocity, all at 65.5.
        assertEquals(100, level.particles.stream().filter(p -> p.options() == ParticleTypes.f_123796_ && p.y() == 65.5).count());
        assertEquals(50, level.particles.stream().filter(p -> p.options() == ParticleTypes.f_123813_ && p.count() == 0 && p.y() == 65.5).count());
        // The first boom marks is_supersonic and stores game time 41 as last_sonic_boom.
        assertEquals(List.of(1L, true, 41L), List.of(booms(), vehicle.getPersistentData().m_128471_("is_supersonic"), vehicle.getPersistentData().m_128454_("last_sonic_boom")));
        // The rider hears the boom directly and gets no packet.
        assertTrue(!rider.heard.isEmpty() && rider.f_8906_.sent.isEmpty());
        pilot(vehicle, 0.5, 65);
        tickTo(51);
        // At 65 it stays supersonic and does not boom again.
        assertEquals(List.of(1L, true), List.of(booms(), vehicle.getPersistentData().m_128471_("is_supersonic")));
        pilot(vehicle, 0.5, 62);
        tickTo(52);
        // 62 is below 63, so the flag clears on the next tick.
        assertFalse(vehicle.getPersistentData().m_128471_("is_supersonic"));
        pilot(vehicle, 0.5, 70);
        tickTo(81);
        // Back at 70, no boom on tick 81, 40 ticks after the first; the second lands on tick 82,
        // 41 after it, just as the first came 41 ticks after game time 0.
        assertEquals(1, booms());
        tickTo(82);
        assertEquals(2, booms());
    }

    @Test
    void glassAndBarsShatterWithChanceOneMinusDistanceSquaredOver625() {
        List<Block> glass = List.of(new GlassBlock(), new StainedGlassBlock(), new IronBarsBlock(), new StainedGlassPaneBlock());
        // Each of the four glass-like kinds sits 1 to 4 blocks from the path, where the chance is
        // near 1.
        for (int i = 0; i < 4; i++) level.blocks.put(new BlockPos(0, 64, i + 1), new BlockState(glass.get(i)));
        for (int x : new int[] {-20, 20, 25}) level.blocks.put(new BlockPos(x, 64, 0), new BlockState(new GlassBlock()));
        // An ordinary block beside the path must never break.
        level.blocks.put(new BlockPos(0, 64, -1), ground);
        // Chance 0.36 at 20 blocks: seed 6149 draws 0.281 (x = -20), four under 0.97, then 0.408 (x = 20).
        level.f_46441_.setSeed(6149);
        pilot(0.5, 70);
        tickTo(41);
        // Left standing: the ordinary block, the glass 20 ahead and the glass at 25, which has no
        // chance at all.
        assertEquals(Set.of(new BlockPos(0, 64, -1), new BlockPos(20, 64, 0), new BlockPos(25, 64, 0)), level.blocks.keySet());
        // One shatter sound per broken block: the four near ones and the glass at -20.
        assertEquals(5, level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_11983_).count());
    }

    @Test
    void pilotHearsAtOnceOthersByDistanceBandAfterDistanceOver17TicksUnlessGone() {
        // The cast works because the two-argument pilot always uses a new player.
        ServerPlayer pilot = (ServerPlayer) pilot(0.5, 70);
        // Listeners stand 100, 200, 700, 2000 and 2001 blocks to the side; gone stands with close
        // but leaves before its sound is due.
        ServerPlayer close = host.player(0.5, 64, 100.5), at200 = host.player(0.5, 64, 200.5), at700 = host.player(0.5, 64, 700.5);
        ServerPlayer at2000 = host.player(0.5, 64, 2000.5), beyond = host.player(0.5, 64, 2001.5), gone = host.player(0.5, 64, 100.5);
        tickTo(41);
        // Disconnected after the boom on tick 41 but before any delayed send, so nothing may reach
        // it.
        gone.disconnected = true;
        // The pilot hears the plain boom sound at once.
        assertEquals(List.of(ModSounds.SONIC_BOOM.get()), pilot.heard.stream().map(s -> s.sound()).toList());
        tickTo(51);
        // 200 / 17 is about 11.8; the send comes on tick 52, 11 ticks after the boom, and not
        // before.
        assertTrue(at200.f_8906_.sent.isEmpty());
        tickTo(52);
        assertFalse(at200.f_8906_.sent.isEmpty());
        tickTo(200);
        // Each sound sits 100 blocks from its listener toward the boom: 100.5 - 100 = 0.5, 700.5 -
        // 100 = 600.5, 2000.5 - 100 = 1900.5; the distance band picks the sound, and the far one
        // has volume 64.
        assertEquals(List.of(ModSounds.SONIC_BOOM_CLOSE.get(), 0.5, 32f), firstSound(close));
        assertEquals(List.of(ModSounds.SONIC_BOOM_MEDIUM.get(), 100.5, 32f), firstSound(at200));
        assertEquals(List.of(ModSounds.SONIC_BOOM_MEDIUM.get(), 600.5, 32f), firstSound(at700));
        assertEquals(List.of(ModSounds.SONIC_BOOM_FAR.get(), 1900.5, 64f), firstSound(at2000));
        // No packet for the pilot, who heard it directly, for anyone past 2000, or for the
        // disconnected player.
        assertTrue(pilot.f_8906_.sent.isEmpty() && beyond.f_8906_.sent.isEmpty() && gone.f_8906_.sent.isEmpty());
    }

    @Test
    void viewerWithin200GetsShockPacketThenRingingAfter40Ticks() {
        pilot(0.5, 70);
        ServerPlayer viewer = host.player(0.5, 64, 100.5), at200 = host.player(0.5, 64, 200.5);
        tickTo(85);
        // Entry 1 because entry 0 is the boom's sound packet; at 200 the shock still comes, but
        // with force 0.
        FriendlyByteBuf shock = (FriendlyByteBuf) viewer.f_8906_.sent.get(1), shockAt200 = (FriendlyByteBuf) at200.f_8906_.sent.get(1);
        assertEquals(List.of(160, 0.9f, 160, 0f), List.of(shock.readInt(), shock.readFloat(), shockAt200.readInt(), shockAt200.readFloat()));
        // No world sound yet on tick 85.
        assertTrue(level.sounds.isEmpty());
        tickTo(86);
        // 86 is 40 ticks after 46, the boom on 41 plus the 5 ticks that 100 / 17 ≈ 5.9 gives by
        // the same rounding as at 200; the ringing plays at the viewer's x and z, with a 100-tick
        // effect on the viewer.
        assertEquals(List.of(ModSounds.EAR_RINGING.get(), 0.5, 100.5, MobEffects.f_19604_, 100), List.of(level.sounds.get(0).sound(), level.sounds.get(0).x(),
                level.sounds.get(0).z(), viewer.effects.get(0).effect(), viewer.effects.get(0).duration()));
    }

    @Test
    void boomDustCarriesTheBlockTwoBelowAndNoneOverAir() {
        // Ground two below the pilot at x 0 and three below the one at x 100, where the block two
        // below is air.
        level.blocks.put(new BlockPos(0, 62, 0), ground);
        level.blocks.put(new BlockPos(100, 61, 0), ground);
        pilot(0.5, 70);
        pilot(100.5, 70);
        tickTo(41);
        // Only count-60 sends, the boom dust, are checked; distinct folds repeated sends with the
        // same block and position, leaving one at y 63, just above the block at 62.
        assertEquals(List.of(List.of(ground, 0.5, 63.0)), level.particles.stream().filter(p -> p.count() == 60)
                .map(p -> List.of(((BlockParticleOption) p.options()).m_123642_(), p.x(), p.y())).distinct().toList());
    }

    @Test
    void shockPacketIsDecodedAndHandledOnTheClientThread() {
        ServerPlayer player = host.player(0, 64, 0);
        var local = host.join(player);
        // Sent straight through the channel, with no boom.
        PacketHandler.sendToPlayer(new CShockPacket(160, 0.9f), player);
        // Handling waits for the client's queued work, so nothing has happened yet.
        assertTrue(local.effects.isEmpty());
        host.tickClient();
        // Force 0.9 gives the same 80-tick effect that startEffect gives, whatever the 160-tick
        // duration.
        assertEquals(80, local.effects.get(0).duration());
    }

    @Test
    void startEffectGivesNauseaAbove04AndTheShaderUntilTheTimerRunsOut() {
        var local = host.join(host.player(0, 64, 0));
        // Force exactly 0.4 gives no effect, so the limit is strict.
        ClientEventsHandler.startEffect(20, 0.4f);
        assertTrue(local.effects.isEmpty());
        ClientEventsHandler.startEffect(20, 0.9f);
        assertEquals(List.of(MobEffects.f_19604_, 80), List.of(local.effects.get(0).effect(), local.effects.get(0).duration()));
        // The shader stays on for each of the 20 ticks and clears on tick 21.
        for (int tick = 1; tick <= 20; tick++) {
            host.tickClient();
            assertEquals(PHOSPHOR, mc.f_91063_.postEffect);
        }
        host.tickClient();
        assertNull(mc.f_91063_.postEffect);
    }

    @Test
    void cameraShakeIsScaledByForceAndEnvelopeAndNeedsNoClientPlayer() {
        // No client player has joined, so the shake must work without one.
        ClientEventsHandler.startEffect(160, 1.5f);
        // startEffect queues nothing; it acts at once.
        assertTrue(mc.queue.isEmpty());
        float largest = 0;
        for (int tick = 1; tick <= 160; tick++) {
            var camera = host.tickClient();
            // The envelope rises over the first 4 ticks, then falls linearly to 0 at 160, times
            // the force: tick 2 gives 1.5 * 0.5 = 0.75 and tick 80 gives 1.5 * 80 / 160 = 0.75;
            // yaw may be 1.25 times that, and 1e-6 absorbs rounding.
            float scale = 1.5f * (tick < 4 ? tick / 4f : (160 - tick) / 160f) + 1e-6f;
            assertTrue(Math.abs(camera.getYaw()) <= 1.25f * scale && Math.abs(camera.getPitch()) <= scale && Math.abs(camera.getRoll()) <= scale);
            largest = Math.max(largest, Math.abs(camera.getYaw()) / (1.25f * scale));
        }
        // Yaw must come within 90% of its bound at some tick, so a shake that stays near zero
        // fails.
        assertTrue(largest > 0.9f);
    }

    @Test
    void masterVolumeDipsFromTick40To140() {
        ClientEventsHandler.startEffect(160, 1f);
        for (int tick = 1; tick < 160; tick++) {
            host.tickClient();
            Float volume = mc.m_91106_().volumes.get(SoundSource.MASTER);
            // Before tick 40 the master volume is never set; from 40 to 140 it follows a half
            // sine, lowest at tick 90, where 1 - 0.9 * sin(π / 2) = 0.1; after 140 it is 1.
            if (tick < 40) assertNull(volume);
            else assertEquals(tick > 140 ? 1.0 : 1 - 0.9 * Math.sin(Math.PI * (tick - 40) / 100), volume, 1e-5);
        }
        // A 90-tick effect ends partway through the dip, and the volume must return to 1 when it
        // runs out.
        ClientEventsHandler.startEffect(90, 1f);
        for (int tick = 0; tick <= 90; tick++) host.tickClient();
        assertEquals(1f, mc.m_91106_().volumes.get(SoundSource.MASTER));
    }

    @Test
    void dustParticleIsLargeSlowTintedByItsBlockAndFades() {
        LargeDustParticle untinted = dust(-1), grass = dust(0x6A8F3C), dust = dust(0x8B6A3E);
        // -1 means no tint, giving this fixed base colour.
        assertEquals(List.of(0.65f, 0.60f, 0.55f), List.of(untinted.rCol, untinted.gCol, untinted.bCol));
        // The grass tint's green channel is its largest, yet the particle keeps red over green
        // over blue within these limits, so the tint must not be copied as is.
        assertTrue(grass.rCol > grass.gCol && grass.gCol > grass.bCol && grass.rCol <= 0.72f && grass.bCol >= 0.24f);
        // brightness is the factor applied to the red channel; it must stay between 0.8 and 1.2,
        // and the blue check below expects the same factor.
        float brightness = dust.rCol / (0x8B / 255f);
        assertTrue(brightness >= 0.8f && brightness <= 1.2f);
        var many = Stream.generate(() -> dust(-1)).limit(500).toList();
        var sizes = many.stream().mapToDouble(d -> Math.round(d.f_107663_ * 10) / 10.0).summaryStatistics();
        var lifetimes = many.stream().mapToInt(d -> d.f_107225_).summaryStatistics();
        // Over 500 particles, sizes rounded to 0.1 span 1.8 to 4.3 and lifetimes span 80 to 119.
        assertEquals(List.of(1.8, 4.3, 80, 119), List.of(sizes.getMin(), sizes.getMax(), lifetimes.getMin(), lifetimes.getMax()));
        // The first value is taken from yd each tick and the second scales every velocity each
        // tick, as the particle base class ticks them.
        assertEquals(List.of(0.01f, 0.96f), List.of(dust.f_107226_, dust.f_172258_));
        assertEquals(0x3E / 255f * brightness, dust.bCol, 1e-6);
        for (int tick = 0; tick < 10; tick++) dust.m_5989_();
        // Alpha falls linearly: after 10 ticks it is 1 - 10 / lifetime.
        assertEquals(1 - 10f / dust.f_107225_, dust.f_107230_, 1e-6);
    }

    @Test
    void shockEffectPlaysTwoImpactSoundsAndNauseaOnlyWithAClientPlayer() {
        // Without a client player, play must leave the shock state untouched.
        List<Object> before = List.of(ShockEffect.shockTicks, ShockEffect.maxDuration, ShockEffect.intensity);
        ShockEffect.play(50);
        assertEquals(before, List.of(ShockEffect.shockTicks, ShockEffect.maxDuration, ShockEffect.intensity));
        var local = host.join(host.player(3, 64, 4));
        ShockEffect.play(50);
        // With a player, play(50) sets both timers to 50, intensity to 18 and a 50-tick effect.
        assertEquals(List.of(50, 50, 18f, 50), List.of(ShockEffect.shockTicks, ShockEffect.maxDuration, ShockEffect.intensity, local.effects.get(0).duration()));
        // Two sounds, in this order, at the local player's x and z.
        assertEquals(List.of(SoundEvents.f_11913_ + " 3.0 4.0", SoundEvents.f_11699_ + " 3.0 4.0"),
                host.clientLevel.sounds.stream().map(s -> s.sound() + " " + s.x() + " " + s.z()).toList());
    }

    @Test
    void gameDataDefinesEverySoundWithItsFileAndTheDustTexture() throws Exception {
        String sounds = new String(getClass().getResourceAsStream("/assets/supersonic/sounds.json").readAllBytes());
        for (ResourceLocation id : ForgeRegistries.SOUND_EVENTS.keySet()) {
            // A plain text search, so each entry must be written with exactly this spacing: the
            // path as key and the full id as its only sound.
            assertTrue(sounds.contains("\"" + id.path() + "\": { \"sounds\": [\"" + id + "\"] }"), id.toString());
            // Each sound needs an .ogg file named by its path.
            assertNotNull(getClass().getResource("/assets/supersonic/sounds/" + id.path() + ".ogg"), id.toString());
        }
        // The particle definition must list the dynamic_dust texture.
        assertTrue(new String(getClass().getResourceAsStream("/assets/supersonic/particles/dynamic_dust.json").readAllBytes()).contains("[\"supersonic:dynamic_dust\"]"));
        assertNotNull(getClass().getResource("/assets/supersonic/textures/particle/dynamic_dust.png"));
        assertNotNull(getClass().getResource("/META-INF/mods.toml"));
    }
}
