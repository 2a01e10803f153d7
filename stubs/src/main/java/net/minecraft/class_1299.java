package net.minecraft;

/** Stand-in for Minecraft's entity type (intermediary name): one object per id, kept in class_7923's registry. */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> field_6097 = byId("minecraft:player");
    private final class_2960 id;

    private class_1299(class_2960 id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_1297> class_1299<T> byId(String id) {
        return (class_1299<T>) class_7923.field_41177.register(class_2960.method_12829(id), class_1299::new);
    }

    /** The path as words: minecraft:zombie_villager reads "Zombie villager". */
    public class_2561 method_5897() {
        String words = id.getPath().replace('_', ' ');
        return class_2561.method_43470(Character.toUpperCase(words.charAt(0)) + words.substring(1));
    }
}
