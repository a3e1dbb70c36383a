// Stand-in for the game's start: loads the mod on the client, flies a pilot past 70 blocks/s, prints each job's result.
package host;

import com.aldarix.sonic.registry.ModParticles;
import com.example.examplemod.ShockEffect;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;

public class Example {
    private static final Map<Object, Integer> seen = new IdentityHashMap<>();

    public static void main(String[] args) throws Exception {
        Host host = new Host(Dist.CLIENT);
        Minecraft mc = Minecraft.m_91087_();
        @SuppressWarnings("unchecked")
        var provider = (ParticleProvider<BlockParticleOption>) mc.particleEngine.providers.get(ModParticles.DYNAMIC_DUST.get());
        System.out.println("Loaded: sounds " + ForgeRegistries.SOUND_EVENTS.keySet() + ", particles " + ForgeRegistries.PARTICLE_TYPES.keySet() + " by " + provider);
        for (String path : List.of("/META-INF/mods.toml", "/assets/supersonic/sounds.json", "/assets/supersonic/textures/particle/dynamic_dust.png")) {
            System.out.println(path + (Example.class.getResource(path) != null ? " found" : " MISSING"));
        }
        BlockState ground = new BlockState(new Block());
        mc.m_91298_().colors.put(ground.m_60734_(), 0x8B6A3E);
        host.level.blocks.put(new BlockPos(0, 60, 0), ground);
        Block[] blocks = {new Block(), new GlassBlock(), new StainedGlassBlock(), new IronBarsBlock(), new StainedGlassPaneBlock(), new GlassBlock()};
        for (int i = 0; i < blocks.length; i++) host.level.blocks.put(new BlockPos(0, 62, -2 - 5 * i), new BlockState(blocks[i]));
        Map<Object, String> names = Map.of(ParticleTypes.f_123796_, "f_123796_", ParticleTypes.f_123813_, "f_123813_", ParticleTypes.f_235902_, "f_235902_");
        Map<Player, String> players = new LinkedHashMap<>();
        ServerPlayer pilot = host.player(0.5, 62, 0.5);
        players.put(pilot, "pilot");
        for (int distance : new int[] {100, 400, 1000, 2500}) players.put(host.player(0.5, 62, 0.5 + distance), "player at " + distance);
        players.put(host.join((ServerPlayer) players.keySet().toArray()[1]), "client player");

        for (int tick = 1, shock = -1; tick <= 220; tick++) {
            pilot.deltaMovement = new Vec3(tick < 40 ? 0 : tick < 43 ? 4.0 : 2.5, 0, 0);
            host.tickServer();
            Object shader = mc.f_91063_.postEffect;
            var camera = host.tickClient();
            String at = "tick " + tick + ": ";
            if (tick >= 40 && tick <= 43) {
                System.out.println(at + "pilot at " + pilot.deltaMovement.f_82479_ * 20 + " blocks/s, is_supersonic "
                        + pilot.getPersistentData().m_128471_("is_supersonic") + ", last_sonic_boom " + pilot.getPersistentData().m_128454_("last_sonic_boom"));
            }
            Map<String, Integer> sends = new LinkedHashMap<>();
            fresh(host.level.particles).forEach(p -> sends.merge(names.getOrDefault(p.options(), "supersonic:dynamic_dust of the ground") + ", count " + p.count(), 1, Integer::sum));
            sends.forEach((name, times) -> System.out.println(at + times + " particle sends: " + name));
            fresh(host.level.sounds).forEach(s -> System.out.println(at + "sound " + s.sound().location() + " at " + s.x() + " " + s.y() + " " + s.z()));
            players.forEach((player, who) -> {
                fresh(player.heard).forEach(s -> System.out.println(at + who + " hears " + s.sound().location() + " at once"));
                fresh(player.effects).forEach(e -> System.out.println(at + who + " gets f_19604_ for " + e.duration() + " ticks"));
                if (player instanceof ServerPlayer p) fresh(p.f_8906_.sent).forEach(packet -> System.out.println(at + who + " is sent " + sound((ClientboundSoundPacket) packet)));
            });
            if (mc.f_91063_.postEffect != shader) {
                shock = mc.f_91063_.postEffect == null ? -1 : tick;
                System.out.println(at + "client post shader " + (shock < 0 ? "cleared" : mc.f_91063_.postEffect));
            }
            if (shock >= 0 && (tick - shock) % 10 == 0) {
                System.out.printf("%sclient shock +%d: camera yaw %+.3f pitch %+.3f roll %+.3f, master volume %s%n", at, tick - shock,
                        camera.getYaw(), camera.getPitch(), camera.getRoll(), mc.m_91106_().volumes.get(SoundSource.MASTER));
            }
        }
        for (int i = 0; i < blocks.length; i++) {
            System.out.println(blocks[i].getClass().getSimpleName() + " at " + (2 + 5 * i) + " broken: " + host.level.m_46859_(new BlockPos(0, 62, -2 - 5 * i)));
        }
        var dust = (TextureSheetParticle) provider.m_6966_(new BlockParticleOption(ModParticles.DYNAMIC_DUST.get(), ground), host.clientLevel, 0.5, 61.1, 0.5, 0, 0, 0);
        System.out.printf("Dust of 0x8B6A3E: size %.2f, lifetime %d, colour %.3f %.3f %.3f%n", dust.f_107663_, dust.f_107225_, dust.rCol, dust.gCol, dust.bCol);
        for (int i = 0; i < 20; i++) dust.m_5989_();
        System.out.printf("Dust after 20 ticks: alpha %.3f%n", dust.f_107230_);
        ShockEffect.play(100);
        System.out.println("ShockEffect.play(100): intensity " + ShockEffect.intensity + ", f_19604_ for " + fresh(mc.f_91074_.effects).get(0).duration()
                + ", sounds " + fresh(host.clientLevel.sounds).stream().map(s -> s.sound().location() + " at z " + s.z()).toList());
    }

    private static <T> List<T> fresh(List<T> list) {
        List<T> added = list.subList(seen.getOrDefault(list, 0), list.size());
        seen.put(list, list.size());
        return added;
    }

    private static String sound(ClientboundSoundPacket sound) {
        return sound.sound().key().location() + " from " + sound.x() + " " + sound.y() + " " + sound.z() + ", range " + sound.volume();
    }
}
