/*
 * Decides whether a world position lies in a dry enclosed pocket of a loaded ship, in a flooded
 * one, or outside every ship, and whether water geometry there should be hidden. Each position is
 * mapped into a ship's local space with its world-to-ship matrix and tested against the ship's
 * voxel bounds. The ship's blocks are then read from the same World at those local coordinates,
 * and water is sampled back in world space through the ship-to-world matrix. getCompartmentState
 * runs a flood fill seeded from submerged cells on the padded bounds' shell, and a per-player map
 * caches its result for a few ticks. The fast variants skip the flood fill and use single-cell or
 * wall-ray tests instead.
 */
package net.melvitro.valkyrienskiesbeyond.ship;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.IBooleanFunction;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.joml.Matrix4dc;
import org.joml.Vector3d;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.game.ships.ShipData;
import org.valkyrienskies.core.game.ships.ShipObjectClient;

public final class ShipEnvironmentHelper {

    /**
     * Upper limit, in ship-local blocks, on how far hasRoofAbovePlayer looks above the start cell.
     * The scan also stops at the bounds' maxY, whichever comes first.
     */
    private static final int MAX_ROOF_SCAN_HEIGHT = 32;
    /**
     * Slack added only on the max side of each axis in isInsideShipBounds. A position up to one
     * block past maxX, maxY or maxZ still counts as inside, while the min sides stay exact.
     */
    private static final double SHIP_BOUNDS_PADDING = 1.0D;
    /**
     * A cached player state is reused while the player's block cell is unchanged and no more than
     * this many game ticks have passed. For example, a state cached at tick 100 is still used at
     * tick 110 and recomputed at 111.
     */
    private static final int COMPARTMENT_CACHE_TICKS = 10;

    private ShipEnvironmentHelper() {
    }

    /**
     * Inclusive box test in ship-local coordinates. With minX 0 and maxX 9, an x of 10.7 fails and
     * 9.8 passes, because the limit is 10; an x of -0.1 fails.
     */
    private static boolean isInsideShipBounds(Vector3d localPosition, AABBic bounds) {
        return localPosition.x >= bounds.minX()
                && localPosition.x <= bounds.maxX() + SHIP_BOUNDS_PADDING

                && localPosition.y >= bounds.minY()
                && localPosition.y <= bounds.maxY() + SHIP_BOUNDS_PADDING

                && localPosition.z >= bounds.minZ()
                && localPosition.z <= bounds.maxZ() + SHIP_BOUNDS_PADDING;
    }

    /**
     * Scans downward from maxWorldY through any Valkyrien Skies ship whose
     * transformed bounds contain the sampled position.
     *
     * @return exclusive upper world Y boundary, or Integer.MIN_VALUE when not under a ship roof.
     */
    public static int getShipRoofWorldY(
            World world,
            double worldX,
            double worldZ,
            int minWorldY,
            int maxWorldY) {

        // A null world yields the no-roof sentinel without touching any ship.
        if (world == null) {
            return Integer.MIN_VALUE;
        }

        // An equal min and max also counts as an empty range, even though the loop below would run
        // once for it.
        if (maxWorldY <= minWorldY) {
            return Integer.MIN_VALUE;
        }

        // Ships are tried in iteration order, and the first one that yields a hit returns at once.
        // The result is therefore not necessarily the highest roof across overlapping ships.
        for (ShipObjectClient ship : VSClientShipAccess.getLoadedShips()) {
            if (ship == null) {
                continue;
            }

            AABBic shipBounds = ship.getShipVoxelAABB();

            if (shipBounds == null) {
                continue;
            }

            /*
             * We scan in small world-space steps, then test the corresponding ship-space
             * position using Valkyrien Skies' live worldToShip transform.
             */
            for (double worldY = maxWorldY; worldY >= minWorldY; worldY -= 0.5D) {
                // A fresh vector is needed for every sample because JOML's transformPosition
                // overwrites it in place with the ship-local result.
                Vector3d localPosition = new Vector3d(worldX, worldY, worldZ);
                ship.getWorldToShip().transformPosition(localPosition);

                if (!ShipEnvironmentHelper.isInsideShipBounds(localPosition, shipBounds)) {
                    continue;
                }

                // Math.floor rather than a plain cast keeps negative local coordinates in the
                // right cell: -0.3 maps to -1, not 0.
                int localX = (int) Math.floor(localPosition.x);
                int localY = (int) Math.floor(localPosition.y);
                int localZ = (int) Math.floor(localPosition.z);

                BlockPos localBlockPos = new BlockPos(localX, localY, localZ);
                BlockState state = world.func_180495_p(localBlockPos);

                // The three tests skip a state that func_196958_f accepts, a state whose fluid
                // state fails func_206888_e, and a state whose collision shape func_197766_b
                // accepts. Only a state failing all three counts as hull.
                if (state.func_196958_f()) {
                    continue;
                }

                if (!state.func_204520_s().func_206888_e()) {
                    continue;
                }

                // Once a sample passes every test, its world Y is rounded up for the return, so
                // 71.5 becomes 72. Because sampling runs top-down in steps of 0.5, this is the
                // first solid hit below maxWorldY for this ship.
                if (state.func_196952_d(world, localBlockPos).func_197766_b()) {
                    continue;
                }

                /*
                 * Return the highest solid hull/deck block found in the column.
                 */
                return (int) Math.ceil(worldY);
            }
        }

        // Reached when no ship produced a hit. This includes the case where no client ship world
        // has been captured and the ship list is empty.
        return Integer.MIN_VALUE;
    }

    /**
     * Walks upward in ship space, one cell at a time, from the cell containing the transformed
     * player position. Returns true on the first cell above it that passes none of the skip tests
     * used in getShipRoofWorldY.
     */
    private static boolean hasRoofAbovePlayer(ClientPlayerEntity player, ShipObjectClient ship) {
        Vector3d shipEyePosition = new Vector3d(
                player.func_226277_ct_(),
                player.func_226280_cw_(),
                player.func_226281_cx_()
        );

        ship.getWorldToShip().transformPosition(shipEyePosition);

        AABBic voxelBounds = ship.getShipVoxelAABB();

        if (voxelBounds == null) {
            return false;
        }

        // Uses the looser box below, which pads every side and allows three blocks of vertical
        // slack, rather than isInsideShipBounds.
        if (!isInsideHorizontalShipBounds(shipEyePosition, voxelBounds)) {
            return false;
        }

        int localX = (int) Math.floor(shipEyePosition.x);
        int localY = (int) Math.floor(shipEyePosition.y);
        int localZ = (int) Math.floor(shipEyePosition.z);

        int maxShipY = voxelBounds.maxY();
        // The end of the scan is clamped to the bounds' top. With localY 10 and maxY 20 the loop
        // covers 11 to 20; with maxY 60 it covers 11 to 42. If localY is already at or above maxY,
        // the loop never runs and the result is false.
        int scanEndY = Math.min(localY + MAX_ROOF_SCAN_HEIGHT, maxShipY);

        // One mutable position is reused for every probe instead of allocating one per cell.
        BlockPos.Mutable pos = new BlockPos.Mutable();

        for (int y = localY + 1; y <= scanEndY; y++) {
            pos.func_181079_c(localX, y, localZ);

            BlockState state = player.field_70170_p.func_180495_p(pos);

            if (state.func_196958_f()) {
                continue;
            }

            if (!state.func_204520_s().func_206888_e()) {
                continue;
            }

            if (state.func_196952_d(player.field_70170_p, pos).func_197766_b()) {
                continue;
            }

            // The first cell that passes none of the skip tests counts as a roof.
            return true;
        }

        return false;
    }

    /**
     * Tests all three axes, not just the horizontal ones. X and Z get one block of slack on both
     * sides, and Y gets three blocks below minY and above maxY.
     */
    private static boolean isInsideHorizontalShipBounds(Vector3d localPosition, AABBic bounds) {
        return localPosition.x >= bounds.minX() - 1.0D
                && localPosition.x <= bounds.maxX() + 1.0D
                && localPosition.z >= bounds.minZ() - 1.0D
                && localPosition.z <= bounds.maxZ() + 1.0D
                && localPosition.y >= bounds.minY() - 3.0D
                && localPosition.y <= bounds.maxY() + 3.0D;
    }

    /**
     * True only for DRY_INTERIOR. It goes through the cached player overload, so the answer can
     * lag by up to COMPARTMENT_CACHE_TICKS ticks while the player stays in one cell.
     */
    public static boolean isPlayerInsideSealedCompartment(PlayerEntity player) {
        return getCompartmentState(player) == ShipCompartmentState.DRY_INTERIOR;
    }

    /**
     * Uncached: every call repeats the ship search and possibly the full flood fill.
     */
    public static boolean isInsideSealedCompartment(World world, double worldX, double worldY, double worldZ) {
        return getCompartmentState(world, worldX, worldY, worldZ) == ShipCompartmentState.DRY_INTERIOR;
    }

    /**
     * Breadth-first flood fill over ship-local cells inside the bounds grown by one block on every
     * side. It starts from every passable, submerged cell on the shell of that box and spreads
     * only through passable cells that are themselves submerged in world water. Reaching
     * playerCell means water connects the outside to the player's space.
     */
    private static boolean isCompartmentFlooded(World world, BlockPos playerCell, AABBic bounds, Matrix4dc shipToWorld) {
        // Cap on the visited set. For example, bounds of 40 by 40 by 40 padded to 42 cubed give
        // 74088 cells, which can exceed it.
        int MAX_FLOOD_CELLS = 65536;
        // The one-block margin gives the fill a ring of cells outside the hull, so water can wrap
        // around it and be seeded from every face.
        int minX = bounds.minX() - 1;
        int minY = bounds.minY() - 1;
        int minZ = bounds.minZ() - 1;
        int maxX = bounds.maxX() + 1;
        int maxY = bounds.maxY() + 1;
        int maxZ = bounds.maxZ() + 1;

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        HashSet<BlockPos> visited = new HashSet<>();

        // These three double loops seed the six faces of the padded box. Edge and corner cells are
        // offered more than once, and addWaterSeed drops the repeats through the visited set.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                addWaterSeed(world, new BlockPos(x, y, minZ), shipToWorld, queue, visited);
                addWaterSeed(world, new BlockPos(x, y, maxZ), shipToWorld, queue, visited);
            }
        }

        for (int z = minZ; z <= maxZ; z++) {
            for (int y = minY; y <= maxY; y++) {
                addWaterSeed(world, new BlockPos(minX, y, z), shipToWorld, queue, visited);
                addWaterSeed(world, new BlockPos(maxX, y, z), shipToWorld, queue, visited);
            }
        }

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                addWaterSeed(world, new BlockPos(x, minY, z), shipToWorld, queue, visited);
                addWaterSeed(world, new BlockPos(x, maxY, z), shipToWorld, queue, visited);
            }
        }

        // Cells are taken from the front and neighbours are added at the back, which keeps the
        // search breadth-first.
        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();

            // If water flood-fill reaches the player cell inside the local bounds,
            // the compartment is not separated from the surrounding ocean.
            if (current.equals(playerCell)) {
                return true;
            }

            // Failsafe. If the ship bounds are huge/weird, avoid scanning forever.
            // Treat oversized submerged cavities as exterior-ish, not safe interior.
            if (visited.size() > MAX_FLOOD_CELLS) {
                return true;
            }

            // Only the six face neighbours are followed, so water never spreads through diagonal
            // gaps between blocks.
            for (Direction direction : Direction.values()) {
                BlockPos next = current.func_177972_a(direction);

                // Neighbours outside the padded box are dropped, which keeps the fill finite.
                if (next.func_177958_n() < minX
                        || next.func_177958_n() > maxX
                        || next.func_177956_o() < minY
                        || next.func_177956_o() > maxY
                        || next.func_177952_p() < minZ
                        || next.func_177952_p() > maxZ) {
                    continue;
                }

                // Cells already queued are skipped before the costlier world reads below.
                if (visited.contains(next)) {
                    continue;
                }

                if (!isPassableShipCell(world, next)) {
                    continue;
                }

                // A passable cell joins only when world water lies at its transformed centre, so a
                // dry pocket inside the hull stops the fill.
                if (!isLocalCellSubmerged(world, next, shipToWorld)) {
                    continue;
                }

                BlockPos immutable = next.func_185334_h();
                visited.add(immutable);
                queue.addLast(immutable);
            }
        }

        // The queue drained without reaching the player cell, so the player's space is sealed off
        // from outside water.
        return false;
    }

    /**
     * Samples three heights in a ship-local cell, at 15, 50 and 85 percent of the block, all at
     * its horizontal centre. Each sample is mapped to world space, and the method returns true as
     * soon as one world block holds fluid matching FluidTags.field_206959_a.
     */
    private static boolean isShipExitSubmerged(World world, BlockPos localExit, Matrix4dc shipToWorld) {
        double[] sampleY = new double[] {
                0.15D,
                0.50D,
                0.85D
        };

        for (double yOffset : sampleY) {
            Vector3d worldPosition = new Vector3d(
                    localExit.func_177958_n() + 0.5D,
                    localExit.func_177956_o() + yOffset,
                    localExit.func_177952_p() + 0.5D
            );

            shipToWorld.transformPosition(worldPosition);

            BlockPos worldBlockPos = new BlockPos(
                    Math.floor(worldPosition.x),
                    Math.floor(worldPosition.y),
                    Math.floor(worldPosition.z)
            );

            FluidState fluidState = world.func_204610_c(worldBlockPos);

            if (fluidState.func_206884_a(FluidTags.field_206959_a)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Exact integer box test on a block position with no padding. Returns true when any coordinate
     * falls below its min or above its max.
     */
    private static boolean isOutsideShipBounds(BlockPos pos, AABBic bounds) {
        return pos.func_177958_n() < bounds.minX()
                || pos.func_177958_n() > bounds.maxX()
                || pos.func_177956_o() < bounds.minY()
                || pos.func_177956_o() > bounds.maxY()
                || pos.func_177952_p() < bounds.minZ()
                || pos.func_177952_p() > bounds.maxZ();
    }

    /**
     * Decides whether a ship-local cell lets water through, both for the flood fill and as the
     * start test in getCompartmentState. Order matters: the first two checks accept before any
     * block type is examined. A DoorBlock, TrapDoorBlock or FenceGateBlock that has the
     * field_208193_t property returns that property's value outright and never reaches the
     * collision-shape fallback.
     */
    private static boolean isPassableShipCell(World world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);

        if (state.func_196958_f()) {
            return true;
        }

        /*
         * Water/lava cells are handled by the flood-fill separately.
         * Non-fluid collision shape decides if the space blocks water generally.
         */
        if (!state.func_204520_s().func_206888_e()) {
            return true;
        }

        /*
         * Ladders always allow water geometry through.
         */
        if (state.func_177230_c() instanceof net.minecraft.block.LadderBlock)
            return true;

        /*
         * Doors allow water geometry through if they are open
         */
        if (state.func_177230_c() instanceof net.minecraft.block.DoorBlock &&
                state.func_235901_b_(net.minecraft.state.properties.BlockStateProperties.field_208193_t)) {
            return state.func_177229_b(net.minecraft.state.properties.BlockStateProperties.field_208193_t);
        }

        if (state.func_177230_c() instanceof net.minecraft.block.TrapDoorBlock &&
                state.func_235901_b_(net.minecraft.state.properties.BlockStateProperties.field_208193_t)) {
            return state.func_177229_b(net.minecraft.state.properties.BlockStateProperties.field_208193_t);
        }

        if (state.func_177230_c() instanceof net.minecraft.block.FenceGateBlock &&
                state.func_235901_b_(net.minecraft.state.properties.BlockStateProperties.field_208193_t)) {
            return state.func_177229_b(net.minecraft.state.properties.BlockStateProperties.field_208193_t);
        }

        // Any other block is passable only when its collision shape satisfies func_197766_b.
        return state.func_196952_d(world, pos).func_197766_b();
    }

    /**
     * Samples the player at a Y of func_226278_cu_ plus half of func_213302_cg, and keeps the
     * result per UUID.
     */
    public static ShipCompartmentState getCompartmentState(PlayerEntity player) {
        // A missing player or world reports OUTSIDE and leaves the cache untouched.
        if (player == null || player.field_70170_p == null) {
            return ShipCompartmentState.OUTSIDE;
        }

        long gameTime = player.field_70170_p.func_82737_E();

        // The floored cell of the sample point is the cache key together with the game time, so
        // moving within one cell keeps the cached state.
        int blockX = (int) Math.floor(player.func_226277_ct_());
        int blockY = (int) Math.floor(player.func_226278_cu_() + player.func_213302_cg() * 0.5D);
        int blockZ = (int) Math.floor(player.func_226281_cx_());

        UUID uuid = player.func_110124_au();

        // The cache is keyed by UUID only, not by world, so each player has a single entry.
        CachedCompartmentState cached = PLAYER_COMPARTMENT_CACHE.get(uuid);

        // A cached entry is reused only if it is for the same cell and is at most
        // COMPARTMENT_CACHE_TICKS old.
        if (cached != null
                && cached.blockX == blockX
                && cached.blockY == blockY
                && cached.blockZ == blockZ
                && gameTime - cached.gameTime <= COMPARTMENT_CACHE_TICKS) {
            return cached.state;
        }

        // The exact position, not the floored cell, is passed on. The stored state therefore
        // reflects wherever inside the cell the player stood when it was computed.
        ShipCompartmentState state = getCompartmentState(
                player.field_70170_p,
                player.func_226277_ct_(),
                player.func_226278_cu_() + player.func_213302_cg() * 0.5D,
                player.func_226281_cx_()
        );

        // Replaces any older entry for this player.
        PLAYER_COMPARTMENT_CACHE.put(uuid, new CachedCompartmentState(
                state,
                gameTime,
                blockX,
                blockY,
                blockZ
        ));

        return state;
    }

    /**
     * When field_72995_K is set, ships come from the captured client ship world. Otherwise ships
     * are taken from ValkyrienShipAccess, and only when the world is a ServerWorld. In both
     * branches the first ship whose padded bounds contain the point decides the answer, and later
     * ships are never examined.
     */
    public static ShipCompartmentState getCompartmentState(World world, double worldX, double worldY, double worldZ) {
        if (world == null) {
            return ShipCompartmentState.OUTSIDE;
        }

        if (world.field_72995_K) {
            for (ShipObjectClient ship : VSClientShipAccess.getLoadedShips()) {
                if (ship == null) {
                    continue;
                }

                AABBic bounds = ship.getShipVoxelAABB();

                if (bounds == null) {
                    continue;
                }

                Vector3d local = new Vector3d(worldX, worldY, worldZ);
                ship.getWorldToShip().transformPosition(local);

                if (!ShipEnvironmentHelper.isInsideShipBounds(local, bounds)) {
                    continue;
                }

                BlockPos start = new BlockPos(
                        Math.floor(local.x),
                        Math.floor(local.y),
                        Math.floor(local.z)
                );

                // A start cell that is not passable, such as one inside a solid hull block,
                // reports OUTSIDE instead of running the fill.
                if (!isPassableShipCell(world, start)) {
                    return ShipCompartmentState.OUTSIDE;
                }

                // The fill receives the ship-local start cell, so its equality check compares
                // cells in the same space.
                boolean flooded = isCompartmentFlooded(world, start, bounds, ship.getShipToWorld());

                return flooded
                        ? ShipCompartmentState.FLOODED_INTERIOR
                        : ShipCompartmentState.DRY_INTERIOR;
            }

            // No loaded client ship contained the point.
            return ShipCompartmentState.OUTSIDE;
        }

        /*
         * Server-side state detection.
         */
        if (world instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) world;

            // Same steps as the client branch, but iterating over ShipData from the server world.
            for (ShipData ship : ValkyrienShipAccess.getShips(serverWorld)) {
                if (ship == null) {
                    continue;
                }

                AABBic bounds = ship.getShipVoxelAABB();

                if (bounds == null) {
                    continue;
                }

                Vector3d local = new Vector3d(worldX, worldY, worldZ);
                ship.getWorldToShip().transformPosition(local);

                if (!ShipEnvironmentHelper.isInsideShipBounds(local, bounds)) {
                    continue;
                }

                BlockPos start = new BlockPos(
                        Math.floor(local.x),
                        Math.floor(local.y),
                        Math.floor(local.z)
                );

                if (!isPassableShipCell(world, start)) {
                    return ShipCompartmentState.OUTSIDE;
                }

                boolean flooded = isCompartmentFlooded(world, start, bounds, ship.getShipToWorld());

                return flooded
                        ? ShipCompartmentState.FLOODED_INTERIOR
                        : ShipCompartmentState.DRY_INTERIOR;
            }
        }

        // Reached for a world that is neither client-side nor a ServerWorld, or when no server
        // ship contains the point.
        return ShipCompartmentState.OUTSIDE;
    }

    /**
     * Hides water only when the exact point lies in a DRY_INTERIOR, computed without the player
     * cache.
     */
    public static boolean shouldHideWaterGeometry(World world, double worldX, double worldY, double worldZ) {
        ShipCompartmentState state = getCompartmentState(world, worldX, worldY, worldZ);

        return state == ShipCompartmentState.DRY_INTERIOR;
    }

    /**
     * Applies the same passable-and-submerged filter as the neighbour step in the flood fill, so
     * seeding and spreading follow one rule.
     */
    private static void addWaterSeed(
            World world,
            BlockPos localPos,
            Matrix4dc shipToWorld,
            ArrayDeque<BlockPos> queue,
            HashSet<BlockPos> visited
    ) {
        if (!isPassableShipCell(world, localPos)) {
            return;
        }

        if (!isLocalCellSubmerged(world, localPos, shipToWorld)) {
            return;
        }

        BlockPos immutable = localPos.func_185334_h();

        // visited.add returns false for a cell that is already seeded, which keeps repeated shell
        // cells out of the queue.
        if (visited.add(immutable)) {
            queue.addLast(immutable);
        }
    }

    /**
     * Tests only the centre of the ship-local cell after mapping it to world space. A cell whose
     * centre lands in a dry world block counts as dry even if part of it overlaps water. On a
     * rotated ship, that centre can land in a neighbouring world block.
     */
    private static boolean isLocalCellSubmerged(World world, BlockPos localPos, Matrix4dc shipToWorld) {
        Vector3d worldPosition = new Vector3d(
                localPos.func_177958_n() + 0.5D,
                localPos.func_177956_o() + 0.5D,
                localPos.func_177952_p() + 0.5D
        );

        shipToWorld.transformPosition(worldPosition);

        BlockPos worldBlock = new BlockPos(
                Math.floor(worldPosition.x),
                Math.floor(worldPosition.y),
                Math.floor(worldPosition.z)
        );

        FluidState fluid = world.func_204610_c(worldBlock);

        if (fluid.func_206884_a(FluidTags.field_206959_a)) {
            return true;
        }

        return false;
    }

    /**
     * One entry per player UUID, holding the last computed state together with the time and cell
     * it was computed for. Entries are overwritten for each player, and no method here removes
     * them.
     */
    private static final Map<UUID, CachedCompartmentState> PLAYER_COMPARTMENT_CACHE = new HashMap<>();

    /**
     * Snapshot used to decide whether reuse is allowed: all three cell fields must match, and
     * gameTime must be recent enough.
     */
    private static final class CachedCompartmentState {
        private final ShipCompartmentState state;
        private final long gameTime;
        private final int blockX;
        private final int blockY;
        private final int blockZ;

        private CachedCompartmentState(
                ShipCompartmentState state,
                long gameTime,
                int blockX,
                int blockY,
                int blockZ
        ) {
            this.state = state;
            this.gameTime = gameTime;
            this.blockX = blockX;
            this.blockY = blockY;
            this.blockZ = blockZ;
        }
    }

    /**
     * Player-specific version.
     */
    public static boolean shouldHideWaterGeometryFast(
            World world,
            PlayerEntity player,
            BlockPos waterWorldPos
    ) {
        // Any null argument returns false, and so does a world without field_72995_K set.
        if (world == null || player == null || waterWorldPos == null) {
            return false;
        }

        if (!world.field_72995_K) {
            return false;
        }

        /*
         * This is cached per player.
         */
        if (getCompartmentState(player) != ShipCompartmentState.DRY_INTERIOR) {
            return false;
        }

        // Uses the same sample height as getCompartmentState(PlayerEntity), so the ship test below
        // matches the cached one.
        double playerCheckY = player.func_226278_cu_() + player.func_213302_cg() * 0.5D;

        Vector3d playerWorld = new Vector3d(
                player.func_226277_ct_(),
                playerCheckY,
                player.func_226281_cx_()
        );

        // Only the first ship whose bounds hold the player is used. From then on the answer
        // depends only on the water's own cell, with no flood fill from it.
        for (ShipObjectClient ship : VSClientShipAccess.getLoadedShips()) {
            if (ship == null) {
                continue;
            }

            AABBic bounds = ship.getShipVoxelAABB();

            if (bounds == null) {
                continue;
            }

            // The vector is copied so the untransformed player position survives for the next
            // ship.
            Vector3d playerLocal = new Vector3d(playerWorld);
            ship.getWorldToShip().transformPosition(playerLocal);

            if (!ShipEnvironmentHelper.isInsideShipBounds(playerLocal, bounds)) {
                continue;
            }

            Vector3d waterLocal = new Vector3d(
                    waterWorldPos.func_177958_n() + 0.5D,
                    waterWorldPos.func_177956_o() + 0.5D,
                    waterWorldPos.func_177952_p() + 0.5D
            );

            ship.getWorldToShip().transformPosition(waterLocal);

            if (!ShipEnvironmentHelper.isInsideShipBounds(waterLocal, bounds)) {
                /*
                 * Only water inside the ship's bounds is hidden.
                 */
                return false;
            }

            BlockPos localWaterCell = new BlockPos(
                    Math.floor(waterLocal.x),
                    Math.floor(waterLocal.y),
                    Math.floor(waterLocal.z)
            );

            // The ship-local cell at the water's position is read. The water is hidden when that
            // cell satisfies func_196958_f or has a collision shape that func_197766_b accepts.
            BlockState shipState = world.func_180495_p(localWaterCell);

            if (shipState.func_196958_f() || shipState.func_196952_d(world, localWaterCell).func_197766_b()) {
                return true;
            }

            // Any other ship block in that cell keeps the water visible.
            return false;
        }

        // No ship held the player.
        return false;
    }

    /**
     * World-only version that does not depend on a player.
     */
    public static boolean shouldHideWaterGeometryFast(World world, BlockPos waterWorldPos) {
        if (world == null || waterWorldPos == null) {
            return false;
        }

        // A world without field_72995_K set never hides water.
        if (!world.field_72995_K) {
            return false;
        }

        // Unlike the player variant, every ship containing the water cell is tried, and a rejected
        // ship moves on to the next.
        for (ShipObjectClient ship : VSClientShipAccess.getLoadedShips()) {
            if (ship == null) {
                continue;
            }

            AABBic bounds = ship.getShipVoxelAABB();

            if (bounds == null) {
                continue;
            }

            // The water block's centre is what gets mapped, so on a rotated ship a neighbouring
            // local cell may be chosen.
            Vector3d local = new Vector3d(
                    waterWorldPos.func_177958_n() + 0.5D,
                    waterWorldPos.func_177956_o() + 0.5D,
                    waterWorldPos.func_177952_p() + 0.5D
            );

            ship.getWorldToShip().transformPosition(local);

            if (!ShipEnvironmentHelper.isInsideShipBounds(local, bounds)) {
                continue;
            }

            BlockPos localPos = new BlockPos(
                    Math.floor(local.x),
                    Math.floor(local.y),
                    Math.floor(local.z)
            );

            BlockState shipState = world.func_180495_p(localPos);

            // A local cell completely filled by a block's collision shape is hull rather than
            // space, so this ship is skipped.
            if (isFullSolidShipBlock(world, localPos, shipState)) {
                continue;
            }

            // Cells that the wall rays do not find enclosed leave the water visible for this ship.
            if (!isLikelyShipInteriorCell(world, localPos, bounds)) {
                continue;
            }

            // Water at an enclosed ship cell that is not a full solid block is hidden.
            return true;
        }

        return false;
    }

    /**
     * Casts six axis rays from the cell. For example, walls found to the west, east, north and
     * south plus a floor but no roof give true, while a missing east wall gives false whatever
     * else is found.
     */
    private static boolean isLikelyShipInteriorCell(World world, BlockPos localPos, AABBic bounds) {
        boolean wallWest = hasSolidShipBlockInDirection(world, localPos, Direction.WEST, bounds);
        boolean wallEast = hasSolidShipBlockInDirection(world, localPos, Direction.EAST, bounds);
        boolean wallNorth = hasSolidShipBlockInDirection(world, localPos, Direction.NORTH, bounds);
        boolean wallSouth = hasSolidShipBlockInDirection(world, localPos, Direction.SOUTH, bounds);
        boolean floor = hasSolidShipBlockInDirection(world, localPos, Direction.DOWN, bounds);
        boolean roof = hasSolidShipBlockInDirection(world, localPos, Direction.UP, bounds);

        /*
         * Both horizontal axes must be enclosed, plus a floor or a roof.
         */
        boolean enclosedX = wallWest && wallEast;
        boolean enclosedZ = wallNorth && wallSouth;
        boolean enclosedVertical = floor || roof;

        return enclosedX && enclosedZ && enclosedVertical;
    }

    /**
     * Walks up to 48 cells in one direction, starting with the neighbour. Leaving the ship bounds
     * ends the ray with false, so a wall must lie inside the voxel box.
     */
    private static boolean hasSolidShipBlockInDirection(World world, BlockPos start, Direction direction, AABBic bounds) {
        // A mutable copy is stepped in place each iteration rather than allocating a new position
        // for every step.
        BlockPos.Mutable cursor = new BlockPos.Mutable(start.func_177958_n(), start.func_177956_o(), start.func_177952_p());

        int MAX_SCAN_DISTANCE = 48;

        for (int i = 1; i <= MAX_SCAN_DISTANCE; i++) {
            cursor.func_189536_c(direction);

            int x = cursor.func_177958_n();
            int y = cursor.func_177956_o();
            int z = cursor.func_177952_p();

            if (x < bounds.minX() || x > bounds.maxX()
                    || y < bounds.minY() || y > bounds.maxY()
                    || z < bounds.minZ() || z > bounds.maxZ()) {
                return false;
            }

            BlockState state = world.func_180495_p(cursor);

            // Same three skip tests as the roof scan: the first cell that fails all of them counts
            // as a wall.
            if (state.func_196958_f()) {
                continue;
            }

            if (!state.func_204520_s().func_206888_e()) {
                continue;
            }

            if (state.func_196952_d(world, cursor).func_197766_b()) {
                continue;
            }

            return true;
        }

        // 48 steps with no wall also give false.
        return false;
    }

    /**
     * The three early returns reject states that the usual skip tests accept. The remaining states
     * are decided by negating VoxelShapes.func_197879_c applied to func_197868_b and the block's
     * shape with field_223234_e_.
     */
    private static boolean isFullSolidShipBlock(World world, BlockPos pos, BlockState state) {
        if (state.func_196958_f()) {
            return false;
        }

        if (!state.func_204520_s().func_206888_e()) {
            return false;
        }

        VoxelShape shape = state.func_196952_d(world, pos);

        if (shape.func_197766_b()) {
            return false;
        }

        return !VoxelShapes.func_197879_c(
                VoxelShapes.func_197868_b(),
                shape,
                IBooleanFunction.field_223234_e_
        );
    }
}
