/*
 * Runs the Fabric build through a FabricServer. Each test writes config/calmernights.json, spawns
 * through server.spawn, class_1317.canSpawn or the overworld's spawnEntity, and checks
 * CalmerNightsConfig, the overworld deque and the players' chat. FabricServer runs the mod's
 * entrypoint only for the first server in the JVM, so later servers share its listeners and static
 * maps. That is why the start helper reloads the file before each server starts.
 */
package org.tordania.calmernights.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.FabricServer;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1317;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import org.junit.jupiter.api.Test;
import org.tordania.calmernights.client.config.CalmerNightsConfig;

/** The Fabric build's jobs, started through the stand-in Fabric server with the mixin agent, as the README's command does. */
class FabricJobsTest {
    private static final Path CONFIG = Path.of("config", "calmernights.json");
    private static final class_2960 OVERWORLD = class_2960.method_12829("minecraft:overworld");
    private static final class_1299<class_1309> ZOMBIE = class_1299.byId("minecraft:zombie");

    /**
     * Each mob entry is wrapped in quotes and joined into the array, so an entry must not carry
     * quotes of its own.
     */
    private static void config(int max, int cooldown, int perWindow, boolean debug, String... mobs) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, String.format("{\"general\": {\"maxHostileMobs\": %d, \"spawnCooldown\": %d, \"spawnsPerWindow\": %d,"
                + " \"debugMode\": %b}, \"mobSpawn\": {\"mobEntries\": [\"%s\"]}}", max, cooldown, perWindow, debug, String.join("\", \"", mobs)));
    }

    /** The entrypoint runs once per JVM, so each server here first reads the file as a new JVM's would. */
    private static FabricServer start(String... players) {
        CalmerNightsConfig.load();
        FabricServer server = new FabricServer();
        for (String player : players) {
            // Players join before the server starts; only the name op gets level 3, and every
            // other name gets 0.
            server.join(player, player.equals("op") ? 3 : 0);
        }
        server.start();
        return server;
    }

    private static List<String> chat(FabricServer server, int player) {
        return server.method_3760().method_14571().get(player).chat;
    }

    /**
     * Asks canSpawn alone at block (0, 64, 0) with the overworld's random; unlike server.spawn, no
     * spawnEntity call follows.
     */
    private static boolean canSpawn(FabricServer server, String type, class_3730 reason) {
        return class_1317.canSpawn(class_1299.byId(type), server.overworld, reason, new class_2338(0, 64, 0), server.overworld.method_8409());
    }

    @Test
    void writesDefaultsAndLoadsWhatIsValid() throws Exception {
        Files.deleteIfExists(CONFIG);
        // Fresh settings objects drop what earlier tests loaded, so the counts below come from the
        // files alone.
        CalmerNightsConfig.GENERAL = new CalmerNightsConfig.General();
        CalmerNightsConfig.MOB_SPAWN = new CalmerNightsConfig.MobSpawn();
        start();
        assertTrue(Files.readString(CONFIG).contains("\"maxHostileMobs\": 20"));
        // A missing file makes start write the defaults, which include 12 mob entries.
        assertEquals(12, CalmerNightsConfig.MOB_SPAWN.mobSettings.size());

        // With no general section, values such as the cap stay at their defaults of 20. Of the six
        // entries, TRUE reads as night-only, while yes and a missing flag do not. Bad Id, the
        // chance abc and the id-only witch are dropped, which leaves 3.
        Files.writeString(CONFIG, "{\"mobSpawn\": {\"mobEntries\": [\"minecraft:zombie,0.5,TRUE\", \"minecraft:husk,0.5,yes\","
                + " \"minecraft:creeper,0.5\", \"Bad Id,0.5,true\", \"minecraft:spider,abc,true\", \"minecraft:witch\"]}}");
        start();
        assertEquals(20, CalmerNightsMain.getMaxHostileMobs());
        Map<class_2960, CalmerNightsConfig.MobSpawnSettings> settings = CalmerNightsConfig.MOB_SPAWN.mobSettings;
        assertEquals(3, settings.size());
        assertTrue(settings.get(class_2960.method_12829("minecraft:zombie")).nightOnly());
        assertFalse(settings.get(class_2960.method_12829("minecraft:husk")).nightOnly());
        assertFalse(settings.get(class_2960.method_12829("minecraft:creeper")).nightOnly());
    }

    @Test
    void capCountsOnlyLiveConfiguredMobs() throws Exception {
        config(2, 60, 20, false, "minecraft:zombie,1.0,false");
        FabricServer server = start("guest");
        // The guest was added first, so entities 1 and 2 are the first two zombies. Killing one
        // and discarding the other leaves one live zombie against the cap of 2.
        for (int i = 0; i < 3; i++) {
            server.overworld.spawnEntity(new class_1309(ZOMBIE));
        }
        ((class_1309) server.overworld.getEntities().get(1)).kill();
        server.overworld.getEntities().get(2).discard();
        // One live zombie is under the cap, so canSpawn passes and server.spawn brings the count
        // to 2. After that, field_16472 is refused, while field_16462 is not gated and the cow has
        // no entry.
        assertTrue(canSpawn(server, "minecraft:zombie", class_3730.field_16459));
        assertTrue(server.spawn("minecraft:zombie", "natural"));
        assertFalse(canSpawn(server, "minecraft:zombie", class_3730.field_16472), "at maxHostileMobs");
        assertTrue(canSpawn(server, "minecraft:zombie", class_3730.field_16462), "a reason that is not gated");
        assertTrue(canSpawn(server, "minecraft:cow", class_3730.field_16459), "an unconfigured type");
    }

    @Test
    void windowAndNightOnly() throws Exception {
        config(100, 60, 2, false, "minecraft:zombie,1.0,false", "minecraft:phantom,1.0,true");
        FabricServer server = start();
        assertTrue(server.spawn("minecraft:zombie", "natural"));
        assertTrue(server.spawn("minecraft:zombie", "natural"));
        assertFalse(server.spawn("minecraft:zombie", "natural"), "window full");
        Deque<Long> queue = CalmerNightsMain.worldSpawnTimestamps.get(OVERWORLD);
        // The older of the two timestamps is replaced by one 61 s old, past the 60 s cooldown.
        // Pruning leaves one spawn in a window of 2, so canSpawn passes.
        queue.pollFirst();
        queue.addFirst(System.currentTimeMillis() - 61_000);
        assertTrue(canSpawn(server, "minecraft:zombie", class_3730.field_16459), "the old timestamp is pruned");

        // Emptying the queue leaves only the time to decide: 1000 refuses the night-only phantom
        // and 14000 allows it.
        queue.clear();
        server.setDayTime(1_000);
        assertFalse(canSpawn(server, "minecraft:phantom", class_3730.field_16459));
        server.setDayTime(14_000);
        assertTrue(canSpawn(server, "minecraft:phantom", class_3730.field_16459));
    }

    @Test
    void successfulSpawnsOfConfiguredMobsAreTimestamped() throws Exception {
        config(100, 10, 20, false, "minecraft:zombie,0.1,false");
        FabricServer server = start();
        Deque<Long> queue = CalmerNightsMain.worldSpawnTimestamps.get(OVERWORLD);
        class_1309 zombie = new class_1309(ZOMBIE);
        // spawnEntity and spawnNewEntityAndPassengers each timestamp a configured zombie, which
        // makes 2. Adding the same zombie again returns false and, like the unconfigured cow, adds
        // no timestamp.
        assertTrue(server.overworld.spawnEntity(zombie));
        assertTrue(server.overworld.spawnNewEntityAndPassengers(new class_1309(ZOMBIE)));
        assertEquals(2, queue.size());
        assertFalse(server.overworld.spawnEntity(zombie));
        server.overworld.spawnEntity(new class_1309(class_1299.byId("minecraft:cow")));
        assertEquals(2, queue.size());

        long now = System.currentTimeMillis();
        // An entry 11 s old, past the 10 s cooldown, makes 3. The next zombie prunes it and adds
        // its own, so the size stays 3 and no entry is older than 10 s.
        queue.addFirst(now - 11_000);
        server.overworld.spawnEntity(new class_1309(ZOMBIE));
        assertEquals(3, queue.size());
        assertTrue(queue.peekFirst() >= now - 10_000);
    }

    @Test
    void reloadByOpsAndDataPackReload() throws Exception {
        config(100, 60, 20, false, "minecraft:zombie,1.0,false");
        FabricServer server = start("op", "guest");
        class_3222 guest = server.method_3760().method_14571().get(1);
        config(100, 60, 20, false, "minecraft:skeleton,1.0,false");
        // With the overworld queue removed, reload has to create a queue for each world rather
        // than only clear the ones that exist.
        CalmerNightsMain.worldSpawnTimestamps.remove(OVERWORLD);
        // A level-0 source cannot reach the reload literal, so the dispatcher throws and the
        // zombie settings stay.
        assertThrows(IllegalArgumentException.class,
                () -> server.dispatcher.execute("calmernights reload", new class_2168(server, 0, text -> guest.chat.add(text.getString()))));
        assertTrue(CalmerNightsConfig.MOB_SPAWN.mobSettings.containsKey(class_2960.method_12829("minecraft:zombie")));

        server.runCommand("calmernights reload");
        assertEquals(List.of(class_2960.method_12829("minecraft:skeleton")), List.copyOf(CalmerNightsConfig.MOB_SPAWN.mobSettings.keySet()));
        assertTrue(CalmerNightsMain.worldSpawnTimestamps.get(OVERWORLD).isEmpty(), "every world has a queue");
        // The op's second chat line is the reset notice, and the guest gets nothing.
        assertEquals(List.of("§a[CalmerNights] §fAll spawn queues reset, settings reloaded"), chat(server, 0).subList(1, 2));
        assertTrue(guest.chat.isEmpty());
        assertTrue(server.console.contains("§a[CalmerNights] §fConfiguration successfully reloaded!"));

        config(100, 60, 20, false, "minecraft:creeper,1.0,false");
        CalmerNightsMain.worldSpawnTimestamps.get(OVERWORLD).add(System.currentTimeMillis());
        // A data pack reload also rereads the file and empties the queue, adding one line to the
        // op's chat for 3 in all.
        server.runCommand("reload");
        assertTrue(CalmerNightsConfig.MOB_SPAWN.mobSettings.containsKey(class_2960.method_12829("minecraft:creeper")));
        assertTrue(CalmerNightsMain.worldSpawnTimestamps.get(OVERWORLD).isEmpty());
        assertEquals(3, chat(server, 0).size());

        Files.writeString(CONFIG, "{\"mobSpawn\": {\"mobEntries\": [\"minecraft:zombie,1.0\"");
        assertEquals(0, server.runCommand("calmernights reload"), "a config that fails to parse is no success");
        assertTrue(server.console.contains("§c[CalmerNights] §fReload failed, see the console"));
    }

    @Test
    void debugReportsToPlayersInTheWorldOnlyWhenOn() throws Exception {
        config(1, 60, 1, true, "minecraft:zombie,1.0,false");
        FabricServer server = start("watcher");
        server.spawn("minecraft:zombie", "natural");
        server.spawn("minecraft:zombie", "natural");
        List<String> chat = chat(server, 0);
        assertEquals("[CalmerNights] Debug is enabled. Let's start monitoring mob spawns.", chat.get(0));
        // With spawnsPerWindow 1, each attempt first reports the cooldown: an empty window before
        // the first attempt, and a full 1/1 window right after it. The 59 or 60 allows for whether
        // a second has ticked over.
        assertEquals("[CalmerNights] Cooldown: ready (no recent spawns in window)", chat.get(1));
        assertEquals("[CalmerNights] Spawn Zombie (chance: 100%). Total mobs in the world: 0/1", chat.get(2));
        assertTrue(chat.get(3).matches("\\[CalmerNights] Cooldown: (59|60) sec until next allowed \\(since last = 0 sec, window 1/1\\)"), chat.get(3));
        // The second attempt still prints its spawn line at 1/1 before the cap message refuses it.
        assertEquals("[CalmerNights] Spawn Zombie (chance: 100%). Total mobs in the world: 1/1", chat.get(4));
        assertEquals("[CalmerNights] §cThe maximum number of hostile mobs in the world has been reached!", chat.get(5));

        config(1, 60, 1, false, "minecraft:zombie,1.0,false");
        // start reloads the file, so this server sees debugMode false and sends no lines, not even
        // the greeting.
        FabricServer quiet = start("watcher");
        quiet.spawn("minecraft:zombie", "natural");
        assertTrue(chat(quiet, 0).isEmpty());
    }
}
