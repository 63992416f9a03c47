/*
 * Holds the captured client ship world in a static so any code can list loaded ships.
 * setClientShipWorld must run before getLoadedShips returns anything but an empty list.
 */
package net.melvitro.valkyrienskiesbeyond.ship;

import java.util.Collections;

import org.valkyrienskies.core.game.ships.ShipObjectClient;
import org.valkyrienskies.core.game.ships.ShipObjectClientWorld;

public final class VSClientShipAccess {

    /**
     * Volatile so a world stored on one thread is seen by readers on another.
     */
    private static volatile ShipObjectClientWorld clientShipWorld;

    private VSClientShipAccess() {
    }

    public static void setClientShipWorld(ShipObjectClientWorld world) {
        clientShipWorld = world;
        System.out.println("[GLMC Ships] Captured ShipObjectClientWorld");
    }

    public static ShipObjectClientWorld getClientShipWorld() {
        return clientShipWorld;
    }

    public static boolean isAvailable() {
        return clientShipWorld != null;
    }

    public static Iterable<ShipObjectClient> getLoadedShips() {
        // Read once into a local, so a concurrent reset to null between the check and the call
        // cannot cause a null dereference.
        ShipObjectClientWorld world = clientShipWorld;

        if (world == null) {
            return Collections.emptyList();
        }

        return world.getLoadedShips();
    }
}
