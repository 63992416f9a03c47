// Stand-in for Valkyrien Skies' PhysShip: a ship in the physics stage, with its rigid body.
package org.valkyrienskies.core.game.ships;

import org.valkyrienskies.physics_api.PoseVel;
import org.valkyrienskies.physics_api.RigidBodyReference;

public class PhysShip {

    private final RigidBodyReference rigidBodyReference;
    private PoseVel poseVel;

    public PhysShip(RigidBodyReference rigidBodyReference) {
        this.rigidBodyReference = rigidBodyReference;
        this.poseVel = rigidBodyReference.getPoseVel();
    }

    public PoseVel getPoseVel() {
        return poseVel;
    }

    public void setPoseVel(PoseVel poseVel) {
        this.poseVel = poseVel;
    }
}
