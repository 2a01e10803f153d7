package net.minecraft;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's world under its intermediary name; the state is Level's. */
public class class_1937 extends Level {
    private final class_5321<class_1937> key;

    public class_1937(class_2960 id) {
        super(id, new class_5819());
        this.key = new class_5321<>(id);
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_8532() {
        return getDayTime();
    }

    public class_5819 method_8409() {
        return (class_5819) getRandom();
    }
}
