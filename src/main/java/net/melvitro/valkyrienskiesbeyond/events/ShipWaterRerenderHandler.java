/*
 * On the client, every fifth end-phase tick, compares each loaded ship's bounding box with the box
 * recorded for it at the last check. When the ship has moved or resized enough, it passes the
 * padded block regions under both the old and the new box to the WorldRenderer. LAST_SHIP_STATE
 * holds one snapshot per ship ID and, with the tick counter, is the only state carried between
 * checks. A ship seen for the first time gets its area refreshed once, and a ship missing from the
 * loaded list gets its last area refreshed before its entry is removed. When either client field
 * tested at the start is null, the map and counter reset, so old snapshots don't carry over.
 */
package net.melvitro.valkyrienskiesbeyond.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.melvitro.valkyrienskiesbeyond.ship.VSClientShipAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.primitives.AABBdc;
import org.valkyrienskies.core.game.ships.ShipObjectClient;

@Mod.EventBusSubscriber(
        modid = "valkyrienskiesbeyond",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class ShipWaterRerenderHandler {

    /**
     * Because the counter returns to 0 after each check, checks fall on counted ticks 5, 10, 15
     * and so on.
     */
    private static final int CHECK_INTERVAL_TICKS = 5;

    // Tolerance in blocks
    private static final double POSITION_THRESHOLD = 0.75D;
    /**
     * Change in a single axis' extent, in blocks, that counts as a resize.
     */
    private static final double BOUNDS_THRESHOLD = 0.5D;

    // Extra blocks rerendered around the ship bounds
    private static final int RERENDER_PADDING = 2;

    /**
     * Counts end-phase ticks since the last check. It resets to 0 after each check and whenever
     * the client fields are null.
     */
    private static int ticks = 0;

    /**
     * A snapshot is replaced only when its ship is first seen or has moved enough. Slow drift is
     * therefore measured against the older box and adds up until it crosses a threshold.
     */
    private static final Map<Long, ShipRenderSnapshot> LAST_SHIP_STATE =
            new HashMap<>();

    private ShipWaterRerenderHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(
            TickEvent.ClientTickEvent event
    ) {

        // Only the END phase is counted, so each client tick advances the counter once.
        if (event.phase
                != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft =
                Minecraft.func_71410_x();

        if (minecraft.field_71441_e == null
                || minecraft.field_71439_g == null) {
            LAST_SHIP_STATE.clear();
            ticks = 0;
            return;
        }

        ticks++;

        if (ticks < CHECK_INTERVAL_TICKS) {
            return;
        }

        ticks = 0;

        WorldRenderer renderer =
                minecraft.field_71438_f;

        if (renderer == null) {
            return;
        }

        Set<Long> currentlyLoadedShips =
                new HashSet<>();

        for (ShipObjectClient ship :
                VSClientShipAccess.getLoadedShips()) {

            if (ship == null) {
                continue;
            }

            long shipId =
                    ship.getId();

            // The ID is recorded before the null-box skip, so a ship with no box this pass keeps
            // its snapshot instead of being treated as removed.
            currentlyLoadedShips.add(shipId);

            AABBdc currentAABB =
                    ship.getShipAABB();

            if (currentAABB == null) {
                continue;
            }

            ShipRenderSnapshot previous =
                    LAST_SHIP_STATE.get(shipId);

            ShipRenderSnapshot current =
                    ShipRenderSnapshot.from(
                            currentAABB
                    );

            // First time seeing ship
            if (previous == null) {

                rerenderBounds(
                        renderer,
                        current
                );

                LAST_SHIP_STATE.put(
                        shipId,
                        current
                );

                continue;
            }

            // Below both thresholds the stored snapshot stays as it is. For example, a ship
            // drifting 0.3 blocks per check triggers on the third check, when its center is 0.9
            // from the stored box.
            if (!hasMovedEnough(
                    previous,
                    current
            )) {
                continue;
            }

            // Refresh old and new positions
            rerenderBounds(
                    renderer,
                    previous
            );

            rerenderBounds(
                    renderer,
                    current
            );

            LAST_SHIP_STATE.put(
                    shipId,
                    current
            );
        }

        // Clean up removed ships
        Iterator<Map.Entry<Long, ShipRenderSnapshot>> iterator =
                LAST_SHIP_STATE.entrySet()
                        .iterator();

        // Entries are removed through the iterator because removing them through the map during
        // iteration would throw ConcurrentModificationException.
        while (iterator.hasNext()) {

            Map.Entry<Long, ShipRenderSnapshot> entry =
                    iterator.next();

            if (currentlyLoadedShips.contains(
                    entry.getKey()
            )) {
                continue;
            }

            // The area the ship last covered is refreshed one more time before its snapshot is
            // dropped.
            rerenderBounds(
                    renderer,
                    entry.getValue()
            );

            iterator.remove();
        }
    }

    /**
     * Compares box centers first, using squared distance against 0.75² = 0.5625. A shift of 0.5 on
     * X and 0.5 on Z gives 0.5 and does not count as movement. Failing that, any axis whose extent
     * changed by at least 0.5 counts as a change.
     */
    private static boolean hasMovedEnough(
            ShipRenderSnapshot oldState,
            ShipRenderSnapshot newState
    ) {

        double oldCenterX =
                (oldState.minX + oldState.maxX) * 0.5D;
        double oldCenterY =
                (oldState.minY + oldState.maxY) * 0.5D;
        double oldCenterZ =
                (oldState.minZ + oldState.maxZ) * 0.5D;

        double newCenterX =
                (newState.minX + newState.maxX) * 0.5D;
        double newCenterY =
                (newState.minY + newState.maxY) * 0.5D;
        double newCenterZ =
                (newState.minZ + newState.maxZ) * 0.5D;

        double dx =
                newCenterX - oldCenterX;
        double dy =
                newCenterY - oldCenterY;
        double dz =
                newCenterZ - oldCenterZ;

        double movementSquared =
                dx * dx
                        + dy * dy
                        + dz * dz;

        if (movementSquared
                >= POSITION_THRESHOLD
                * POSITION_THRESHOLD) {
            return true;
        }

        double oldSizeX =
                oldState.maxX - oldState.minX;
        double oldSizeY =
                oldState.maxY - oldState.minY;
        double oldSizeZ =
                oldState.maxZ - oldState.minZ;

        double newSizeX =
                newState.maxX - newState.minX;
        double newSizeY =
                newState.maxY - newState.minY;
        double newSizeZ =
                newState.maxZ - newState.minZ;

        return Math.abs(
                newSizeX - oldSizeX
        ) >= BOUNDS_THRESHOLD
                || Math.abs(
                newSizeY - oldSizeY
        ) >= BOUNDS_THRESHOLD
                || Math.abs(
                newSizeZ - oldSizeZ
        ) >= BOUNDS_THRESHOLD;
    }

    /**
     * Floors the minimums and ceils the maximums, then widens by RERENDER_PADDING. For example, X
     * from 10.3 to 20.1 becomes blocks 8 to 23.
     */
    private static void rerenderBounds(
            WorldRenderer renderer,
            ShipRenderSnapshot bounds
    ) {

        int minX =
                (int) Math.floor(bounds.minX)
                        - RERENDER_PADDING;

        int minY =
                (int) Math.floor(bounds.minY)
                        - RERENDER_PADDING;

        int minZ =
                (int) Math.floor(bounds.minZ)
                        - RERENDER_PADDING;

        int maxX =
                (int) Math.ceil(bounds.maxX)
                        + RERENDER_PADDING;

        int maxY =
                (int) Math.ceil(bounds.maxY)
                        + RERENDER_PADDING;

        int maxZ =
                (int) Math.ceil(bounds.maxZ)
                        + RERENDER_PADDING;

        // Clamp to the world's build height.
        minY =
                Math.max(0, minY);

        // Only Y is clamped, to 0..255; X and Z are passed unclamped.
        maxY =
                Math.min(255, maxY);

        renderer.func_147585_a(
                minX,
                minY,
                minZ,
                maxX,
                maxY,
                maxZ
        );
    }

    /**
     * Holds the six coordinates as primitive doubles, so later comparisons use the values read
     * when the snapshot was made.
     */
    private static final class ShipRenderSnapshot {

        private final double minX;
        private final double minY;
        private final double minZ;

        private final double maxX;
        private final double maxY;
        private final double maxZ;

        private ShipRenderSnapshot(
                double minX,
                double minY,
                double minZ,
                double maxX,
                double maxY,
                double maxZ
        ) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
        }

        private static ShipRenderSnapshot from(
                AABBdc aabb
        ) {

            return new ShipRenderSnapshot(
                    aabb.minX(),
                    aabb.minY(),
                    aabb.minZ(),
                    aabb.maxX(),
                    aabb.maxY(),
                    aabb.maxZ()
            );
        }
    }
}
