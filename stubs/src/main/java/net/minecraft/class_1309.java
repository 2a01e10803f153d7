package net.minecraft;

/** Stand-in for Minecraft's living entity (intermediary name): an entity that can die. */
public class class_1309 extends class_1297 {
    private boolean dead;

    public class_1309(class_1299<?> type) {
        super(type);
    }

    public boolean method_29504() {
        return dead;
    }

    public void kill() {
        dead = true;
    }
}
