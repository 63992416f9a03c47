// Stand-in for Valkyrien Skies' ShipObjectClientWorld: the ships loaded in the client world.
package org.valkyrienskies.core.game.ships;

import java.util.ArrayList;
import java.util.List;

public class ShipObjectClientWorld {

    private final List<ShipObjectClient> loadedShips = new ArrayList<>();

    /** The live list: the host loads and unloads ships by changing it. */
    public List<ShipObjectClient> getLoadedShips() {
        return loadedShips;
    }
}
