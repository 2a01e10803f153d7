package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's random source. The intermediary class_5819 extends it. */
public class RandomSource {
    private final Random random = new Random();

    public float nextFloat() {
        return random.nextFloat();
    }
}
