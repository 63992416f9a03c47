// Stand-in for Minecraft's WorldSavedData: named data a world saves and reads back.
package net.minecraft.world.storage;

import net.minecraft.nbt.CompoundNBT;

public abstract class WorldSavedData {

    private final String name;
    private boolean dirty;

    public WorldSavedData(String name) {
        this.name = name;
    }

    /** load */
    public abstract void func_76184_a(CompoundNBT tag);

    /** save */
    public abstract CompoundNBT func_189551_b(CompoundNBT tag);

    /** setDirty */
    public void func_76185_a() {
        dirty = true;
    }

    boolean takeDirty() {
        boolean wasDirty = dirty;
        dirty = false;
        return wasDirty;
    }

    String getName() {
        return name;
    }
}
