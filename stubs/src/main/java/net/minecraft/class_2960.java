package net.minecraft;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's identifier under its intermediary name; the rules are ResourceLocation's. */
public class class_2960 extends ResourceLocation {
    private class_2960(ResourceLocation id) {
        super(id);
    }

    /** Null for an invalid id; an id without a namespace is in minecraft. */
    public static class_2960 method_12829(String id) {
        ResourceLocation parsed = tryParse(id);
        return parsed == null ? null : new class_2960(parsed);
    }
}
