package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's server player: a name and permission level; its chat is kept and printed. */
public class ServerPlayer {
    public final List<String> chat = new CopyOnWriteArrayList<>();
    private final String name;
    private final int permissionLevel;

    public ServerPlayer(String name, int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        System.out.println("[" + name + "'s chat] " + message.getString());
    }

    /**
     * Ignores overlay; Minecraft shows such a message above the hotbar instead of in chat.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        sendSystemMessage(message);
    }
}
