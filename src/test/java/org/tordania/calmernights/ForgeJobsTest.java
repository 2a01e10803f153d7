/*
 * Runs the Forge build through a ForgeServer. Each test writes config/calmernights.toml and starts
 * a server. It then spawns mobs, sets the time, joins players or runs commands, and checks the
 * returned booleans, the mod's getters, CalmerNightsConfig.MOB_SPAWN and the overworld timestamp
 * queue. The config file and the mod's maps are static state that every test shares, so each test
 * writes the full config it needs before it starts a server.
 */
package org.tordania.calmernights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ForgeServer;

import org.junit.jupiter.api.Test;
import org.tordania.calmernights.config.CalmerNightsConfig;

/** The Forge build's jobs, started through the stand-in Forge server as the README's command does. */
class ForgeJobsTest {
    private static final Path CONFIG = Path.of("config", "calmernights.toml");

    /**
     * Mobs is pasted inside the array brackets as given, so each entry must already be quoted and
     * separated by commas; an empty string gives an empty list.
     */
    private static void config(int max, int cooldown, int perWindow, boolean debug, String mobs) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "[\"General Settings\"]\nmax_hostile_mobs = " + max + "\nspawn_cooldown = " + cooldown
                + "\nspawns_per_window = " + perWindow + "\ndebug_mode = " + debug
                + "\n[\"Mob Spawn Settings\"]\nmobs = [" + mobs + "]\n");
    }

    private static ForgeServer start() throws Exception {
        ForgeServer server = new ForgeServer();
        server.start();
        return server;
    }

    /**
     * This is the same queue object the mod uses for the overworld, so a test that clears or fills
     * it changes what the next spawn sees.
     */
    private static Queue<Long> overworldQueue() {
        return CalmerNightsMain.worldSpawnTimestamps.get(ResourceLocation.tryParse("minecraft:overworld"));
    }

    @Test
    void registersTheConfigWithDefaultsAndReadsTheFile() throws Exception {
        // With the file gone, start has to write the defaults that the next lines read back.
        Files.deleteIfExists(CONFIG);
        start();
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("[\"General Settings\"]") && written.contains("[\"Mob Spawn Settings\"]"));
        assertTrue(written.contains("max_hostile_mobs = 20") && written.contains("\"minecraft:phantom,0.1,true\""));
        assertEquals(10, CalmerNightsMain.getSpawnCooldownSeconds());

        // The file changes with no restart, and the getters are expected to return the new values.
        config(7, 30, 5, true, "");
        assertEquals(7, CalmerNightsMain.getMaxHostileMobs());
        assertEquals(30, CalmerNightsMain.getSpawnCooldownSeconds());
        assertEquals(5, CalmerNightsMain.getSpawnsPerWindow());
        assertTrue(CalmerNightsMain.isDebugEnabled());
        // A cap of 0 is out of range, so the getter gives 20, the default written above.
        config(0, 30, 5, true, "");
        assertEquals(20, CalmerNightsMain.getMaxHostileMobs(), "out of range reads as the default");
    }

    @Test
    void capBypassAndTimestamps() throws Exception {
        config(1, 60, 20, false, "\"minecraft:zombie,1.0,false\"");
        ForgeServer server = start();
        // With a cap of 1 and a chance of 1.0, the first natural zombie fills the cap; the second
        // is refused and leaves no timestamp.
        assertTrue(server.spawn("minecraft:zombie", "natural"));
        assertFalse(server.spawn("minecraft:zombie", "natural"), "at max_hostile_mobs");
        assertEquals(1, overworldQueue().size(), "only the allowed spawn is timestamped");
        // A command spawn passes even though the cap is full, and a cow passes because mobs has no
        // entry for it.
        assertTrue(server.spawn("minecraft:zombie", "command"));
        assertTrue(server.spawn("minecraft:cow", "natural"));
    }

    @Test
    void windowDeniesAndOldTimestampsArePruned() throws Exception {
        config(100, 60, 2, false, "\"minecraft:zombie,1.0,false\"");
        ForgeServer server = start();
        // Two spawns fill spawns_per_window = 2 inside the 60 s cooldown, so the third is refused.
        assertTrue(server.spawn("minecraft:zombie", "natural"));
        assertTrue(server.spawn("minecraft:zombie", "natural"));
        assertFalse(server.spawn("minecraft:zombie", "natural"), "window full");
        Queue<Long> queue = overworldQueue();
        // The queue now holds one timestamp 61 s old and one fresh one. The old one is pruned and
        // the spawn is allowed, so the fresh timestamp plus the new spawn leave 2.
        queue.clear();
        queue.add(System.currentTimeMillis() - 61_000);
        queue.add(System.currentTimeMillis());
        assertTrue(server.spawn("minecraft:zombie", "natural"));
        assertEquals(2, queue.size());
    }

    @Test
    void nightOnlyMob() throws Exception {
        config(100, 60, 20, false, "\"minecraft:phantom,1.0,true\"");
        ForgeServer server = start();
        // 25000 lies 1000 ticks into a second day and refuses the night-only phantom; 14000 lets
        // it spawn.
        server.setDayTime(24_000 + 1_000);
        assertFalse(server.spawn("minecraft:phantom", "natural"));
        server.setDayTime(14_000);
        assertTrue(server.spawn("minecraft:phantom", "natural"));
    }

    @Test
    void parsesEntriesAndReloadsForOps() throws Exception {
        // Only the zombie entry is kept, and its missing flag reads as night-only. Bad Id and the
        // chance abc are reported on stderr, and the creeper, which has only an id, is dropped.
        config(100, 60, 20, false, "\"minecraft:zombie,1.0\", \"Bad Id,0.5,false\", \"minecraft:husk,abc,false\", \"minecraft:creeper\"");
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Stderr is captured only around start, and finally restores it even if start throws.
        System.setErr(new PrintStream(errors, true));
        ForgeServer server;
        try {
            server = start();
        } finally {
            System.setErr(stderr);
        }
        assertTrue(errors.toString().contains("Invalid mob entry: Bad Id") && errors.toString().contains("Invalid mob entry: minecraft:husk"));
        assertEquals(1, CalmerNightsConfig.MOB_SPAWN.mobSettings.size());
        assertTrue(CalmerNightsConfig.MOB_SPAWN.mobSettings.get(ResourceLocation.tryParse("minecraft:zombie")).nightOnly());

        server.join("op", 3);
        server.join("guest", 0);
        ServerPlayer guest = server.getPlayerList().getPlayers().get(1);
        overworldQueue().add(System.currentTimeMillis());
        config(100, 60, 20, false, "\"minecraft:skeleton,0.5,false\"");
        // The guest joined second, at level 0, and cannot reach the reload literal, so the
        // dispatcher throws and the queue keeps its one timestamp.
        assertThrows(IllegalArgumentException.class,
                () -> server.dispatcher.execute("calmernights reload", new CommandSourceStack(server, 0, guest::sendSystemMessage)));
        assertEquals(1, overworldQueue().size());

        // Run as the console, reload empties the queue and replaces the mob list with the
        // skeleton. It messages the op once and the guest not at all.
        server.runCommand("calmernights reload");
        assertTrue(overworldQueue().isEmpty());
        assertEquals(ResourceLocation.tryParse("minecraft:skeleton"), CalmerNightsConfig.MOB_SPAWN.mobSettings.keySet().iterator().next());
        assertTrue(server.console.contains("§a[CalmerNights] §fAll spawn queues reset, settings reloaded"));
        assertTrue(server.console.contains("§a[CalmerNights] §fConfiguration successfully reloaded!"));
        assertEquals(1, server.getPlayerList().getPlayers().get(0).chat.size());
        assertTrue(guest.chat.isEmpty());

        // The mobs array never closes, so parsing fails.
        Files.writeString(CONFIG, "[\"Mob Spawn Settings\"]\nmobs = [\"minecraft:zombie,1.0\"\n");
        assertEquals(0, server.runCommand("calmernights reload"), "a config that fails to parse is no success");
        assertTrue(server.console.contains("§c[CalmerNights] §fReload failed, see the console"));
    }

    @Test
    void debugReportsToPlayersInTheLevelOnlyWhenOn() throws Exception {
        config(1, 60, 20, true, "\"minecraft:zombie,1.0,false\"");
        ForgeServer server = new ForgeServer();
        // Joining before start lets the player receive the greeting that is sent when debug is on.
        server.join("watcher", 0);
        ServerPlayer watcher = server.getPlayerList().getPlayers().get(0);
        server.start();
        server.spawn("minecraft:zombie", "natural");
        server.spawn("minecraft:zombie", "natural");
        assertEquals("[CalmerNights] Debug is enabled. Let's start monitoring mob spawns.", watcher.chat.get(0));
        // Each count is taken before the spawn. The first attempt reads 0/1; the second reads 1/1
        // and is then refused with the cap message.
        assertEquals("[CalmerNights] Spawn Zombie (chance: 100%). Total mobs in the world: 0/1", watcher.chat.get(1));
        assertTrue(watcher.chat.get(2).startsWith("[CalmerNights] Cooldown from last spawn: "));
        assertEquals("[CalmerNights] Spawn Zombie (chance: 100%). Total mobs in the world: 1/1", watcher.chat.get(3));
        assertEquals("[CalmerNights] §cThe maximum number of hostile mobs in the world has been reached!", watcher.chat.get(4));

        // With debug_mode false, a new server sends the player nothing, not even the greeting.
        config(1, 60, 20, false, "\"minecraft:zombie,1.0,false\"");
        ForgeServer quiet = new ForgeServer();
        quiet.join("watcher", 0);
        quiet.start();
        quiet.spawn("minecraft:zombie", "natural");
        assertTrue(quiet.getPlayerList().getPlayers().get(0).chat.isEmpty());
    }
}
