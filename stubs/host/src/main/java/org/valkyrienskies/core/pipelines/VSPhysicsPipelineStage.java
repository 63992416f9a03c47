// Stand-in for Valkyrien Skies' VSPhysicsPipelineStage: the physics stage, with its ships by id.
package org.valkyrienskies.core.pipelines;

import java.util.HashMap;
import java.util.Map;

import org.valkyrienskies.core.game.ships.PhysShip;

public class VSPhysicsPipelineStage {

    private final Map<Long, PhysShip> shipIdToPhysShip = new HashMap<>();

    void addPhysShip(long shipId, PhysShip ship) {
        shipIdToPhysShip.put(shipId, ship);
    }
}
