// Stand-in for Valkyrien Skies' Ship: a ship as the game sees it, by id, box and transform.
package org.valkyrienskies.core.api;

import org.joml.Matrix4dc;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;

public interface Ship {

    long getId();

    /** Inclusive ship-space block bounds, where the ship's blocks stand in the shipyard. */
    AABBic getShipVoxelAABB();

    /** The world-space box: the voxel bounds, max side + 1, through shipToWorld. */
    AABBdc getShipAABB();

    Matrix4dc getShipToWorld();

    Matrix4dc getWorldToShip();
}
