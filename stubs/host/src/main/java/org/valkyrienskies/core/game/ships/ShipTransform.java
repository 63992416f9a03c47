// Stand-in for Valkyrien Skies' ShipTransform: where a ship stands, from ship space to world space.
package org.valkyrienskies.core.game.ships;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class ShipTransform {

    private final Vector3dc shipPositionInWorldCoordinates;
    private final Vector3dc shipPositionInShipCoordinates;
    private final Quaterniondc shipCoordinatesToWorldCoordinatesRotation;
    private final Vector3dc shipCoordinatesToWorldCoordinatesScaling;

    public ShipTransform(Vector3dc worldPosition, Vector3dc shipPosition, Quaterniondc rotation, Vector3dc scaling) {
        this.shipPositionInWorldCoordinates = worldPosition;
        this.shipPositionInShipCoordinates = shipPosition;
        this.shipCoordinatesToWorldCoordinatesRotation = rotation;
        this.shipCoordinatesToWorldCoordinatesScaling = scaling;
    }

    public Vector3dc getShipPositionInWorldCoordinates() {
        return shipPositionInWorldCoordinates;
    }

    public Vector3dc getShipPositionInShipCoordinates() {
        return shipPositionInShipCoordinates;
    }

    public Quaterniondc getShipCoordinatesToWorldCoordinatesRotation() {
        return shipCoordinatesToWorldCoordinatesRotation;
    }

    public Vector3dc getShipCoordinatesToWorldCoordinatesScaling() {
        return shipCoordinatesToWorldCoordinatesScaling;
    }

    /** translate(worldPos) · rotate · scale · translate(−shipPos) */
    public Matrix4dc getShipToWorldMatrix() {
        return new Matrix4d()
                .translate(shipPositionInWorldCoordinates)
                .rotate(shipCoordinatesToWorldCoordinatesRotation)
                .scale(shipCoordinatesToWorldCoordinatesScaling)
                .translate(new Vector3d(shipPositionInShipCoordinates).negate());
    }
}
