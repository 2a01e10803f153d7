/*
 * Prints spawn diagnostics to players and the server console when the configured debug flag is on.
 * On server start it announces itself to every online player. On each spawn position check in a
 * server level it reports the time left in that world's spawn window, the chance configured for
 * the mob type, and the count of configured mobs against the cap. It only reads the timestamp
 * queues and config that CalmerNightsMain exposes, and it never changes a spawn's outcome.
 */
package org.tordania.calmernights;

import java.util.Queue;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CalmerNightsMain.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CalmerNightsDebug {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (isDebugEnabled()) {
            broadcastToAll(event.getServer(), "Debug is enabled. Let's start monitoring mob spawns.");
        }
    }

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.PositionCheck event) {
        // Client-side levels are skipped, and the pattern variable gives the ServerLevel used
        // below for counting and messaging.
        if (!isDebugEnabled() || !(event.getEntity().level() instanceof ServerLevel level)) return;

        EntityType<?> type = event.getEntity().getType();
        ResourceLocation entityId = EntityType.getKey(type);
        ResourceLocation worldId = level.dimension().location();
        Queue<Long> timeQueue = CalmerNightsMain.worldSpawnTimestamps.get(worldId);
        if (timeQueue != null && !timeQueue.isEmpty()) {
            // The head is the oldest timestamp still held for this world, because allowed spawns
            // are appended at the tail; with a 60 second cooldown and a head 45 seconds old, the
            // message shows 15.
            long last = timeQueue.peek();
            long now = System.currentTimeMillis();
            long sec = TimeUnit.MILLISECONDS.toSeconds(now - last);

            broadcast(level, String.format("Cooldown from last spawn: %d sec", CalmerNightsMain.getSpawnCooldownSeconds() - sec));
        }
        int count = CalmerNightsMain.countConfiguredHostileMobs(level);
        // Types absent from the mob settings report a chance of 0, shown as 0%.
        float chance = CalmerNightsMain.getMobSpawnChance(type);

        broadcast(level, String.format("Spawn %s (chance: %.0f%%). Total mobs in the world: %d/%d",
                type.getDescription().getString(), chance * 100,
                count, CalmerNightsMain.getMaxHostileMobs()));
        if (count >= CalmerNightsMain.getMaxHostileMobs()) {
            broadcast(level, "§cThe maximum number of hostile mobs in the world has been reached!");
        }
    }

    private static boolean isDebugEnabled() {
        return CalmerNightsMain.isDebugEnabled();
    }

    private static void broadcast(ServerLevel level, String message) {
        Component text = Component.literal("[CalmerNights] " + message);
        // Only players in this level receive the message, and the console gets one copy.
        for (ServerPlayer player : level.getPlayers(p -> true)) {
            player.sendSystemMessage(text);
        }
        level.getServer().sendSystemMessage(text);
    }

    private static void broadcastToAll(MinecraftServer server, String message) {
        Component text = Component.literal("[CalmerNights] " + message);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(text);
        }
        server.sendSystemMessage(text);
    }
}
