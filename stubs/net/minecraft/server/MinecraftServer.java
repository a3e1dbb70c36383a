// Stand-in for Minecraft's server: tick count and waiting tasks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
    public final List<TickTask> tasks = new ArrayList<>();
    public int tickCount;

    public int m_129921_() {
        return tickCount;
    }

    public void m_6937_(TickTask task) {
        tasks.add(task);
    }
}
