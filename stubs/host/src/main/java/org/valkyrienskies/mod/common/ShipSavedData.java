// Stand-in for Valkyrien Skies' ShipSavedData: a world's ships, kept as its saved data "vs_ship_data".
// Ships live only while the world is loaded here; saving them is that mod's own work.
package org.valkyrienskies.mod.common;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.storage.WorldSavedData;

import org.valkyrienskies.core.game.ships.MutableQueryableShipData;
import org.valkyrienskies.core.game.ships.ShipData;

public class ShipSavedData extends WorldSavedData {

    public static final Companion Companion = new Companion();

    private final MutableQueryableShipData<ShipData> queryableShipData = new MutableQueryableShipData<>();

    public ShipSavedData() {
        super("vs_ship_data");
    }

    public MutableQueryableShipData<ShipData> getQueryableShipData() {
        return queryableShipData;
    }

    @Override
    public void func_76184_a(CompoundNBT tag) {
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT tag) {
        return tag;
    }

    public static final class Companion {

        public ShipSavedData createEmpty() {
            return new ShipSavedData();
        }
    }
}
