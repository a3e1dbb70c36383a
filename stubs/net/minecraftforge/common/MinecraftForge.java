// Stand-in for Forge's MinecraftForge: the game bus, new at each load (host.Host).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = new IEventBus();
}
