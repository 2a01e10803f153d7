package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;

/** Stand-in for Forge's level events. */
public class LevelEvent {

    /** Posted when a level is loaded. */
    public static class Load {
        private final Level level;

        public Load(Level level) {
            this.level = level;
        }

        public Level getLevel() {
            return level;
        }
    }
}
