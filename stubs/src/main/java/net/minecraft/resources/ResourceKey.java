package net.minecraft.resources;

/** Stand-in for Minecraft's registry key: here only a dimension's id. The intermediary class_5321 extends it. */
public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() {
        return location;
    }
}
