// Stand-in for Valkyrien Skies' VSPipeline: the server's ship pipeline, which makes its physics stage.
package org.valkyrienskies.core.pipelines;

import org.valkyrienskies.core.game.ships.PhysShip;

public class VSPipeline {

    private final VSPhysicsPipelineStage physicsStage = new VSPhysicsPipelineStage();

    /** Puts a ship's physics body into the physics stage, as loading a ship does. */
    public void addPhysShip(long shipId, PhysShip ship) {
        physicsStage.addPhysShip(shipId, ship);
    }
}
