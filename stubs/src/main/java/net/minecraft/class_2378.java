package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** Stand-in for Minecraft's registry (intermediary name): one value per id, and each value's id. */
public class class_2378<T> {
    private final Map<class_2960, T> byId = new ConcurrentHashMap<>();
    private final Map<T, class_2960> ids = new ConcurrentHashMap<>();

    /** The value registered under the id, made and registered on first use. */
    public T register(class_2960 id, Function<class_2960, T> factory) {
        return byId.computeIfAbsent(id, key -> {
            T value = factory.apply(key);
            ids.put(value, key);
            return value;
        });
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
