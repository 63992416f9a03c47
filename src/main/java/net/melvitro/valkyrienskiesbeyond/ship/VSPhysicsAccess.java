/*
 * Stores a captured VSPipeline and looks up a PhysShip in it by ship id. getPhysShip casts the
 * pipeline, and then its physics stage, to accessor interfaces and reads the stage's map of
 * PhysShips. It returns the entry, or null after logging to standard error at whichever step comes
 * up empty. setPipeline must have run first.
 */
package net.melvitro.valkyrienskiesbeyond.ship;

import java.util.Map;

import net.melvitro.valkyrienskiesbeyond.mixin.accessors.VSPhysicsPipelineStageAccessor;
import net.melvitro.valkyrienskiesbeyond.mixin.accessors.VSPipelineAccessor;

import org.valkyrienskies.core.game.ships.PhysShip;
import org.valkyrienskies.core.pipelines.VSPhysicsPipelineStage;
import org.valkyrienskies.core.pipelines.VSPipeline;

public final class VSPhysicsAccess {

    /**
     * Volatile so a pipeline captured on one thread is visible to physics or game threads that
     * read it.
     */
    private static volatile VSPipeline pipeline;

    private VSPhysicsAccess() {
    }

    public static void setPipeline(VSPipeline newPipeline) {
        pipeline = newPipeline;
        System.out.println("[GLMC Ships] Captured Valkyrien Skies VSPipeline");
    }

    public static VSPipeline getPipeline() {
        return pipeline;
    }

    public static boolean isAvailable() {
        return pipeline != null;
    }

    public static PhysShip getPhysShip(long shipId) {
        // Copied to a local so the null check and the casts that follow all see the same pipeline,
        // even if setPipeline runs concurrently.
        VSPipeline currentPipeline = pipeline;

        if (currentPipeline == null) {
            System.err.println("[GLMC Ships] VSPipeline has not been captured yet.");
            return null;
        }

        // Throws ClassCastException if the pipeline object does not implement VSPipelineAccessor.
        VSPipelineAccessor pipelineAccessor = (VSPipelineAccessor) currentPipeline;

        VSPhysicsPipelineStage physicsStage = pipelineAccessor.vsb$getPhysicsStage();
        if (physicsStage == null) {
            System.err.println("[GLMC Ships] VSPhysicsPipelineStage is null.");
            return null;
        }

        VSPhysicsPipelineStageAccessor stageAccessor = (VSPhysicsPipelineStageAccessor) physicsStage;

        Map<Long, PhysShip> physShips = stageAccessor.vsb$getPhysShips();
        if (physShips == null) {
            System.err.println("[GLMC Ships] PhysShip map is null.");
            return null;
        }

        // A missing id is logged but still returns null, so callers must handle null in every
        // failure case.
        PhysShip physShip = physShips.get(shipId);

        if (physShip == null) {
            System.err.println("[GLMC Ships] No PhysShip found for ShipId " + shipId);
        }

        return physShip;
    }
}
