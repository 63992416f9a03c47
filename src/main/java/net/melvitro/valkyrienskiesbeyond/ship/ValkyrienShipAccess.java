/*
 * Moves ships between their place in the world and a grid far out in the world, and brings them
 * back in front of a player. getSavedData fetches the "vs_ship_data" saved data, and every lookup
 * goes through its queryable ship data. storeShip and deployShip each resolve the ship's PhysShip
 * and rigid body and mark both static. Each then calls teleportShip, which writes a new pose with
 * zero velocity to the rigid body, the PhysShip and the ShipData transform. deployShip gets its
 * target from findDeploymentPosition, which steps outward from the player and asks hasEnoughSpace
 * to scan the blocks at each candidate.
 */
package net.melvitro.valkyrienskiesbeyond.ship;

import java.util.Iterator;

import net.melvitro.valkyrienskiesbeyond.mixin.accessors.PhysShipAccessor;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.server.ServerWorld;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.game.ships.MutableQueryableShipData;
import org.valkyrienskies.core.game.ships.PhysShip;
import org.valkyrienskies.core.game.ships.ShipData;
import org.valkyrienskies.core.game.ships.ShipTransform;
import org.valkyrienskies.mod.common.ShipSavedData;
import org.valkyrienskies.physics_api.PoseVel;
import org.valkyrienskies.physics_api.RigidBodyReference;

/**
 * Utilities for looking up, storing and deploying ships from the "vs_ship_data" saved data.
 */
public final class ValkyrienShipAccess {
    /**
     * Origin of the storage grid on X and Z; a ship's cell is offset from here in steps of
     * STORAGE_SPACING, at the fixed height STORAGE_Y.
     */
    private static final double STORAGE_BASE_X = 20_000_000.0D;
    private static final double STORAGE_BASE_Z = 20_000_000.0D;
    private static final double STORAGE_Y = 100.0D;
    private static final double STORAGE_SPACING = 500.0D;

    /**
     * Edge clearances tried in order, smallest first; each is added to the ship's radius to get
     * how far the candidate centre sits from the player.
     */
    private static final double[] DEPLOY_DISTANCES = {
            3.0D, 5.0D, 8.0D, 12.0D, 16.0D, 24.0D
    };

    private ValkyrienShipAccess() {
    }

    /**
     * Passes ShipSavedData.Companion::createEmpty as the supplier together with the "vs_ship_data"
     * key, so every helper below reads the same saved data for this world.
     */
    public static ShipSavedData getSavedData(ServerWorld world) {
        return world.func_217481_x()
                .func_215752_a(ShipSavedData.Companion::createEmpty, "vs_ship_data");
    }

    public static MutableQueryableShipData<ShipData> getShips(ServerWorld world) {
        return getSavedData(world)
                .getQueryableShipData();
    }

    /**
     * Builds a box 0.6 wide on X and Z that reaches from 1.25 below to 0.25 above the player's
     * coordinates, so a hull just under the player's feet intersects it. Only the first ship the
     * query yields is returned, and null when nothing intersects.
     */
    public static ShipData getShipPlayerIsOn(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();

        AABBd searchBox = new AABBd(
                player.func_226277_ct_() - 0.3D,
                player.func_226278_cu_() - 1.25D,
                player.func_226281_cx_() - 0.3D,
                player.func_226277_ct_() + 0.3D,
                player.func_226278_cu_() + 0.25D,
                player.func_226281_cx_() + 0.3D
        );

        Iterable<ShipData> ships =
                getShips(world)
                        .getShipDataIntersecting(searchBox);

        Iterator<ShipData> iterator = ships.iterator();

        if (iterator.hasNext()) {
            return iterator.next();
        }

        return null;
    }

    public static ShipData getShipById(ServerWorld world, long shipId) {
        return getShips(world).getById(shipId);
    }

    public static long getShipId(ShipData ship) {
        return ship.getId();
    }

    /**
     * A null ship gives null. Otherwise the lookup is by id through VSPhysicsAccess, so it returns
     * null whenever no physics ship is registered under that id.
     */
    public static PhysShip getPhysShip(ShipData ship) {
        if (ship == null) return null;
        return VSPhysicsAccess.getPhysShip(ship.getId());
    }

    /**
     * Returns false for null arguments, a missing PhysShip or rigid body, a failed teleport or any
     * Throwable, and true only once the ship sits in its grid cell.
     */
    public static boolean storeShip(ServerPlayerEntity player, ShipData ship) {
        if (player == null || ship == null) {
            return false;
        }

        try {
            PhysShip physShip = getPhysShip(ship);

            if (physShip == null) {
                System.err.println("[GLMC Ships] Could not find PhysShip for ship " + ship.getId());
                return false;
            }

            PhysShipAccessor accessor = (PhysShipAccessor) physShip;

            RigidBodyReference rigidBody = accessor.vsb$getRigidBodyReference();

            if (rigidBody == null) {
                System.err.println("[GLMC Ships] Could not find RigidBodyReference for ship " + ship.getId());
                return false;
            }

            // The player's coordinates and rotation are captured before the ship moves, so the
            // player can be put back at the same spot after the ship is gone.
            double playerX = player.func_226277_ct_();
            double playerY = player.func_226278_cu_();
            double playerZ = player.func_226281_cx_();

            float yaw = player.field_70177_z;
            float pitch = player.field_70125_A;

            if (player.func_184218_aH()) {
                player.func_184210_p();
            }

            // Puts the player at the captured coordinates before the ship moves; the same call
            // runs again after the teleport.
            player.func_70634_a(playerX, playerY, playerZ);

            long id = ship.getId();
            // Each ship gets its own cell in a 1000 x 1000 storage grid
            double offsetXBlocks = id % 1000;
            // Worked example: id 1234567 gives offsetX 567 and offsetZ 1234 % 1000 = 234. That
            // places the ship at x = 20,000,000 + 567 × 500 = 20,283,500 and z = 20,000,000 + 234
            // × 500 = 20,117,000.
            double offsetZBlocks = (id / 1000) % 1000;

            double x = STORAGE_BASE_X + offsetXBlocks * STORAGE_SPACING;
            double z = STORAGE_BASE_Z + offsetZBlocks * STORAGE_SPACING;

            Vector3d storagePosition = new Vector3d(x, STORAGE_Y, z);

            // The body and the ShipData are made static before the move. They stay static after a
            // successful store, so a stored ship is held in place until deployShip clears the
            // flag.
            rigidBody.setStatic(true);
            ship.setStatic(true);

            boolean success = teleportShip(ship, physShip, storagePosition);
            // On a failed teleport both static flags are cleared again, so the ship is not left
            // frozen where it was.
            if (!success) {
                rigidBody.setStatic(false);
                ship.setStatic(false);
                return false;
            }

            // Puts the player back at the captured position and rotation after the ship has moved.
            // Velocity is zeroed so the player does not keep the ship's motion.
            player.func_70634_a(playerX, playerY, playerZ);
            player.field_70177_z = yaw;
            player.field_70125_A = pitch;
            player.func_213293_j(0.0D, 0.0D, 0.0D);
            player.field_70143_R = 0.0F;

            System.out.println("[GLMC Ships] Stored ship " + id + " at " + storagePosition);

            return true;

        } catch (Throwable ex) {
            System.err.println("[GLMC Ships] Failed to store ship " + ship.getId());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false when there is no free placement. That check runs before anything is made
     * static, so a ship with no room is left untouched.
     */
    public static boolean deployShip(ServerPlayerEntity player, ShipData ship) {
        if (player == null || ship == null) {
            return false;
        }

        try {
            PhysShip physShip = getPhysShip(ship);

            if (physShip == null) {
                System.err.println("[GLMC Ships] Could not find PhysShip for ship " + ship.getId());
                return false;
            }

            PhysShipAccessor accessor = (PhysShipAccessor) physShip;

            RigidBodyReference rigidBody = accessor.vsb$getRigidBodyReference();

            if (rigidBody == null) {
                System.err.println("[GLMC Ships] Could not find RigidBodyReference for ship " + ship.getId());
                return false;
            }

            Vector3d placement = findDeploymentPosition(player, ship);

            if (placement == null) {
                System.err.println("[GLMC Ships] No valid deployment space for ship " + ship.getId());
                return false;
            }

            // The ship is static only during the teleport. Both flags are cleared afterwards so
            // the ship is simulated again from the new spot.
            rigidBody.setStatic(true);
            ship.setStatic(true);

            if (!teleportShip(ship, physShip, placement)) {
                return false;
            }

            rigidBody.setStatic(false);
            ship.setStatic(false);

            System.out.println("[GLMC Ships] Deployed ship " + ship.getId() + " at " + placement);

            return true;

        } catch (Throwable ex) {
            System.err.println("[GLMC Ships] Failed to deploy ship " + ship.getId());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true once the rigid body, the PhysShip and the ShipData all carry the destination
     * pose. Returns false on a null rigid body or pose, or on any Throwable.
     */
    private static boolean teleportShip(ShipData ship, PhysShip physShip, Vector3d destination) {
    try {
        PhysShipAccessor accessor = (PhysShipAccessor) physShip;

        RigidBodyReference rigidBody = accessor.vsb$getRigidBodyReference();

        if (rigidBody == null) {
            System.err.println("[GLMC Ships] RigidBodyReference was null for ship " + ship.getId());
            return false;
        }

        // The current pose is read so its rotation can be kept; only the position changes.
        PoseVel current = rigidBody.getPoseVel();

        if (current == null) {
            System.err.println("[GLMC Ships] Rigid body PoseVel was null for ship " + ship.getId());
            return false;
        }

        System.out.println("[GLMC Ships] BEFORE TELEPORT:");
        System.out.println("[GLMC Ships] Ship ID = " + ship.getId());
        System.out.println("[GLMC Ships] Rigid body ID = " + rigidBody.getRigidBodyId());
        System.out.println("[GLMC Ships] Old rigid body position = " + current.getPos());
        System.out.println("[GLMC Ships] Destination = " + destination);

        // The new pose keeps the rotation at the destination and sets both velocity vectors to
        // zero, so the ship arrives at rest.
        PoseVel teleported = new PoseVel(
                new Vector3d(
                        destination.x,
                        destination.y,
                        destination.z
                ),
                current.getRot(),
                new Vector3d(0.0, 0.0, 0.0),
                new Vector3d(0.0, 0.0, 0.0)
        );

        // THIS MOVES THE ACTUAL PHYSICS ENGINE BODY

        rigidBody.setPoseVel(teleported);
        // The same PoseVel goes to both the rigid body and the PhysShip, so the two agree on
        // position before the next physics step.
        physShip.setPoseVel(teleported);

        // UPDATE THE SHIP DATA TRANSFORM

        ShipTransform oldTransform = ship.getShipTransform();

        // Keeps the old transform's ship-space position and scaling, but takes its rotation from
        // the rigid body's pose rather than from the old transform.
        ShipTransform newTransform =
                new ShipTransform(
                        new Vector3d(destination.x, destination.y, destination.z),
                        oldTransform.getShipPositionInShipCoordinates(),
                        current.getRot(),
                        oldTransform.getShipCoordinatesToWorldCoordinatesScaling()
                );

        ship.setShipTransform(newTransform);

        // Also sync the previous-tick transform to the new one.
        ship.updatePrevTickShipTransform();

        // The saved physics data gets zero velocities too, matching the zeroed pose.
        ship.getPhysicsData().setLinearVelocity(new Vector3d(0.0, 0.0, 0.0));
        ship.getPhysicsData().setAngularVelocity(new Vector3d(0.0, 0.0, 0.0));

        // Read back after the writes only so the log can show the body's new position.
        PoseVel after = rigidBody.getPoseVel();

        System.out.println("[GLMC Ships] AFTER TELEPORT rigid body position = " + after.getPos());

        return true;

    } catch (Throwable ex) {
        System.err.println("[GLMC Ships] Failed authoritative teleport for ship " + ship.getId());
        ex.printStackTrace();
        return false;
    }
}

    /**
     * Returns the first candidate that passes hasEnoughSpace, or null when the ship has no voxel
     * bounds or all six distances are blocked.
     */
    private static Vector3d findDeploymentPosition(ServerPlayerEntity player, ShipData ship) {
        if (player == null || ship == null) {
            return null;
        }

        ServerWorld world = player.func_71121_q();

        AABBic voxelBounds = ship.getShipVoxelAABB();

        if (voxelBounds == null) {
            System.err.println("[GLMC Ships] Ship " + ship.getId() + " has no voxel AABB.");
            return null;
        }

        double yaw = Math.toRadians(player.field_70177_z);

        // For yaw 0 the direction is (0, 1), pointing toward +Z; for yaw 90 it is (-1, 0).
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);

        // Voxel bounds are inclusive, so minX 0 and maxX 9 give a width of 10.
        double shipWidth = voxelBounds.maxX() - voxelBounds.minX() + 1.0;
        double shipLength = voxelBounds.maxZ() - voxelBounds.minZ() + 1.0;

        // Half the larger of the two sides, so the ship's reach is covered whichever way the
        // player faces. For a 10 × 6 ship the radius is 5, and the centre distances tried are 8,
        // 10, 13, 17, 21 and 29.
        double shipRadius =
                Math.max(shipWidth, shipLength) / 2.0;

        System.out.println("[GLMC Ships] Deploying ship " + ship.getId()
                + " size=" + shipWidth + "x" + shipLength
                + ", radius=" + shipRadius);

        for (double gap : DEPLOY_DISTANCES) {

            double distance = shipRadius + gap;

            double x = player.func_226277_ct_() + forwardX * distance;
            // Each candidate is placed 5 blocks above the player's Y, so the ship comes in higher
            // than the player.
            double y = player.func_226278_cu_() + 5.0;
            double z = player.func_226281_cx_() + forwardZ * distance;

            Vector3d candidate =
                    new Vector3d(x, y, z);

            System.out.println("[GLMC Ships] Trying deployment:");
            System.out.println("[GLMC Ships]   Edge distance = " + gap);
            System.out.println("[GLMC Ships]   Center distance = " + distance);
            System.out.println("[GLMC Ships]   Position = " + candidate);

            if (hasEnoughSpace(world, player, ship, candidate)) {
                System.out.println("[GLMC Ships] Deployment accepted at " + gap + " blocks of edge clearance.");
                return candidate;
            }

            System.out.println("[GLMC Ships] Distance " + gap + " blocked.");
        }

        System.err.println("[GLMC Ships] No valid deployment position found for ship " + ship.getId());

        return null;
    }

    /**
     * Checks a box centred on X and Z with 1 block of padding on each side. Vertically it runs
     * from the hull's bottom to its top + 1, measured from the ship's position, with no padding
     * below. For example, width 11 gives a half-width of 6.5, and at x 100.2 that covers blocks
     * 93 to 107 inclusive. A block passes if any of the checks below lets it through, and the
     * first block that passes none makes the result false.
     */
    private static boolean hasEnoughSpace(
            ServerWorld world,
            ServerPlayerEntity caller,
            ShipData ship,
            Vector3d center
    ) {

        AABBic voxelBounds =
                ship.getShipVoxelAABB();

        if (voxelBounds == null) {
            System.out.println("[GLMC Ships] Ship "
                    + ship.getId()
                    + " has no voxel AABB.");

            return false;
        }

        // Height is used only in the log; the vertical range comes from the voxel bounds directly.
        double width =
                voxelBounds.maxX()
                        - voxelBounds.minX()
                        + 1.0D;

        double height =
                voxelBounds.maxY()
                        - voxelBounds.minY()
                        + 1.0D;

        double length =
                voxelBounds.maxZ()
                        - voxelBounds.minZ()
                        + 1.0D;

        double padding = 1.0D;

        double halfWidth =
                width / 2.0D + padding;

        double halfLength =
                length / 2.0D + padding;

        double minX =
                center.x - halfWidth;

        double maxX =
                center.x + halfWidth;

        // The ship's position is a point inside it (its centre of mass), so the hull reaches from
        // its lowest voxel below that point up to its highest one.
        double shipY =
                ship.getShipTransform().getShipPositionInShipCoordinates().y();

        // Worked example: center.y 70, voxel minY 0, maxY 4 and shipY 3.5 give minY 66.5 and maxY
        // 70 + 4 + 1 − 3.5 + 1 = 72.5. Scanned rows are 66 to 73.
        double minY =
                center.y + voxelBounds.minY() - shipY;

        double maxY =
                center.y + voxelBounds.maxY() + 1.0D - shipY + padding;

        double minZ =
                center.z - halfLength;

        double maxZ =
                center.z + halfLength;

        System.out.println("[GLMC Ships] Checking deployment for ship "
                + ship.getId());

        System.out.println("[GLMC Ships] Ship size = "
                + width + " x " + height + " x " + length);

        System.out.println("[GLMC Ships] Candidate = " + center);

        // One mutable position is reused for every block in the scan.
        BlockPos.Mutable pos =
                new BlockPos.Mutable();

        int startX =
                (int) Math.floor(minX);

        int endX =
                (int) Math.ceil(maxX);

        int startY =
                (int) Math.floor(minY);

        int endY =
                (int) Math.ceil(maxY);

        int startZ =
                (int) Math.floor(minZ);

        int endZ =
                (int) Math.ceil(maxZ);

        // Bounds are rounded outward, and the loops include both ends, so partly covered blocks at
        // the edges are checked too.
        for (int bx = startX; bx <= endX; bx++) {
            for (int by = startY; by <= endY; by++) {
                for (int bz = startZ; bz <= endZ; bz++) {

                    pos.func_181079_c(bx, by, bz);

                    BlockState state =
                            world.func_180495_p(pos);

                    if (state.func_196958_f()) {
                        continue;
                    }

                    // Fluid blocks do not block deployment
                    if (!state.func_204520_s()
                            .func_206888_e()) {
                        continue;
                    }

                    VoxelShape shape =
                            state.func_196952_d(world, pos);

                    if (shape.func_197766_b()) {
                        continue;
                    }

                    // Reaching here means none of the three checks skipped the block. A single
                    // such block rejects the whole candidate.
                    System.out.println("[GLMC Ships] Deployment blocked by "
                            + state.func_177230_c().getRegistryName()
                            + " at " + pos);

                    return false;
                }
            }
        }

        // Reached only when every block in the volume was skipped by one of the checks.
        return true;
    }
}
