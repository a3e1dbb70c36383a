// Stand-in for the game's part: loads the mod as Forge does and ticks a small world.
package host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public class Host {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ClientLevel clientLevel = new ClientLevel();

    public Host(Dist dist) throws Exception {
        FMLEnvironment.dist = dist;
        MinecraftForge.EVENT_BUS = new IEventBus();
        Minecraft.instance = new Minecraft();
        IEventBus modBus = FMLJavaModLoadingContext.get().modEventBus = new IEventBus();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Forge posts one RegisterEvent per registry; here a single one is posted.
        modBus.post(new RegisterEvent());
        if (dist == Dist.CLIENT) modBus.post(new RegisterParticleProvidersEvent(Minecraft.m_91087_().particleEngine));
    }

    private static List<Class<?>> modClasses() throws Exception {
        Path root = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Host.class.getClassLoader()));
            }
        }
        return classes;
    }

    public ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.x = x;
        player.y = y;
        player.z = z;
        level.m_6907_().add(player);
        return player;
    }

    /**
     * The client joins as this player.
     */
    public LocalPlayer join(ServerPlayer player) {
        player.f_8906_.toClient = true;
        LocalPlayer local = new LocalPlayer(clientLevel);
        local.x = player.x;
        local.y = player.y;
        local.z = player.z;
        Minecraft.m_91087_().f_91073_ = clientLevel;
        return Minecraft.m_91087_().f_91074_ = local;
    }

    public void tickServer() {
        server.tickCount++;
        level.gameTime++;
        for (ServerPlayer player : List.copyOf(level.m_6907_())) {
            // Forge posts this with Phase.START and Phase.END each tick; only END is posted here.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        List<TickTask> due = server.tasks.stream().filter(task -> task.tick() <= server.tickCount).toList();
        server.tasks.removeAll(due);
        due.forEach(TickTask::run);
    }

    /**
     * Queued work, client tick, one frame: its camera angles start at 0.
     */
    public ViewportEvent.ComputeCameraAngles tickClient() {
        for (Runnable work; (work = Minecraft.m_91087_().queue.poll()) != null; ) work.run();
        // Forge posts START and END client ticks; only END here.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        ViewportEvent.ComputeCameraAngles camera = new ViewportEvent.ComputeCameraAngles();
        MinecraftForge.EVENT_BUS.post(camera);
        // Forge posts START before the frame's camera event and END after it; here only START, and
        // after it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        return camera;
    }
}
