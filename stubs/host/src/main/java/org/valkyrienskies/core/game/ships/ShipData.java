// Stand-in for Valkyrien Skies' ShipData: a ship's id, shipyard bounds, transform, static flag and velocities.
package org.valkyrienskies.core.game.ships;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.Ship;

public class ShipData implements Ship {

    private final long id;
    private final AABBic shipVoxelAABB;
    private final ShipPhysicsData physicsData = new ShipPhysicsData();
    private ShipTransform shipTransform;
    private ShipTransform prevTickShipTransform;
    private boolean isStatic;

    public ShipData(long id, AABBic shipVoxelAABB, ShipTransform shipTransform) {
        this.id = id;
        this.shipVoxelAABB = shipVoxelAABB;
        this.shipTransform = shipTransform;
        this.prevTickShipTransform = shipTransform;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public AABBic getShipVoxelAABB() {
        return shipVoxelAABB;
    }

    public ShipTransform getShipTransform() {
        return shipTransform;
    }

    public void setShipTransform(ShipTransform shipTransform) {
        this.shipTransform = shipTransform;
    }

    public ShipTransform getPrevTickShipTransform() {
        return prevTickShipTransform;
    }

    public void updatePrevTickShipTransform() {
        prevTickShipTransform = shipTransform;
    }

    public ShipPhysicsData getPhysicsData() {
        return physicsData;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    @Override
    public Matrix4dc getShipToWorld() {
        return shipTransform.getShipToWorldMatrix();
    }

    @Override
    public Matrix4dc getWorldToShip() {
        return new Matrix4d(getShipToWorld()).invert();
    }

    @Override
    public AABBdc getShipAABB() {
        return new AABBd(shipVoxelAABB.minX(), shipVoxelAABB.minY(), shipVoxelAABB.minZ(),
                shipVoxelAABB.maxX() + 1, shipVoxelAABB.maxY() + 1, shipVoxelAABB.maxZ() + 1)
                .transform(getShipToWorld());
    }
}
