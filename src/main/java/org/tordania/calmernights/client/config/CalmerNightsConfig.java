/*
 * Loads and saves the two settings sections as one pretty-printed JSON object in calmernights.json
 * under the Fabric config directory. load() reads the file into a Wrapper and swaps its sections
 * into the shared static GENERAL and MOB_SPAWN. When there is no file, load() writes the current
 * defaults through save(). Mob rules are stored as strings and turned into a map keyed by
 * class_2960 by parseMobEntries(). That step must run after each deserialization because Gson
 * leaves the transient map alone.
 */
package org.tordania.calmernights.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible for loading and saving the configuration class to JSON file
 */
public final class CalmerNightsConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("CalmerNights/Config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("calmernights.json");
    private static final File FILE = CONFIG_PATH.toFile();

    /** Runtime instances of sections - never null after load() */
    public static General GENERAL = new General();
    public static MobSpawn MOB_SPAWN = new MobSpawn();

    private CalmerNightsConfig() {}

    // Load config from disk (if present) or create defaults & save
    public static boolean load() {
        try {
            // Only an existing file is read; otherwise the in-memory defaults are written out so
            // there is a file to edit.
            if (Files.exists(CONFIG_PATH)) {
                try (BufferedReader r = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                    Wrapper wrapper = GSON.fromJson(r, Wrapper.class);
                    // Gson returns null for an empty file, and then both sections stay as they
                    // were; a section missing from the JSON falls back to a fresh default
                    // instance.
                    if (wrapper != null) {
                        GENERAL = wrapper.general != null ? wrapper.general : new General();
                        MOB_SPAWN = wrapper.mobSpawn != null ? wrapper.mobSpawn : new MobSpawn();
                        // Rebuilds the runtime map now that mobEntries holds the values read from
                        // disk.
                        MOB_SPAWN.parseMobEntries();
                    }
                }
            } else {
                // create default file
                save();
            }
            // true also covers the no-file case, because save() logs its own failures instead of
            // throwing, so they never reach this catch.
            return true;
        } catch (Exception e) {
            // Errors are logged, never thrown, and load returns false; a failed read keeps the
            // sections already in place.
            LOGGER.error("[CalmerNights] Error loading config: {}", e.toString(), e);
            return false;
        }
    }

    // Save config to disk (pretty printed)
    public static void save() {
        try {
            // The Wrapper gives the file one object with "general" and "mobSpawn" keys, the same
            // shape load() reads back.
            Wrapper wrapper = new Wrapper();
            wrapper.general = GENERAL;
            wrapper.mobSpawn = MOB_SPAWN;

            Path parent = CONFIG_PATH.getParent(); //Get path
            if (parent != null) { //Check if path exists if not create path
                Files.createDirectories(parent);
            }

            try (BufferedWriter w = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(wrapper, w);
            }
        } catch (Exception e) {
            LOGGER.error("[CalmerNights] Error saving config: {}", e.toString(), e);
        }
    }

    // General settings
    public static class General {
        /**
         * Gson builds General through its no-arg constructor, so any key missing from the file
         * keeps the default given here.
         */
        public int maxHostileMobs = 20;
        public int spawnCooldown = 10;
        public int spawnsPerWindow = 3;
        public boolean debugMode = false;

        public int getMaxHostileMobs() {
            return maxHostileMobs;
        }

        public int getSpawnCooldown() {
            return spawnCooldown;
        }

        public int getSpawnsPerWindow() {
            return spawnsPerWindow;
        }

        public boolean isDebugMode() {
            return debugMode;
        }
    }

    // Mob spawn settings
    public static class MobSpawn {
        /**
         * Each entry is "id,chance[,nightOnly]"; "minecraft:phantom,0.1,true" parses to chance 0.1
         * with nightOnly true. A list read from JSON replaces this default list rather than
         * merging with it.
         */
        public List<String> mobEntries = new ArrayList<>(Arrays.asList(
                "minecraft:zombie,0.1,false",
                "minecraft:zombie_villager,0.1,false",
                "minecraft:skeleton,0.1,false",
                "minecraft:creeper,0.1,false",
                "minecraft:spider,0.1,false",
                "minecraft:enderman,0.1,false",
                "minecraft:witch,0.1,false",
                "minecraft:phantom,0.1,true",
                "minecraft:drowned,0.1,false",
                "minecraft:husk,0.1,false",
                "minecraft:stray,0.1,false",
                "minecraft:slime,0.1,false"
        ));

        /**
         * Runtime map: mob identifier -> settings
         * Transient so Gson never tries to serialize it.
         */
        public transient Map<class_2960, MobSpawnSettings> mobSettings = new HashMap<>();

        /** Parse mobEntries into mobSettings. Defensive and won't throw. */
        public void parseMobEntries() {
            // Clearing first means ids removed from mobEntries do not linger from an earlier
            // parse.
            mobSettings.clear();
            if (mobEntries == null) return;

            for (String entry : mobEntries) {
                try {
                    // format: "minecraft:zombie,0.1,false"
                    String[] parts = entry.split(",");
                    // Two fields are the minimum, so an entry with no comma, such as
                    // "minecraft:zombie", is skipped with a warning.
                    if (parts.length >= 2) {
                        // A null result is treated as an unusable id, and the entry is skipped
                        // rather than stored under a null key.
                        class_2960 mobId = class_2960.method_12829(parts[0].trim());
                        if (mobId == null) {
                            LOGGER.warn("[CalmerNights] Invalid mob id in entry: {}", entry);
                            continue;
                        }

                        double chance;
                        try {
                            // Any text parseDouble accepts is stored as given; "0.1" becomes 0.1.
                            chance = Double.parseDouble(parts[1].trim());
                        } catch (NumberFormatException nfe) {
                            LOGGER.warn("[CalmerNights] Invalid chance in mob entry '{}': {}", entry, nfe.getMessage());
                            continue;
                        }

                        // The third field is optional; parseBoolean gives true only for "true" in
                        // any letter case, so a missing field or "yes" means false.
                        boolean nightOnly = parts.length >= 3 && Boolean.parseBoolean(parts[2].trim());
                        // A repeated id overwrites the earlier one, so the last occurrence in the
                        // list wins.
                        mobSettings.put(mobId, new MobSpawnSettings(chance, nightOnly));
                    } else {
                        LOGGER.warn("[CalmerNights] Ignoring malformed mob entry: {}", entry);
                    }
                } catch (Exception e) {
                    // Catches anything else, such as a null element in a list read from JSON, so
                    // one bad entry does not stop the rest.
                    LOGGER.warn("[CalmerNights] Error parsing mob entry '{}': {}", entry, e.toString());
                }
            }
        }
    }

    // Mob settings record
    public record MobSpawnSettings(double spawnChance, boolean nightOnly) {}

    // Wrapper holding both sections for JSON serialization
    private static class Wrapper {
        /**
         * These field names are the JSON keys, so renaming them stops existing files from loading
         * into these sections.
         */
        General general;
        MobSpawn mobSpawn;
    }
}
