package net.minecraft;

/** Stand-in for Minecraft's type filter (intermediary name): picks the instances of one class. */
public class class_5575<B, T extends B> {
    private final Class<T> type;

    private class_5575(Class<T> type) {
        this.type = type;
    }

    public static <B, T extends B> class_5575<B, T> method_31795(Class<T> type) {
        return new class_5575<>(type);
    }

    /** The value as T, or null when it is not one. */
    public T downcast(B value) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
