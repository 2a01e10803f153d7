package net.minecraft;

import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's random source under its intermediary name. */
public class class_5819 extends RandomSource {
    public float method_43057() {
        return nextFloat();
    }
}
