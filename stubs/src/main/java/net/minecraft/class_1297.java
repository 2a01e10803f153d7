package net.minecraft;

/** Stand-in for Minecraft's entity (intermediary name): its type and whether it was removed. */
public class class_1297 {
    private final class_1299<?> type;
    private boolean removed;

    public class_1297(class_1299<?> type) {
        this.type = type;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public boolean method_31481() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
