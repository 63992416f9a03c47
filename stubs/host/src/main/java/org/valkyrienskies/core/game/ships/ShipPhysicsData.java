// Stand-in for Valkyrien Skies' ShipPhysicsData: a ship's saved velocities.
package org.valkyrienskies.core.game.ships;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class ShipPhysicsData {

    private Vector3dc linearVelocity = new Vector3d();
    private Vector3dc angularVelocity = new Vector3d();

    public Vector3dc getLinearVelocity() {
        return linearVelocity;
    }

    public void setLinearVelocity(Vector3dc linearVelocity) {
        this.linearVelocity = linearVelocity;
    }

    public Vector3dc getAngularVelocity() {
        return angularVelocity;
    }

    public void setAngularVelocity(Vector3dc angularVelocity) {
        this.angularVelocity = angularVelocity;
    }
}
