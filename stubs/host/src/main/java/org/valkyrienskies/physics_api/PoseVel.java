// Stand-in for Valkyrien Skies' PoseVel: a rigid body's position, rotation and velocities.
package org.valkyrienskies.physics_api;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

public final class PoseVel {

    private final Vector3dc pos;
    private final Quaterniondc rot;
    private final Vector3dc vel;
    private final Vector3dc omega;

    public PoseVel(Vector3dc pos, Quaterniondc rot, Vector3dc vel, Vector3dc omega) {
        this.pos = pos;
        this.rot = rot;
        this.vel = vel;
        this.omega = omega;
    }

    public Vector3dc getPos() {
        return pos;
    }

    public Quaterniondc getRot() {
        return rot;
    }

    public Vector3dc getVel() {
        return vel;
    }

    public Vector3dc getOmega() {
        return omega;
    }
}
