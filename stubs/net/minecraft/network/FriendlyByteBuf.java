// Stand-in for Minecraft's FriendlyByteBuf, over Netty's ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readInt() {
        return source.readInt();
    }

    public float readFloat() {
        return source.readFloat();
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public void writeFloat(float value) {
        source.writeFloat(value);
    }
}
