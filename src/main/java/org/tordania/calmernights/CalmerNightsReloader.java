/*
 * Reloads the mob spawn settings on server start and through an operator-only command. Both paths
 * run one routine that empties every dimension's spawn-time queue, reparses the mob entries, and
 * reports the outcome to the console and to players with permission level 3. The command turns
 * that routine's boolean into a Brigadier result of 1 or 0.
 */
package org.tordania.calmernights;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.tordania.calmernights.config.CalmerNightsConfig;

@Mod.EventBusSubscriber(modid = CalmerNightsMain.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CalmerNightsReloader {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        reloadConfig(event.getServer());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                Commands.literal("calmernights")
                        .then(Commands.literal("reload")
                                .requires(source -> source.hasPermission(3))
                                .executes(context -> {
                                    if (!reloadConfig(context.getSource().getServer())) {
                                        context.getSource().sendFailure(Component.literal("§c[CalmerNights] §fReload failed, see the console"));
                                        return 0;
                                    }
                                    // The true flag also relays the success message to online
                                    // operators.
                                    context.getSource().sendSuccess(
                                            () -> Component.literal("§a[CalmerNights] §fConfiguration successfully reloaded!"),
                                            true
                                    );
                                    return 1;
                                })
                        )
        );
    }

    private static boolean reloadConfig(MinecraftServer server) {
        try {
            // Queues are emptied before parsing, so they stay cleared even if parsing then throws;
            // with the queues empty, the rate window starts over in every dimension.
            CalmerNightsMain.worldSpawnTimestamps.forEach((worldId, queue) -> queue.clear());

            CalmerNightsConfig.MOB_SPAWN.parseMobEntries();

            Component successMsg = Component.literal("§a[CalmerNights] §fAll spawn queues reset, settings reloaded");
            server.sendSystemMessage(successMsg);
            // Only players with permission level 3 get this message, the same level the command
            // requires.
            server.getPlayerList().getPlayers().stream()
                    .filter(player -> player.hasPermissions(3))
                    .forEach(player -> player.sendSystemMessage(successMsg, false));
            return true;

        } catch (Exception e) {
            // A failed reload is reported to the console, and the command reports the failure.
            Component errorMsg = Component.literal("§c[CalmerNights] §fReload error: " + e.getMessage());
            server.sendSystemMessage(errorMsg);
            // The stack trace goes to standard error, while the console message carries only the
            // exception text.
            e.printStackTrace();
            return false;
        }
    }
}
