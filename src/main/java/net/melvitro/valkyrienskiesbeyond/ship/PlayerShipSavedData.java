/*
 * Keeps each player's ship claim in a HashMap keyed by UUID and persists it as world saved data
 * under DATA_NAME. get routes whichever ServerWorld it receives to the storage of the world held
 * in overworld. Each mutating method calls func_76185_a after changing the map. The two func_
 * overrides convert the map to and from a Ships list of Owner/Ship compound entries.
 */
package net.melvitro.valkyrienskiesbeyond.ship;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Stores the UUID → shipId mapping for ownership claims.
 * Kept in the overworld's saved data.
 */
public class PlayerShipSavedData extends WorldSavedData {

    public static final String DATA_NAME = "glmc_player_ships";

    /**
     * Each player holds at most one claim, but nothing stops two players from holding the same
     * ship ID.
     */
    private final Map<UUID, PlayerShipData> ships = new HashMap<>();

    public PlayerShipSavedData() {
        super(DATA_NAME);
    }

    public static PlayerShipSavedData get(ServerWorld world) {
        ServerWorld overworld = world.func_73046_m().func_241755_D_();
        return overworld.func_217481_x()
                .func_215752_a(PlayerShipSavedData::new, DATA_NAME);
    }

    public PlayerShipData getShip(UUID playerUUID) {
        return ships.get(playerUUID);
    }

    public PlayerShipData getShip(ServerWorld world, UUID playerUUID) {
        return ships.get(playerUUID);
    }

    public boolean hasShip(UUID playerUUID) {
        return ships.containsKey(playerUUID);
    }

    /** Check if a VS ship is claimed by any player. */
    public boolean isShipClaimed(long shipId) {
        for (PlayerShipData data : ships.values()) {
            if (data.getShipId() == shipId) return true;
        }
        return false;
    }

    /** Get the UUID of the player who owns this ship, or null if unclaimed. */
    public UUID getOwner(long shipId) {
        // If two players hold the same ship ID, which one is returned depends on HashMap iteration
        // order.
        for (Map.Entry<UUID, PlayerShipData> entry : ships.entrySet()) {
            if (entry.getValue().getShipId() == shipId) return entry.getKey();
        }
        return null;
    }

    /** Check if a player is the owner of this specific ship. */
    public boolean isOwner(UUID playerUUID, long shipId) {
        PlayerShipData data = ships.get(playerUUID);
        return data != null && data.getShipId() == shipId;
    }

    /**
     * Replaces any earlier claim by this player and resets its stored flag to false.
     */
    public void claim(UUID playerUUID, long shipId) {
        ships.put(playerUUID, new PlayerShipData(shipId, false));
        func_76185_a();
    }

    public void unclaim(UUID playerUUID) {
        ships.remove(playerUUID);
        func_76185_a();
    }

    public void setStored(UUID playerUUID, boolean stored) {
        PlayerShipData data = ships.get(playerUUID);
        // Players without a claim are ignored, so no entry is created.
        if (data == null) return;
        data.setStored(stored);
        func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT tag) {
        // Clearing first makes loading replace the current map instead of merging into it.
        ships.clear();
        // Type 10 asks for a list of compound tags, which matches the entries written by
        // func_189551_b.
        ListNBT list = tag.func_150295_c("Ships", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            // Entries that fail the Owner check are skipped instead of stopping the whole load.
            if (entry.func_186855_b("Owner")) {
                UUID owner = entry.func_186857_a("Owner");
                PlayerShipData data = PlayerShipData.load(entry.func_74775_l("Ship"));
                ships.put(owner, data);
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT tag) {
        ListNBT list = new ListNBT();
        for (Map.Entry<UUID, PlayerShipData> entry : ships.entrySet()) {
            CompoundNBT shipEntry = new CompoundNBT();
            shipEntry.func_186854_a("Owner", entry.getKey());
            shipEntry.func_218657_a("Ship", entry.getValue().save());
            list.add(shipEntry);
        }
        tag.func_218657_a("Ships", list);
        return tag;
    }
}
