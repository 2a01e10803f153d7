/*
 * Hooks the head of class_1317.canSpawn and can force it to return false for the mod's configured
 * hostile types in a class_3218 world, for two spawn reasons only. Three checks run in order: a
 * cap on the world's count of configured hostile mobs, a rate limit on the per-world timestamp
 * deque that ServerWorldMixin fills on successful spawns, and the per-mob settings. If none of
 * them denies the spawn, no return value is set and the game's own check runs unchanged.
 */
package org.tordania.calmernights.mixin;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.class_1299;
import net.minecraft.class_1317;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.tordania.calmernights.client.CalmerNightsDebug;
import org.tordania.calmernights.client.CalmerNightsMain;

@Mixin(class_1317.class)
public abstract class SpawnRestrictionMixin {

    /**
     * cancellable must be true for setReturnValue to end canSpawn early with that value.
     */
    @Inject(method = "canSpawn", at = @At("HEAD"), cancellable = true)
    private static void calmernights$gateNaturalSpawn(
            class_1299<?> type,
            class_5425 access,
            class_3730 reason,
            class_2338 pos,
            class_5819 random,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // only for the server world
        if (!(access instanceof class_3218 world)) return;

        if (!CalmerNightsMain.isConfiguredHostileMob(type)) return;

        // Only gate these two spawn reasons
        if (reason != class_3730.field_16459 && reason != class_3730.field_16472) return;

        // Grab the per-world timestamps queue
        class_2960 worldId = world.method_27983().method_29177();
        // Uses the same world-id key as ServerWorldMixin, so the first check for a world creates
        // an empty deque that later successful spawns append to.
        Deque<Long> q = CalmerNightsMain.worldSpawnTimestamps
                .computeIfAbsent(worldId, k -> new ConcurrentLinkedDeque<>());

        // Debug info
        CalmerNightsDebug.onNaturalSpawnCheck(world, type, reason);

        // Deny if world has too many configured hostile mobs
        if (CalmerNightsMain.countConfiguredHostileMobs(world) >= CalmerNightsMain.getMaxHostileMobs()) {
            cir.setReturnValue(false);
            return;
        }

        // Deny if world hit rate limit
        if (!CalmerNightsMain.checkSpawnRateLimit(q)) {
            cir.setReturnValue(false);
            return;
        }

        // Final check - check mob settings
        if (!CalmerNightsMain.canSpawnHostileMob(type, world)) {
            cir.setReturnValue(false);
        }
    }
}
