// Stand-in for Minecraft's DimensionSavedDataManager: the live saved data of a world over its storage folder.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;

public class DimensionSavedDataManager {

    private final Map<String, CompoundNBT> folder;
    private final Map<String, WorldSavedData> live = new HashMap<>();

    /** The folder maps each data name to what was last saved under it. */
    public DimensionSavedDataManager(Map<String, CompoundNBT> folder) {
        this.folder = folder;
    }

    /** computeIfAbsent: the live data, else the saved one read back, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> factory, String name) {
        WorldSavedData data = live.get(name);
        if (data == null) {
            data = factory.get();
            CompoundNBT saved = folder.get(name);
            if (saved != null) {
                data.func_76184_a(saved);
            }
            live.put(name, data);
        }
        return (T) data;
    }

    /** Writes every changed data to the folder. */
    public void save() {
        for (WorldSavedData data : live.values()) {
            if (data.takeDirty()) {
                folder.put(data.getName(), data.func_189551_b(new CompoundNBT()));
            }
        }
    }
}
