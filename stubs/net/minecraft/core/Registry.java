// Stand-in for Minecraft's (and Forge's) registries: values by id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    public void register(ResourceLocation id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Optional<ResourceKey<T>> m_7854_(T value) {
        // Keys here carry only the id, unlike Minecraft's, which also name their registry.
        return Optional.ofNullable(ids.get(value)).map(ResourceKey::new);
    }

    public Holder<T> m_246971_(ResourceKey<T> key) {
        T value = byId.get(key.location());
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key.location());
        return new Holder<>(key, value);
    }
}
