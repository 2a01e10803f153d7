package net.minecraftforge.common.util;

/** Stand-in for Forge's event result. */
public enum Result { DENY, DEFAULT }
