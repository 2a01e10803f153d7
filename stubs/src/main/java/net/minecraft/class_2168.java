package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's command source under its intermediary name; the rules are CommandSourceStack's. */
public class class_2168 extends CommandSourceStack {
    /**
     * Minecraft's command source also carries a position, rotation, level, entity and name; this
     * one keeps only the server, the permission level and where replies go.
     */
    public class_2168(MinecraftServer server, int permissionLevel, Consumer<Component> output) {
        super(server, permissionLevel, output);
    }

    public boolean method_9259(int level) {
        return hasPermission(level);
    }

    public MinecraftServer method_9211() {
        return getServer();
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        sendSuccess(message::get, broadcastToOps);
    }

    public void method_9213(class_2561 message) {
        sendFailure(message);
    }
}
