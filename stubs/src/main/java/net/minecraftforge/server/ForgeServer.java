/*
 * Constructing loads the mod; start posts command registration, overworld load and server start in
 * that order, and each spawn request builds the entity and posts a position check before it is
 * added.
 */
package net.minecraftforge.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Stand-in for a Forge dedicated server: loads the mod through the stand-in ModLoader, posts the
 * start events, and makes natural spawns go through MobSpawnEvent.PositionCheck.
 */
public class ForgeServer extends MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel overworld = new ServerLevel(this, ResourceLocation.tryParse("minecraft:overworld"));
    private final ModLoader mods;

    public ForgeServer() throws Exception {
        mods = new ModLoader();
    }

    public static void main(String[] args) throws Exception {
        new ForgeServer().run();
    }

    @Override
    public void start() {
        mods.post(new RegisterCommandsEvent(dispatcher));
        mods.post(new LevelEvent.Load(overworld));
        mods.post(new ServerStartedEvent(this));
    }

    /** The mob is added to the level unless a listener denies the position check. */
    @Override
    public boolean spawn(String entityId, String reason) {
        Entity entity = new Entity(EntityType.byId(ResourceLocation.tryParse(entityId)), overworld);
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(entity, EntitySpawnReason.valueOf(reason.toUpperCase()));
        mods.post(check);
        if (check.getResult() == Result.DENY) {
            return false;
        }
        overworld.addFreshEntity(entity);
        return true;
    }

    @Override
    public int mobCount() {
        return overworld.getAllEntities().size();
    }

    @Override
    public void setDayTime(long ticks) {
        overworld.setDayTime(ticks);
    }

    @Override
    public void join(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(name, permissionLevel);
        getPlayerList().getPlayers().add(player);
        overworld.addPlayer(player);
    }

    @Override
    public int runCommand(String line) {
        return dispatcher.execute(line, new CommandSourceStack(this, 4, this::sendSystemMessage));
    }
}
