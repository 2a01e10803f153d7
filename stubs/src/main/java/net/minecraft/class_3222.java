package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's server player (intermediary name): a name and permission level; its chat is kept and printed. */
public class class_3222 extends class_1309 {
    public final List<String> chat = new CopyOnWriteArrayList<>();
    private final String name;
    private final int permissionLevel;

    public class_3222(String name, int permissionLevel) {
        super(class_1299.field_6097);
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
        System.out.println("[" + name + "'s chat] " + message.getString());
    }
}
