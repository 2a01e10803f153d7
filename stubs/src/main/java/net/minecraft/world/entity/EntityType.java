package net.minecraft.world.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's entity type: one object per id, registered on first use. */
public class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> TYPES = new ConcurrentHashMap<>();
    private final ResourceLocation id;

    private EntityType(ResourceLocation id) {
        this.id = id;
    }

    public static EntityType<?> byId(ResourceLocation id) {
        return TYPES.computeIfAbsent(id, EntityType::new);
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return type.id;
    }

    /** The path as words: minecraft:zombie_villager reads "Zombie villager". */
    public Component getDescription() {
        String words = id.getPath().replace('_', ' ');
        return Component.literal(Character.toUpperCase(words.charAt(0)) + words.substring(1));
    }
}
