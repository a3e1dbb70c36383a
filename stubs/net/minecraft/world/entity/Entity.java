// Stand-in for Minecraft's Entity; it does not move by itself.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = new RandomSource();
    private final CompoundTag persistentData = new CompoundTag();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    public double x, y, z;
    public Vec3 deltaMovement = new Vec3(0, 0, 0);
    public Vec3 lookAngle = new Vec3(0, 0, 1);
    public float bbHeight = 1.8f;

    public Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public Vec3 m_20154_() {
        // A stored vector here; Minecraft computes it from pitch and yaw.
        return lookAngle;
    }

    public float m_20206_() {
        return bbHeight;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public List<Entity> m_20197_() {
        return passengers;
    }

    public Entity m_6688_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public float m_20270_(Entity other) {
        return (float) m_20182_().m_82520_(-other.x, -other.y, -other.z).m_82553_();
    }

    public RandomSource m_217043_() {
        return random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void startRiding(Entity vehicle) {
        // No checks and no return value here; Minecraft's returns whether the ride started.
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }
}
