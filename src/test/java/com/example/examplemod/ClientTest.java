package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import com.aldarix.sonic.registry.ModParticles;
import com.example.examplemod.client.LargeDustParticle;
import com.example.examplemod.network.CShockPacket;
import com.example.examplemod.network.PacketHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import io.netty.buffer.Unpooled;

import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ClientTest {
    private static final ResourceLocation PHOSPHOR = new ResourceLocation("shaders/post/phosphor.json");
    private final Host host = new Host(Dist.CLIENT);
    private final Minecraft mc = Minecraft.m_91087_();

    ClientTest() throws Exception {
    }

    private LargeDustParticle dust(int color) {
        Block block = new Block();
        if (color != -1) mc.m_91298_().colors.put(block, color);
        @SuppressWarnings("unchecked")
        ParticleProvider<BlockParticleOption> provider = (ParticleProvider<BlockParticleOption>) mc.particleEngine.providers.get(ModParticles.DYNAMIC_DUST.get());
        return (LargeDustParticle) provider.m_6966_(new BlockParticleOption(ModParticles.DYNAMIC_DUST.get(), new BlockState(block)), host.clientLevel, 0, 64, 0, 0, 0, 0);
    }

    private JsonObject json(String path) {
        return JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(path))).getAsJsonObject();
    }

    @Test
    void loadRegistersSoundsParticleProviderAndClientHandler() {
        for (String name : List.of("sonic_boom", "sonic_boom_close", "sonic_boom_medium", "sonic_boom_far", "ear_ringing")) {
            assertNotNull(ForgeRegistries.SOUND_EVENTS.get(new ResourceLocation("supersonic", name)));
        }
        assertSame(ModParticles.DYNAMIC_DUST.get(), ForgeRegistries.PARTICLE_TYPES.get(new ResourceLocation("supersonic:dynamic_dust")));
        assertInstanceOf(LargeDustParticle.Provider.class, mc.particleEngine.providers.get(ModParticles.DYNAMIC_DUST.get()));
        ClientEventsHandler.startEffect(10, 1f);
        assertNotEquals(0f, host.tickClient().getYaw());
    }

    @Test
    void gameDataDefinesEverySoundWithItsFileAndTheDustTexture() {
        JsonObject sounds = json("/assets/supersonic/sounds.json");
        assertEquals(5, ForgeRegistries.SOUND_EVENTS.keySet().size());
        for (ResourceLocation id : ForgeRegistries.SOUND_EVENTS.keySet()) {
            ResourceLocation file = new ResourceLocation(sounds.getAsJsonObject(id.path()).getAsJsonArray("sounds").get(0).getAsString());
            assertNotNull(getClass().getResource("/assets/" + file.namespace() + "/sounds/" + file.path() + ".ogg"), id.toString());
        }
        ResourceLocation texture = new ResourceLocation(json("/assets/supersonic/particles/dynamic_dust.json").getAsJsonArray("textures").get(0).getAsString());
        assertNotNull(getClass().getResource("/assets/" + texture.namespace() + "/textures/particle/" + texture.path() + ".png"));
        assertEquals(15, json("/pack.mcmeta").getAsJsonObject("pack").get("pack_format").getAsInt());
        assertNotNull(getClass().getResource("/META-INF/mods.toml"));
    }

    @Test
    void shockPacketEncodesIntThenFloatAndIsHandledOnTheClientThread() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        new CShockPacket(160, 0.9f).encode(buf);
        assertEquals(List.of(160, 0.9f), List.of(buf.readInt(), buf.readFloat()));
        ServerPlayer player = host.player(0, 64, 0);
        LocalPlayer local = host.join(player);
        PacketHandler.sendToPlayer(new CShockPacket(160, 0.9f), player);
        assertTrue(local.effects.isEmpty());
        host.tickClient();
        assertEquals(List.of(80, PHOSPHOR), List.of(local.effects.get(0).duration(), mc.f_91063_.postEffect));
    }

    @Test
    void startEffectGivesNauseaAndTheShaderUntilTheTimerRunsOut() {
        LocalPlayer local = host.join(host.player(0, 64, 0));
        ClientEventsHandler.startEffect(20, 0.9f);
        assertEquals(List.of(MobEffects.f_19604_, 80), List.of(local.effects.get(0).effect(), local.effects.get(0).duration()));
        for (int tick = 1; tick <= 20; tick++) {
            host.tickClient();
            assertEquals(PHOSPHOR, mc.f_91063_.postEffect);
        }
        host.tickClient();
        assertNull(mc.f_91063_.postEffect);
    }

    @Test
    void noNauseaAtForce04AndOnlyTheTimerWithoutClientPlayer() {
        ClientEventsHandler.startEffect(20, 0.9f);
        assertNotEquals(0f, host.tickClient().getPitch());
        assertNull(mc.f_91063_.postEffect);
        LocalPlayer local = host.join(host.player(0, 64, 0));
        ClientEventsHandler.startEffect(20, 0.4f);
        assertTrue(local.effects.isEmpty());
    }

    @Test
    void cameraShakeIsScaledByForceAndEnvelope() {
        ClientEventsHandler.startEffect(160, 1.5f);
        float largest = 0;
        for (int tick = 1; tick < 160; tick++) {
            ViewportEvent.ComputeCameraAngles camera = host.tickClient();
            float scale = 1.5f * (tick < 4 ? tick / 4f : (160 - tick) / 160f) + 1e-6f;
            assertTrue(Math.abs(camera.getYaw()) <= 1.25f * scale && Math.abs(camera.getPitch()) <= scale && Math.abs(camera.getRoll()) <= scale);
            largest = Math.max(largest, Math.abs(camera.getYaw()) / (1.25f * scale));
        }
        assertTrue(largest > 0.9f);
        ViewportEvent.ComputeCameraAngles after = host.tickClient();
        assertEquals(List.of(0f, 0f, 0f), List.of(after.getYaw(), after.getPitch(), after.getRoll()));
    }

    @Test
    void masterVolumeDipsFromTick40To140() {
        ClientEventsHandler.startEffect(160, 1f);
        for (int tick = 1; tick < 160; tick++) {
            host.tickClient();
            Float volume = mc.m_91106_().volumes.get(SoundSource.MASTER);
            if (tick < 40) assertNull(volume);
            else assertEquals(tick > 140 ? 1.0 : 1 - 0.9 * Math.sin(Math.PI * (tick - 40) / 100), volume, 1e-5);
        }
    }

    @Test
    void dustParticleIsLargeSlowTintedAndFades() {
        LargeDustParticle dust = dust(0x8B6A3E);
        float brightness = dust.rCol / (0x8B / 255f);
        assertTrue(dust.f_107663_ >= 1.8f && dust.f_107663_ < 4.3f && dust.f_107225_ >= 80 && dust.f_107225_ < 120 && brightness >= 0.8f && brightness <= 1.2f);
        assertEquals(List.of(0.01f, 0.96f), List.of(dust.f_107226_, dust.f_172258_));
        assertEquals(0x6A / 255f * brightness, dust.gCol, 1e-6);
        assertEquals(0x3E / 255f * brightness, dust.bCol, 1e-6);
        for (int tick = 0; tick < 10; tick++) dust.m_5989_();
        assertEquals(1 - 10f / dust.f_107225_, dust.f_107230_, 1e-6);
    }

    @Test
    void dustWithoutTintIsGreyBrownAndGreenLeaningBecomesBrown() {
        LargeDustParticle untinted = dust(-1), grass = dust(0x6A8F3C);
        assertEquals(List.of(0.65f, 0.60f, 0.55f), List.of(untinted.rCol, untinted.gCol, untinted.bCol));
        assertTrue(grass.rCol > grass.gCol && grass.gCol > grass.bCol && grass.rCol <= 0.72f && grass.bCol >= 0.24f);
    }

    @Test
    void shockEffectPlaysTwoImpactSoundsAndNauseaOnlyWithAClientPlayer() {
        List<Object> before = List.of(ShockEffect.shockTicks, ShockEffect.maxDuration, ShockEffect.intensity);
        ShockEffect.play(50);
        assertEquals(before, List.of(ShockEffect.shockTicks, ShockEffect.maxDuration, ShockEffect.intensity));
        LocalPlayer local = host.join(host.player(3, 64, 4));
        ShockEffect.play(50);
        assertEquals(List.of(50, 50, 18f, MobEffects.f_19604_, 50), List.of(ShockEffect.shockTicks, ShockEffect.maxDuration, ShockEffect.intensity,
                local.effects.get(0).effect(), local.effects.get(0).duration()));
        assertEquals(List.of(List.of(SoundEvents.f_11913_, 3.0, 64.0, 4.0), List.of(SoundEvents.f_11699_, 3.0, 64.0, 4.0)),
                host.clientLevel.sounds.stream().map(s -> List.of(s.sound(), s.x(), s.y(), s.z())).toList());
    }
}
