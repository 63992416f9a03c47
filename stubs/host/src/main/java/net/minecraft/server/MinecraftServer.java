// Stand-in for Minecraft's MinecraftServer: starts as the game does, with its overworld over a save
// folder, its commands (which fire RegisterCommandsEvent) and Valkyrien Skies' physics pipeline.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.command.Commands;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;

import org.valkyrienskies.core.pipelines.VSPipeline;

public class MinecraftServer {

    private final ServerWorld overworld;
    private final Commands commands;
    private final VSPipeline vsPipeline;

    public MinecraftServer(Map<String, CompoundNBT> saveFolder) {
        overworld = new ServerWorld(this, new DimensionSavedDataManager(saveFolder));
        commands = new Commands();
        vsPipeline = new VSPipeline();
    }

    /** overworld */
    public ServerWorld func_241755_D_() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public VSPipeline getVSPipeline() {
        return vsPipeline;
    }
}
