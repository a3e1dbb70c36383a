// Stand-in for Minecraft's CompoundTag: 0 or false when absent.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public long m_128454_(String key) {
        // A boolean under the key throws here, unlike Minecraft.
        return (Long) tags.getOrDefault(key, 0L);
    }

    public boolean m_128471_(String key) {
        return (Boolean) tags.getOrDefault(key, false);
    }

    public void m_128356_(String key, long value) {
        tags.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, value);
    }
}
