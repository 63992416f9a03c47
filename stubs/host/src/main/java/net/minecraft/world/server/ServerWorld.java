// Stand-in for Minecraft's ServerWorld: a server's world with its saved data storage.
package net.minecraft.world.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World {

    private final MinecraftServer server;
    private final DimensionSavedDataManager dataStorage;

    public ServerWorld(MinecraftServer server, DimensionSavedDataManager dataStorage) {
        super(false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    /** getDataStorage */
    public DimensionSavedDataManager func_217481_x() {
        return dataStorage;
    }

    /** getServer */
    public MinecraftServer func_73046_m() {
        return server;
    }

    /**
     * Only the saved data is written here, while Minecraft's world save also writes the chunks.
     */
    public void save() {
        dataStorage.save();
    }
}
