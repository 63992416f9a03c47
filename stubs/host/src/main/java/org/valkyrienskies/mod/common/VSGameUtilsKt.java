// Stand-in for Valkyrien Skies' VSGameUtilsKt: finds the ship managing a position.
package org.valkyrienskies.mod.common;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.joml.primitives.AABBdc;
import org.valkyrienskies.core.api.Ship;

public final class VSGameUtilsKt {

    private VSGameUtilsKt() {
    }

    /** The ship of that world whose world box holds the position (bounds inclusive), else null. */
    public static Ship getShipManagingPos(World world, BlockPos pos) {
        Iterable<? extends Ship> ships;
        if (world instanceof ServerWorld) {
            ships = ((ServerWorld) world).func_217481_x()
                    .func_215752_a(ShipSavedData.Companion::createEmpty, "vs_ship_data").getQueryableShipData();
        } else if (world instanceof ClientWorld) {
            ships = ((ClientWorld) world).getShipObjectWorld().getLoadedShips();
        } else {
            return null;
        }
        // Valkyrien Skies instead finds the ship by the shipyard chunk that holds the position,
        // not by testing world boxes.
        for (Ship ship : ships) {
            AABBdc box = ship.getShipAABB();
            if (pos.func_177958_n() >= box.minX() && pos.func_177958_n() <= box.maxX()
                    && pos.func_177956_o() >= box.minY() && pos.func_177956_o() <= box.maxY()
                    && pos.func_177952_p() >= box.minZ() && pos.func_177952_p() <= box.maxZ()) {
                return ship;
            }
        }
        return null;
    }
}
