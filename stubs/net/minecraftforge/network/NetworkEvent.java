// Stand-in for Forge's NetworkEvent.Context: work goes to the client's queue.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        public void enqueueWork(Runnable work) {
            Minecraft.m_91087_().m_6937_(work);
        }

        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
