/*
 * Limits natural spawns of the mob types listed in the mod's config, per dimension. Each spawn
 * position check for a listed type with a non-excluded spawn reason passes three gates in order: a
 * cap on how many listed mobs exist in the level, a sliding-window rate limit kept in a
 * per-dimension queue of allowed-spawn times, and a per-type roll that may also require night. A
 * failing gate denies the check, and a passing one appends the current time to that dimension's
 * queue, which the debug and reload code also read or clear.
 */
package org.tordania.calmernights;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.tordania.calmernights.config.CalmerNightsConfig;

@Mod(CalmerNightsMain.MODID)
public class CalmerNightsMain {
    public static final String MODID = "calmernights";
    /**
     * Keyed by dimension id; each queue holds epoch-millisecond times of allowed spawns in the
     * order they were added, so the head is the oldest.
     */
    public static final Map<ResourceLocation, Queue<Long>> worldSpawnTimestamps = new ConcurrentHashMap<>();

    public CalmerNightsMain() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CalmerNightsConfig.SPEC, "calmernights.toml");
    }

    public static int getMaxHostileMobs() {
        return CalmerNightsConfig.GENERAL.maxHostileMobs.get();
    }

    public static int getSpawnCooldownSeconds() {
        return CalmerNightsConfig.GENERAL.spawnCooldown.get();
    }

    public static int getSpawnsPerWindow() {
        return CalmerNightsConfig.GENERAL.spawnsPerWindow.get();
    }

    public static boolean isDebugEnabled() {
        return CalmerNightsConfig.GENERAL.debugMode.get();
    }

    private static boolean checkSpawnRateLimit(Queue<Long> timestamps) {
        long currentTime = System.currentTimeMillis();
        // Entries older than this cutoff are dropped from the head; with a 30 second cooldown and
        // 3 spawns per window, a fourth spawn within any 30 seconds is refused until the oldest
        // entry ages out.
        long cutoffTime = currentTime - TimeUnit.SECONDS.toMillis(getSpawnCooldownSeconds());

        // Pruning stops at the first entry still inside the window, which works because entries
        // are appended in time order.
        while (!timestamps.isEmpty()) {
            Long timestamp = timestamps.peek();
            if (timestamp == null || timestamp >= cutoffTime) {
                break;
            }
            timestamps.poll();
        }

        return timestamps.size() < getSpawnsPerWindow();
    }

    public static int countConfiguredHostileMobs(ServerLevel world) {
        int count = 0;
        // Every entity of a listed type is counted, whatever its spawn reason, so spawner or
        // command mobs also use up the cap.
        for (Entity entity : world.getAllEntities()) {
            ResourceLocation entityId = EntityType.getKey(entity.getType());
            if (CalmerNightsConfig.MOB_SPAWN.mobSettings.containsKey(entityId)) {
                count++;
            }
        }
        return count;
    }

    private static boolean checkSpawnConditions(EntityType<?> type, ServerLevel world, Queue<Long> timestamps) {
        // The cap is tested before the rate limit, so a capped level returns without pruning the
        // queue.
        if (countConfiguredHostileMobs(world) >= getMaxHostileMobs()) {
            return false;
        }

        if (!checkSpawnRateLimit(timestamps)) {
            return false;
        }

        return canSpawnHostileMob(type, world, 0, 0, 0);
    }

    private static boolean canSpawnHostileMob(EntityType<?> type, Level world, double x, double y, double z) {
        ResourceLocation entityId = EntityType.getKey(type);
        CalmerNightsConfig.MobSpawnSettings settings = CalmerNightsConfig.MOB_SPAWN.mobSettings.get(entityId);

        if (settings == null) {
            return false;
        }

        // Day time keeps growing across days, so the remainder gives the time of day; 37000 gives
        // 13000, the first tick counted as night here.
        long time = world.getDayTime() % 24000L;

        boolean isNight = time >= 13000 && time <= 23000;
        if (!isNight && settings.nightOnly()) {
            return false;
        }

        // Passes when a float drawn from [0, 1) is at or below the chance, so a chance of 1.0
        // always passes.
        return world.getRandom().nextFloat() <= settings.spawnChance();
    }

    public static boolean isConfiguredHostileMob(EntityType<?> type) {
        ResourceLocation entityId = EntityType.getKey(type);
        return CalmerNightsConfig.MOB_SPAWN.mobSettings.containsKey(entityId);
    }

    public static float getMobSpawnChance(EntityType<?> type) {
        ResourceLocation entityId = EntityType.getKey(type);
        CalmerNightsConfig.MobSpawnSettings settings = CalmerNightsConfig.MOB_SPAWN.mobSettings.get(entityId);
        return settings != null ? (float) settings.spawnChance() : 0.0f;
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onServerStarted(ServerStartedEvent event) {
            // Calls parseMobEntries on server start; the reloader's start handler does the same.
            CalmerNightsConfig.MOB_SPAWN.parseMobEntries();
        }

        @SubscribeEvent
        public static void onWorldLoad(LevelEvent.Load event) {
            if (event.getLevel() instanceof ServerLevel serverWorld) {
                ResourceLocation worldId = serverWorld.dimension().location();
                // The spawn handler also creates queues on demand, so this only creates them in
                // advance.
                worldSpawnTimestamps.computeIfAbsent(worldId, k -> new ConcurrentLinkedQueue<>());
            }
        }

        @SubscribeEvent public static void onMobSpawnAttempt(MobSpawnEvent.PositionCheck event) {
            Entity entity = event.getEntity();
            Level level = entity.level();
            EntityType<?> type = entity.getType();

            if (!(level instanceof ServerLevel serverLevel)) {
                return;
            }

            // Reasons are compared by enum name, so any reason not named in this list goes through
            // the limits.
            String reason = event.getSpawnReason().name();

            // Only natural spawns are limited
            if (reason.equals("COMMAND") ||
                    reason.equals("STRUCTURE") ||
                    reason.equals("SPAWNER") ||
                    reason.equals("SPAWN_EGG") ||
                    reason.equals("MOB_SUMMONED") ||
                    reason.equals("TRIAL_SPAWNER") ||
                    reason.equals("BREEDING")
            ) {
                return;
            }

            ResourceLocation entityId = EntityType.getKey(type);
            if (!CalmerNightsConfig.MOB_SPAWN.mobSettings.containsKey(entityId)) {
                return;
            }

            ResourceLocation worldId = serverLevel.dimension().location();

            Queue<Long> timestamps = worldSpawnTimestamps.computeIfAbsent(
                    worldId,
                    k -> new ConcurrentLinkedQueue<>()
            );

            boolean shouldCancel = !checkSpawnConditions(type, serverLevel, timestamps);

            if (shouldCancel) {
                // A denied check records no timestamp, so only allowed spawns count toward the
                // rate window.
                event.setResult(Result.DENY);
            } else {
                timestamps.add(System.currentTimeMillis());
            }
        }
    }
}
