// Stand-in for Minecraft's Particle; nothing is drawn.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    public double xd, yd, zd;
    public int f_107224_;
    public int f_107225_;
    public float f_107226_;
    public float f_172258_;
    public float f_107230_ = 1.0F;
    public float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    public boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
    }

    public void m_107253_(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public abstract ParticleRenderType m_7556_();

    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            removed = true;
            return;
        }
        // Minecraft subtracts 0.04 times this and moves the particle; this stub never moves it.
        yd -= f_107226_;
        xd *= f_172258_;
        yd *= f_172258_;
        zd *= f_172258_;
    }
}
