package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's command source (intermediary name): who runs a command, at what level, and where replies go. */
public class class_2168 {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, int permissionLevel, Consumer<class_2561> output) {
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    /** The reply goes to the source only; the stand-in tells no other operators. */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        output.accept(message.get());
    }
}
