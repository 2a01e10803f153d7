/*
 * Reports the spawn-limiting state to players and the log while debug mode is on. At server start
 * it announces that monitoring has begun. Each onNaturalSpawnCheck call reads the world's
 * timestamp deque from CalmerNightsMain and prints three things: the remaining rate-limit wait,
 * the mob type's configured chance, and the count of configured mobs against the cap. broadcast
 * reaches only the players of that one world, while broadcastToAll reaches every online player,
 * and both also write to the log.
 */
package org.tordania.calmernights.client;

import java.util.Deque;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CalmerNightsDebug {
    private static final Logger LOGGER = LoggerFactory.getLogger("CalmerNights/Debug");
    
    private CalmerNightsDebug() {}
    
    /**
     * Called from CalmerNightsMain.onInitialize after the config has been loaded, so the debug
     * flag is readable by the time the server starts.
     */
    public static void register() {
        // Регистрируем событие запуска сервера для первого сообщения
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            if (CalmerNightsMain.isDebugEnabled()) {
                broadcastToAll(server, "Debug is enabled. Let's start monitoring mob spawns.");
            }
        });
    }
    
    /**
     * Only reads the shared deque: it neither evicts stale timestamps nor records this spawn, so
     * the window count shown can include entries already older than the window.
     */
    public static void onNaturalSpawnCheck(class_3218 world, class_1299<?> entityType, class_3730 reason) {
        if (!CalmerNightsMain.isDebugEnabled()) return;
        
        // Получаем идентификатор мира
        class_2960 worldId = world.method_27983().method_29177();
        Deque<Long> timestamps = CalmerNightsMain.worldSpawnTimestamps.get(worldId);
        
        // Debug: оставшееся время до снятия rate‑лимита в этом мире
        if (timestamps == null || timestamps.isEmpty()) {
            broadcast(world, "Cooldown: ready (no recent spawns in window)");
        } else {
            long remainMs = CalmerNightsMain.millisUntilNextAllowed(timestamps);
            // Example: 1500 ms left gives (1500 + 999) / 1000 = 2 sec, and 0 ms stays 0.
            long remainSec = (remainMs + 999) / 1000; // округление вверх до секунды

            Long last = timestamps.peekLast();
            // The newest timestamp sits at the tail; null can only come from the deque emptying
            // after the isEmpty check, and is then shown as a dash.
            long sinceLastSec = (last == null) ? -1 : (System.currentTimeMillis() - last) / 1000;

            broadcast(world, String.format(
                "Cooldown: %d sec until next allowed (since last = %s, window %d/%d)",
                remainSec,
                (sinceLastSec < 0 ? "—" : sinceLastSec + " sec"),
                timestamps.size(),
                CalmerNightsMain.getSpawnsPerWindow()
            ));
        }
        
        int hostileMobsCount = CalmerNightsMain.countConfiguredHostileMobs(world);
        float spawnChance = CalmerNightsMain.getMobSpawnChance(entityType);
        
        broadcast(world, String.format(
            "Spawn %s (chance: %.0f%%). Total mobs in the world: %d/%d",
            entityType.method_5897().getString(),
            spawnChance * 100,
            hostileMobsCount,
            CalmerNightsMain.getMaxHostileMobs()
        ));
        
        // Reaching the cap exactly also triggers the warning, since the test is >=; §c colours it
        // red in chat.
        if (hostileMobsCount >= CalmerNightsMain.getMaxHostileMobs()) {
            broadcast(world, "§cThe maximum number of hostile mobs in the world has been reached!");
        }
    }
    
    private static void broadcast(class_3218 world, String message) {
        class_2561 text = class_2561.method_43470("[CalmerNights] " + message);
        // The predicate accepts every player and the limit is Integer.MAX_VALUE, so all players of
        // this world get the message and players in other worlds do not.
        List<class_3222> players = world.method_47540(p -> true, Integer.MAX_VALUE);
        for (class_3222 player : players) {
            player.method_7353(text, false);
        }
        LOGGER.info("[CalmerNights] {}", message);
    }
    
    private static void broadcastToAll(MinecraftServer server, String message) {
        class_2561 text = class_2561.method_43470("[CalmerNights] " + message);
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_7353(text, false);
        }
        LOGGER.info("[CalmerNights] {}", message);
    }
}
