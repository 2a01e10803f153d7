package net.fabricmc.loader;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.loader.mixin.MixinAgent;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1317;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for a Fabric dedicated server: initialises each `main` entrypoint once per JVM, fires
 * the command, world load and server started events, and spawns through class_1317.canSpawn and
 * class_3218.spawnEntity, where the mixins that the agent applied take part.
 */
public class FabricServer extends MinecraftServer {
    private static boolean initialized;
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_3218 overworld = new class_3218(class_2960.method_12829("minecraft:overworld"));

    public FabricServer() {
        worlds.add(overworld);
    }

    public static void main(String[] args) throws IOException {
        new FabricServer().run();
    }

    @Override
    public void start() {
        initializeMods();
        // Fabric API hands listeners the registry access and the command environment, but this
        // stub passes null for both.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(this, overworld);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    private static synchronized void initializeMods() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            for (JsonObject mod : MixinAgent.mods()) {
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    Class<?> type = Class.forName(entrypoint.getAsString());
                    ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot initialise the mods", e);
        }
    }

    /** The mob is added when class_1317.canSpawn lets it. */
    @Override
    public boolean spawn(String entityId, String reason) {
        class_1299<?> type = class_1299.byId(entityId);
        return class_1317.canSpawn(type, overworld, class_3730.byName(reason), new class_2338(0, 64, 0), overworld.method_8409())
                && overworld.spawnEntity(new class_1309(type));
    }

    @Override
    public int mobCount() {
        return (int) overworld.getEntities().stream().filter(entity -> !(entity instanceof class_3222)).count();
    }

    @Override
    public void setDayTime(long ticks) {
        overworld.setDayTime(ticks);
    }

    @Override
    public void join(String name, int permissionLevel) {
        class_3222 player = new class_3222(name, permissionLevel);
        method_3760().method_14571().add(player);
        overworld.spawnEntity(player);
    }

    /** `reload` reloads the data packs; anything else is a command run as the console. */
    @Override
    public int runCommand(String line) {
        if (line.trim().equals("reload")) {
            // The vanilla reload reloads the data packs and reports whether that worked. This stub
            // only fires the end-of-reload event, with a null resource manager and success always
            // true.
            ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, null, true);
            return 1;
        }
        return dispatcher.execute(line, new class_2168(this, 4, this::sendSystemMessage));
    }
}
