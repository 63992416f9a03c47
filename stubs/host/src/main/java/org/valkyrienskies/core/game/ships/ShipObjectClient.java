// Stand-in for Valkyrien Skies' ShipObjectClient: a ship loaded on the client, over the same data as the server's.
package org.valkyrienskies.core.game.ships;

import org.joml.Matrix4dc;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.Ship;

public class ShipObjectClient implements Ship {

    private final ShipData shipData;

    public ShipObjectClient(ShipData shipData) {
        this.shipData = shipData;
    }

    @Override
    public long getId() {
        return shipData.getId();
    }

    @Override
    public AABBic getShipVoxelAABB() {
        return shipData.getShipVoxelAABB();
    }

    @Override
    public AABBdc getShipAABB() {
        return shipData.getShipAABB();
    }

    @Override
    public Matrix4dc getShipToWorld() {
        return shipData.getShipToWorld();
    }

    @Override
    public Matrix4dc getWorldToShip() {
        return shipData.getWorldToShip();
    }
}
