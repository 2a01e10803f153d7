package net.minecraft;

/** Stand-in for Minecraft's world (intermediary name): its key, day time and random source. */
public class class_1937 {
    private final class_5321<class_1937> key;
    private final class_5819 random = new class_5819();
    private long dayTime;

    public class_1937(class_2960 id) {
        this.key = new class_5321<>(id);
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_8532() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public class_5819 method_8409() {
        return random;
    }
}
