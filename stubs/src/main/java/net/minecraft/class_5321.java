package net.minecraft;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's registry key under its intermediary name: here only a world's id. */
public class class_5321<T> extends ResourceKey<T> {
    public class_5321(class_2960 id) {
        super(id);
    }

    public class_2960 method_29177() {
        return (class_2960) location();
    }
}
