/*
 * Holds the mob and spawn reason for listeners, with a result that starts at DEFAULT.
 */
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraftforge.common.util.Result;

/** Stand-in for Forge's mob spawn events. */
public class MobSpawnEvent {

    /** Posted before a mob is placed; a DENY result stops the spawn. */
    public static class PositionCheck {
        private final Entity entity;
        private final EntitySpawnReason reason;
        private Result result = Result.DEFAULT;

        public PositionCheck(Entity entity, EntitySpawnReason reason) {
            this.entity = entity;
            this.reason = reason;
        }

        public Entity getEntity() {
            return entity;
        }

        public EntitySpawnReason getSpawnReason() {
            return reason;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }
}
