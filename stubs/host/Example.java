// Stand-in for the game's start: loads the mod on the client as Forge does, flies a pilot past 70 blocks/s over a small world and prints what each job did.
package host;

import com.aldarix.sonic.registry.ModParticles;
import com.example.examplemod.ShockEffect;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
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
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Example {
    private static final Map<Object, Integer> seen = new IdentityHashMap<>();

    public static void main(String[] args) throws Exception {
        Host host = new Host(Dist.CLIENT);
        Minecraft mc = Minecraft.m_91087_();
        @SuppressWarnings("unchecked")
        ParticleProvider<BlockParticleOption> provider = (ParticleProvider<BlockParticleOption>) mc.particleEngine.providers.get(ModParticles.DYNAMIC_DUST.get());
        System.out.println("Loaded: sounds " + ForgeRegistries.SOUND_EVENTS.keySet() + ", particle types " + ForgeRegistries.PARTICLE_TYPES.keySet()
                + ", dust provider " + provider.getClass().getName());
        BlockState ground = new BlockState(new Block());
        mc.m_91298_().colors.put(ground.m_60734_(), 0x8B6A3E);
        host.level.blocks.put(new BlockPos(0, 60, 0), ground);
        Block[] blocks = {new Block(), new GlassBlock(), new StainedGlassBlock(), new IronBarsBlock(), new StainedGlassPaneBlock(), new GlassBlock()};
        for (int i = 0; i < blocks.length; i++) host.level.blocks.put(new BlockPos(0, 62, -2 - 5 * i), new BlockState(blocks[i]));
        Map<Player, String> players = new LinkedHashMap<>();
        ServerPlayer pilot = host.player(0.5, 62, 0.5);
        players.put(pilot, "pilot");
        for (int distance : new int[] {100, 180, 400, 1000, 2500}) players.put(host.player(0.5, 62, 0.5 + distance), "player at " + distance);
        players.put(host.join((ServerPlayer) players.keySet().toArray()[1]), "client player");

        for (int tick = 1, shock = -1; tick <= 220; tick++) {
            pilot.deltaMovement = new Vec3(tick < 40 ? 0 : tick < 43 ? 4.0 : 2.5, 0, 0);
            host.tickServer();
            Object shader = mc.f_91063_.postEffect;
            ViewportEvent.ComputeCameraAngles camera = host.tickClient();
            String at = "tick " + tick + ": ";
            if (tick >= 40 && tick <= 43) {
                System.out.println(at + "pilot at " + pilot.deltaMovement.f_82479_ * 20 + " blocks/s, is_supersonic "
                        + pilot.getPersistentData().m_128471_("is_supersonic") + ", last_sonic_boom " + pilot.getPersistentData().m_128454_("last_sonic_boom"));
            }
            fresh(host.level.particles).stream().collect(Collectors.groupingBy(p -> (p.options() instanceof BlockParticleOption dust
                    ? "dynamic_dust of the block at y " + (dust.m_123642_() == ground ? 60 : "?") : p.options() == ParticleTypes.f_123796_ ? "f_123796_"
                    : p.options() == ParticleTypes.f_123813_ ? "f_123813_" : "f_235902_") + ", count " + p.count(), LinkedHashMap::new, Collectors.counting()))
                    .forEach((name, sends) -> System.out.println(at + sends + " particle sends: " + name));
            fresh(host.level.sounds).forEach(s -> System.out.println(at + "sound " + s.sound().location() + " at " + s.x() + " " + s.y() + " " + s.z()));
            players.forEach((player, who) -> {
                fresh(player.heard).forEach(s -> System.out.println(at + who + " hears " + s.sound().location() + " at once"));
                fresh(player.effects).forEach(e -> System.out.println(at + who + " gets f_19604_ for " + e.duration() + " ticks"));
                if (player instanceof ServerPlayer p) fresh(p.f_8906_.sent).forEach(packet -> System.out.println(at + who + " is sent "
                        + (packet instanceof FriendlyByteBuf buf ? "CShockPacket(" + buf.readInt() + ", " + buf.readFloat() + ")" : sound((ClientboundSoundPacket) packet))));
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
            System.out.println(blocks[i].getClass().getSimpleName() + " " + (2 + 5 * i) + " from the boom: " + (host.level.m_46859_(new BlockPos(0, 62, -2 - 5 * i)) ? "broken" : "stands"));
        }

        TextureSheetParticle dust = (TextureSheetParticle) provider.m_6966_(new BlockParticleOption(ModParticles.DYNAMIC_DUST.get(), ground), host.clientLevel, 0.5, 61.1, 0.5, 0, 0, 0);
        System.out.printf("Dust particle of the ground (colour 0x8B6A3E): %s, size %.2f, lifetime %d, gravity %.2f, friction %.2f, colour %.3f %.3f %.3f%n",
                dust.getClass().getSimpleName(), dust.f_107663_, dust.f_107225_, dust.f_107226_, dust.f_172258_, dust.rCol, dust.gCol, dust.bCol);
        for (int i = 0; i < 20; i++) dust.m_5989_();
        System.out.printf("Dust particle after 20 ticks: alpha %.3f%n", dust.f_107230_);

        fresh(host.clientLevel.sounds);
        ShockEffect.play(100);
        System.out.println("ShockEffect.play(100): intensity " + ShockEffect.intensity + ", shockTicks " + ShockEffect.shockTicks);
        fresh(host.clientLevel.sounds).forEach(s -> System.out.println("  sound " + s.sound().location() + " at the client player, " + s.x() + " " + s.y() + " " + s.z()));
        fresh(mc.f_91074_.effects).forEach(e -> System.out.println("  client player gets f_19604_ for " + e.duration() + " ticks"));
    }

    private static <T> List<T> fresh(List<T> list) {
        List<T> added = list.subList(seen.getOrDefault(list, 0), list.size());
        seen.put(list, list.size());
        return added;
    }

    private static String sound(ClientboundSoundPacket sound) {
        return String.format("sound %s from %.1f %.1f %.1f, range %.0f", sound.sound().key().location(), sound.x(), sound.y(), sound.z(), sound.volume());
    }
}
