package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

/**
 * Stand-in for Minecraft's dedicated server, with its Mojang (Forge) and intermediary (Fabric)
 * member names. The stand-in Forge and Fabric servers extend it; it reads their console lines.
 */
public abstract class MinecraftServer {
    public final List<String> console = new CopyOnWriteArrayList<>();
    protected final List<class_3218> worlds = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final class_3324 players = new class_3324();

    public PlayerList getPlayerList() {
        return playerList;
    }

    public class_3324 method_3760() {
        return players;
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    /** What the console is sent is kept and printed. */
    public void sendSystemMessage(Component message) {
        console.add(message.getString());
        System.out.println("[Server] " + message.getString());
    }

    public abstract void start();

    /** One spawn attempt in the overworld, natural unless another reason is named. */
    public abstract boolean spawn(String entityId, String reason);

    /** The mobs in the overworld, players left out. */
    public abstract int mobCount();

    public abstract void setDayTime(long ticks);

    public abstract void join(String name, int permissionLevel);

    /** Runs a typed command as the console, at permission level 4. */
    public abstract int runCommand(String line);

    /** Starts the server and reads console lines from standard input until `stop` or its end. */
    public void run() throws IOException {
        start();
        System.out.println("Done. Commands: time set <ticks>, spawn <entity id> [reason], join <name> <level>, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("time") && words.length == 3 && words[1].equals("set")) {
                    setDayTime(Long.parseLong(words[2]));
                } else if (words[0].equals("spawn") && words.length >= 2) {
                    boolean allowed = spawn(words[1], words.length > 2 ? words[2] : "natural");
                    System.out.println("Spawn " + (allowed ? "allowed" : "denied") + "; mobs in the overworld: " + mobCount());
                } else if (words[0].equals("join") && words.length == 3) {
                    join(words[1], Integer.parseInt(words[2]));
                } else if (!line.isBlank()) {
                    runCommand(line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }
}
