package net.minecraft.world.entity;

/** Stand-in for Minecraft's spawn reasons. */
public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, SPAWN_EGG, COMMAND, TRIAL_SPAWNER
}
