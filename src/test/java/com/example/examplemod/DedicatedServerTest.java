/*
 * Loads the mod as on a dedicated server and checks that a boom still sends the shock packet, read
 * back as 160 and 0.9, to a viewer 100 blocks to the side.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

class DedicatedServerTest {
    @Test
    void aBoomOnADedicatedServerSendsTheShockPacket() throws Exception {
        Host host = new Host(Dist.DEDICATED_SERVER);
        // 4 blocks per tick is 80 blocks per second.
        host.player(0.5, 64, 0.5).deltaMovement = new Vec3(4, 0, 0);
        ServerPlayer viewer = host.player(0.5, 64, 100.5);
        while (host.level.gameTime < 46) host.tickServer();
        FriendlyByteBuf shock = (FriendlyByteBuf) viewer.f_8906_.sent.get(1);
        assertEquals(List.of(160, 0.9f), List.of(shock.readInt(), shock.readFloat()));
    }
}
