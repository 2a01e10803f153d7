package net.minecraft;

/** Stand-in for Minecraft's built-in registries (intermediary name): only the entity types. */
public class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
}
