/*
 * Holds the mod's entry point and the spawn-limiting rules, all read from CalmerNightsConfig. Each
 * loaded world gets an empty timestamp deque in a shared concurrent map. checkSpawnRateLimit and
 * millisUntilNextAllowed treat that deque as a sliding window of recent spawns.
 * canSpawnHostileMob, countConfiguredHostileMobs and getMobSpawnChance look mob types up by
 * registry id in the parsed mob settings, so the config must be loaded and parsed first, which
 * onInitialize does before registering anything.
 */
package org.tordania.calmernights.client;

import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5575;
import net.minecraft.class_7923;

import org.tordania.calmernights.client.config.CalmerNightsConfig;

public class CalmerNightsMain implements ModInitializer {
    
    public static final String MODID = "calmernights";
    /**
     * Keyed by world id; each deque holds spawn times in epoch milliseconds, oldest at the head.
     * Entries are created on world load and are only emptied, never removed, by a reload.
     */
    public static final Map<class_2960, Deque<Long>> worldSpawnTimestamps = new ConcurrentHashMap<>();
    
    @Override
    public void onInitialize() {
        CalmerNightsConfig.load();
        // Parsed here and again at server start, so mobSettings is filled before spawn checks read
        // it.
        CalmerNightsConfig.MOB_SPAWN.parseMobEntries();
        ServerWorldEvents.LOAD.register((server, world) -> {
            class_2960 worldId = world.method_27983().method_29177();
            // computeIfAbsent keeps an existing deque, so loading a world again does not reset its
            // window.
            worldSpawnTimestamps.computeIfAbsent(worldId, k -> new ConcurrentLinkedDeque<>());
        });
        
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            CalmerNightsConfig.MOB_SPAWN.parseMobEntries();
        });
        
        CalmerNightsDebug.register();
        CalmerNightsReloader.register();
    }
    
    public static int getMaxHostileMobs() {
        return CalmerNightsConfig.GENERAL.maxHostileMobs;
    }
    
    public static int getSpawnCooldownSeconds() {
        return CalmerNightsConfig.GENERAL.spawnCooldown;
    }
    
    public static int getSpawnsPerWindow() {
        return CalmerNightsConfig.GENERAL.spawnsPerWindow;
    }
    
    public static boolean isDebugEnabled() {
        return CalmerNightsConfig.GENERAL.debugMode;
    }
    
    public static int countConfiguredHostileMobs(class_3218 world) {
        // With no configured mobs nothing can match, so the world scan is skipped and 0 returned.
        if (CalmerNightsConfig.MOB_SPAWN == null || CalmerNightsConfig.MOB_SPAWN.mobSettings == null || CalmerNightsConfig.MOB_SPAWN.mobSettings.isEmpty()) {
            return 0;
        }
        List<? extends class_1309> livingEntities = world.method_18198(
            class_5575.method_31795(class_1309.class),
            living -> {
                if (living == null) return false;
                if (living.method_31481()) return false;
                if (living.method_29504()) return false;
                // Entities of type field_6097 are never counted, even if that type is listed in
                // the config.
                if (living.method_5864() == class_1299.field_6097) return false;
                class_2960 mobId = class_7923.field_41177.method_10221(living.method_5864());
                if (mobId == null) return false;
                return CalmerNightsConfig.MOB_SPAWN.mobSettings.containsKey(mobId);
            }
        );
        // The count covers the whole world rather than an area, and the scan is redone on every
        // call.
        return livingEntities.size();
    }
    
    /**
     * Проверка per‑world rate limit.
     * Возвращает true, если в текущем окне ещё можно спавнить (счётчик < лимита),
     * и НЕ добавляет новое событие в очередь.
     */
    public static boolean checkSpawnRateLimit(Deque<Long> timestamps) {
        long now = System.currentTimeMillis();
        long windowMillis = TimeUnit.SECONDS.toMillis(getSpawnCooldownSeconds());
        // Example: cooldown 60 s and 3 spawns per window, deque at now-70 s, now-30 s, now-10 s.
        // The first entry is older than windowStart and is dropped; size 2 < 3, so the result is
        // true.
        long windowStart = now - windowMillis;
        
        // Чистим старые события
        while (!timestamps.isEmpty()) {
            Long t = timestamps.peekFirst();
            // Eviction stops at the first in-window entry, which relies on timestamps being in
            // ascending order from head to tail.
            if (t == null || t >= windowStart) break;
            timestamps.pollFirst();
        }
        
        // Если есть место — пускаем
        return timestamps.size() < getSpawnsPerWindow();
    }

    /**
     * Возвращает, сколько миллисекунд осталось до того момента,
     * когда можно будет выполнить следующий спавн в рамках текущего окна.
     * 0 — значит можно прямо сейчас.
     */
    public static long millisUntilNextAllowed(Deque<Long> timestamps) {
        if (timestamps == null) return 0;
        long now = System.currentTimeMillis();
        long windowMillis = TimeUnit.SECONDS.toMillis(getSpawnCooldownSeconds());

        // Если ещё не исчерпан лимит — можно прямо сейчас
        if (timestamps.size() < getSpawnsPerWindow()) return 0;

        // Иначе ждём, пока самый старый выпадет из окна времени
        Long first = timestamps.peekFirst();
        if (first == null) return 0;
        // Example: limit 3 reached, window 60 s, oldest at now-50 s gives 60000 - 50000 = 10000
        // ms. Stale entries are not evicted here, so an oldest entry already outside the window
        // yields a negative wait, which is clamped to 0.
        long wait = (first + windowMillis) - now;
        return Math.max(0, wait);
    }
    
    public static boolean canSpawnHostileMob(class_1299<?> type, class_1937 world) {
        class_2960 mobId = class_7923.field_41177.method_10221(type);
        CalmerNightsConfig.MobSpawnSettings settings = CalmerNightsConfig.MOB_SPAWN.mobSettings.get(mobId);
        if (settings == null) return false;
        
        // Day time wraps every 24000 ticks and night is 13000 through 23000 inclusive, so time
        // 37000 maps to 13000 and counts as night.
        long timeOfDay = world.method_8532() % 24000;
        boolean isNight = timeOfDay >= 13000 && timeOfDay <= 23000;
        if (!isNight && settings.nightOnly()) return false;
        
        // The configured chance, e.g. 0.25, is compared against a draw from the world's random
        // source; the spawn passes when the draw is at most that value.
        return world.method_8409().method_43057() <= (float) settings.spawnChance();
    }
    
    public static boolean isConfiguredHostileMob(class_1299<?> type) {
        class_2960 mobId = class_7923.field_41177.method_10221(type);
        return CalmerNightsConfig.MOB_SPAWN.mobSettings.containsKey(mobId);
    }
    
    public static float getMobSpawnChance(class_1299<?> type) {
        class_2960 mobId = class_7923.field_41177.method_10221(type);
        CalmerNightsConfig.MobSpawnSettings settings = CalmerNightsConfig.MOB_SPAWN.mobSettings.get(mobId);
        // Unconfigured types report 0, which the debug message prints as 0%.
        return settings != null ? (float)settings.spawnChance() : 0;
    }
}
