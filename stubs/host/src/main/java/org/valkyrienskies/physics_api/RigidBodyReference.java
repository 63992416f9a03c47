// Stand-in for Valkyrien Skies' RigidBodyReference: a body in the physics engine, its pose and static flag.
package org.valkyrienskies.physics_api;

public class RigidBodyReference {

    private final int rigidBodyId;
    private PoseVel poseVel;
    private boolean isStatic;

    public RigidBodyReference(int rigidBodyId, PoseVel poseVel) {
        this.rigidBodyId = rigidBodyId;
        this.poseVel = poseVel;
    }

    public int getRigidBodyId() {
        return rigidBodyId;
    }

    public PoseVel getPoseVel() {
        return poseVel;
    }

    public void setPoseVel(PoseVel poseVel) {
        this.poseVel = poseVel;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }
}
