package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's server level: holds its entities and the players in it. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceLocation dimension) {
        super(dimension, new RandomSource());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return players.stream().filter(filter).toList();
    }

    /**
     * Adds even an entity that is already there and returns nothing, unlike Minecraft's, which
     * returns false for an entity already in the level.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
    }
}
