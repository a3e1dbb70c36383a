// Stand-in for Minecraft's RandomSource, over a seedable java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public double m_188500_() {
        return nextDouble();
    }

    public float m_188501_() {
        return nextFloat();
    }

    public int m_188503_(int bound) {
        return nextInt(bound);
    }

    public long m_188505_() {
        return nextLong();
    }
}
