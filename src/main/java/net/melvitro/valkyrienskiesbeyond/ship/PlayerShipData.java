/*
 * Mutable record of one player's claimed ship ID and stored flag, serialized to and from a
 * CompoundNBT under the keys ShipId and Stored.
 */
package net.melvitro.valkyrienskiesbeyond.ship;

import net.minecraft.nbt.CompoundNBT;

public class PlayerShipData {

    private long shipId;
    private boolean stored;

    public PlayerShipData(long shipId, boolean stored) {
        this.shipId = shipId;
        this.stored = stored;
    }

    public long getShipId() { return shipId; }
    public void setShipId(long shipId) { this.shipId = shipId; }

    public boolean isStored() { return stored; }
    public void setStored(boolean stored) { this.stored = stored; }

    public CompoundNBT save() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74772_a("ShipId", shipId);
        tag.func_74757_a("Stored", stored);
        return tag;
    }

    /**
     * Reads the same two keys that save writes, so renaming a key on one side breaks the round
     * trip of saved claims.
     */
    public static PlayerShipData load(CompoundNBT tag) {
        return new PlayerShipData(
            tag.func_74763_f("ShipId"),
            tag.func_74767_n("Stored")
        );
    }
}
