package org.tordania.calmernights.mixin;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.tordania.calmernights.client.CalmerNightsMain;

/**
 * Mixin that records successful spawns in CalmerNightsMain.worldSpawnTimestamps.
 *
 * Injects at RETURN of spawnEntity and spawnNewEntityAndPassengers and reads the
 * boolean return value so only successful spawns are recorded.
 */
@Mixin(class_3218.class)
abstract class ServerWorldMixin {

    /**
     * Injected at RETURN so the boolean result is known and failed spawns are not counted.
     */
    @Inject(method = "spawnEntity", at = @At("RETURN"), cancellable = false)
    private void calmernights$recordSuccessfulSpawn_spawnEntity(class_1297 entity,
                                                            CallbackInfoReturnable<Boolean> cir) {
        // entity spawn returned false -> nothing to record
        if (!cir.getReturnValue()) return;

        // Record spawn for the mod's configured hostile mobs only
        calmernights$record(entity);
    }

    @Inject(method = "spawnNewEntityAndPassengers", at = @At("RETURN"), cancellable = false)
    private void calmernights$recordSuccessfulSpawn_new(class_1297 entity,
                                                        CallbackInfoReturnable<Boolean> cir) {
        // entity spawn returned false -> nothing to record
        if (!cir.getReturnValue()) return;

        // Record spawn for the mod's configured hostile mobs only
        calmernights$record(entity);
    }

    // Helper to perform the recording
    private void calmernights$record(class_1297 entity) {
        // The cast goes through Object because the mixin class is unrelated to the target type at
        // compile time.
        class_3218 world = (class_3218)(Object)this;

        // Only count the mod's configured hostile mobs
        class_1299<?> type = entity.method_5864();
        if (!CalmerNightsMain.isConfiguredHostileMob(type)) return;

        // Grab the per-world deque for this world's id
        class_2960 worldId = world.method_27983().method_29177();
        // Created on first use; SpawnRestrictionMixin reads the same deque and creates it the same
        // way.
        Deque<Long> q = CalmerNightsMain.worldSpawnTimestamps
                .computeIfAbsent(worldId, k -> new ConcurrentLinkedDeque<>());

        // Record successful spawn timestamp
        long now = System.currentTimeMillis();
        // Times are appended in call order, so the head is the oldest and pruning stops at the
        // first in-window entry. With a 10 s cooldown the window is 10000 ms: an entry 10001 ms
        // old is dropped, and one 10000 ms old stays.
        q.addLast(now);

        // Drop entries older than the spawn cooldown window
        long windowMs = CalmerNightsMain.getSpawnCooldownSeconds() * 1000L;
        while (!q.isEmpty() && (now - q.peekFirst()) > windowMs) q.pollFirst();
    }
}
