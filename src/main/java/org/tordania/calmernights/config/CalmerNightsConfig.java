/*
 * Declares the mod's Forge config with two sections: general hostile-mob limits with a debug
 * toggle, and a list of per-mob spawn entries. The static fields run in order so that both
 * sections register their values on the shared builder before SPEC is built. Mob entries stay raw
 * strings until parseMobEntries splits each one into a MobSpawnSettings keyed by entity id in
 * mobSettings.
 */
package org.tordania.calmernights.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public class CalmerNightsConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final General GENERAL = new General(BUILDER);
    public static final MobSpawn MOB_SPAWN = new MobSpawn(BUILDER);

    /**
     * Built last so that both section constructors above have already defined their values on
     * BUILDER; moving this line earlier would leave those values out of the spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static class General {
        public final ForgeConfigSpec.IntValue maxHostileMobs;
        public final ForgeConfigSpec.IntValue spawnCooldown;
        public final ForgeConfigSpec.IntValue spawnsPerWindow;
        public final ForgeConfigSpec.BooleanValue debugMode;

        public General(ForgeConfigSpec.Builder builder) {
            // This push and the pop at the end of the constructor wrap the following keys in one
            // named section; each push needs its matching pop before the next section starts.
            builder.push("General Settings");

            maxHostileMobs = builder
                    .comment("Maximum number of hostile mobs allowed in the world")
                    .defineInRange("max_hostile_mobs", 20, 1, 1000);

            spawnCooldown = builder
                    .comment("Spawn cooldown in seconds")
                    .defineInRange("spawn_cooldown", 10, 1, 600);

            spawnsPerWindow = builder
                    .comment("Maximum spawns allowed during the cooldown window")
                    .defineInRange("spawns_per_window", 3, 1, 20);

            debugMode = builder
                    .comment("Enable debug messages in chat")
                    .define("debug_mode", false);

            builder.pop();
        }
    }

    public static class MobSpawn {
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> mobEntries;

        // Parsed data
        public final Map<ResourceLocation, MobSpawnSettings> mobSettings = new HashMap<>();

        public MobSpawn(ForgeConfigSpec.Builder builder) {
            builder.push("Mob Spawn Settings");

            mobEntries = builder
                    .comment("List of mobs and their spawn settings in format 'modid:entity,chance,nightOnly'")
                    .defineListAllowEmpty("mobs",
                            Arrays.asList(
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
                            ),
                            obj -> obj instanceof String);

            builder.pop();
        }

        public void parseMobEntries() {
            // Cleared first so a re-parse drops mobs removed from the list; a mob listed twice
            // keeps its last entry.
            mobSettings.clear();
            for (String entry : mobEntries.get()) {
                try {
                    String[] parts = entry.split(",");
                    // Entries with fewer than two fields are skipped silently, without an error
                    // message.
                    if (parts.length >= 2) {
                        ResourceLocation mobId = ResourceLocation.tryParse(parts[0].trim());
                        if (mobId == null) {
                            throw new IllegalArgumentException("Invalid resource location: " + parts[0]);
                        }
                        double chance = Double.parseDouble(parts[1].trim());
                        // A missing third field defaults to night-only, so "minecraft:zombie,0.5"
                        // gives chance 0.5 and nightOnly true. Any text other than "true", in any
                        // case, gives false.
                        boolean nightOnly = parts.length >= 3 ? Boolean.parseBoolean(parts[2].trim()) : true;

                        mobSettings.put(mobId, new MobSpawnSettings(chance, nightOnly));
                    }
                } catch (Exception e) {
                    // A bad id or an unparseable chance skips only this entry and the loop
                    // continues; the chance is not range-checked.
                    System.err.println("Invalid mob entry: " + entry + " - " + e.getMessage());
                }
            }
        }
    }

    public record MobSpawnSettings(double spawnChance, boolean nightOnly) {}
}
