package net.minecraft;

/** Stand-in for Minecraft's server world access (intermediary name), which spawn checks receive. */
public interface class_5425 {
}
