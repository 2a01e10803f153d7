package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's level: its dimension, day time and random source. The intermediary class_1937 extends it. */
public class Level {
    private final ResourceKey<Level> dimension;
    private final RandomSource random;
    private long dayTime;

    public Level(ResourceLocation dimension, RandomSource random) {
        this.dimension = new ResourceKey<>(dimension);
        this.random = random;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public RandomSource getRandom() {
        return random;
    }
}
