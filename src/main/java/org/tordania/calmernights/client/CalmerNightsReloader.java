/*
 * Provides the /calmernights reload command for permission level 3, and reruns the same reload
 * when the server starts and after each data pack reload. A reload reads the config file, reparses
 * mob entries and empties every world's spawn timestamp deque, so rate-limit windows restart from
 * nothing. Success and failure are both sent to online players at level 3. The command also
 * reports to its caller using the boolean result.
 */
package org.tordania.calmernights.client;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.tordania.calmernights.client.config.CalmerNightsConfig;

public final class CalmerNightsReloader {
    
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(LiteralArgumentBuilder.<class_2168>literal("calmernights")
                .then(class_2170.method_9247("reload")
                    .requires(src -> src.method_9259(3))
                    .executes(ctx -> {
                        // False means reloadConfig has already caught and reported the error;
                        // returning 0 marks the command as failed.
                        if (!reloadConfig(ctx.getSource().method_9211())) {
                            ctx.getSource().method_9213(class_2561.method_43470("§c[CalmerNights] §fReload failed, see the console"));
                            return 0;
                        }
                        ctx.getSource().method_9226(() -> 
                            class_2561.method_43470("§a[CalmerNights] §fConfiguration successfully reloaded!"), 
                            true
                        );
                        return 1;
                    })
                )
            );
        });
        
        ServerLifecycleEvents.SERVER_STARTED.register(CalmerNightsReloader::reloadConfig);
        // The success flag is ignored, so the config is reloaded even after a failed data pack
        // reload.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            reloadConfig(server);
        });
    }
    
    private static boolean reloadConfig(MinecraftServer server) {
        try {
            if (!CalmerNightsConfig.load()) {
                // Thrown so that an unreadable file takes the same catch path as any other error,
                // ending with the message and false.
                throw new IllegalStateException("the config file could not be read");
            }
            CalmerNightsConfig.MOB_SPAWN.parseMobEntries();
            // Полностью очищаем и пересоздаём структуры данных для всех миров
            CalmerNightsMain.worldSpawnTimestamps.forEach((worldId, queue) -> queue.clear());
            for (class_3218 world : server.method_3738()) {
                class_2960 id = world.method_27983().method_29177();
                // Each currently loaded world is then guaranteed a deque, and one is added for any
                // world that has none.
                Deque<Long> queue = CalmerNightsMain.worldSpawnTimestamps.computeIfAbsent(id, k -> new ConcurrentLinkedDeque<>());
                queue.clear();
            }

            class_2561 ok = class_2561.method_43470("§a[CalmerNights] §fAll spawn queues reset, settings reloaded");
            server.method_3760().method_14571().stream()
                .filter(p -> p.method_5687(3))
                .forEach(p -> p.method_7353(ok, false));
            return true;
        } catch (Exception e) {
            // Failures reach only level 3 players and the stack trace; the command reports the
            // failure.
            class_2561 err = class_2561.method_43470("§c[CalmerNights] §fReload error: " + e.getMessage());
            // The text comes from getMessage, which may be null, in which case it reads "Reload
            // error: null".
            server.method_3760().method_14571().forEach(p -> {
                if (p.method_5687(3)) {
                    p.method_7353(err, false);
                }
            });
            e.printStackTrace();
            return false;
        }
    }
}
