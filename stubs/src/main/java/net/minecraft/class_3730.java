package net.minecraft;

/** Stand-in for Minecraft's spawn reason (intermediary name): natural, chunk generation and command. */
public enum class_3730 {
    field_16459("natural"), field_16472("chunk_generation"), field_16462("command");

    private final String name;

    class_3730(String name) {
        this.name = name;
    }

    public static class_3730 byName(String name) {
        for (class_3730 reason : values()) {
            if (reason.name.equals(name)) {
                return reason;
            }
        }
        throw new IllegalArgumentException("Unknown spawn reason: " + name);
    }
}
