/*
 * Tests that a player inside a ship's cabin below the sea surface is treated as dry: the water
 * queries, compartment state, camera fluid, water overlay and fluid drawing all depend on whether
 * the cabin is sealed, and the flood bookkeeping classes are checked on their own. Each test
 * builds a fresh world through TestGame.serverWithCabin or TestGame.clientWithCabin. Replacing the
 * block at TestGame.SIDE_WALL is how a test opens or seals the cabin. Positions at y 59 with x and
 * z in -3..3 stand on the cabin floor, and (10.5, 10.5) is open sea off the ship.
 */
package net.melvitro.valkyrienskiesbeyond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.melvitro.valkyrienskiesbeyond.ship.ShipCompartmentState;
import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.melvitro.valkyrienskiesbeyond.ship.flooding.ShipBreach;
import net.melvitro.valkyrienskiesbeyond.ship.flooding.ShipFloodData;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.FluidBlockRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent.OverlayType;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

/** A ship floating in sea water with a cabin below the water line. */
class DryCabinTest {

    private static ServerWorld server() {
        // Each call starts a new server over its own empty save map, so block changes made by one
        // test never reach another.
        return TestGame.overworld(TestGame.serverWithCabin(new HashMap<>()));
    }

    /** A server player at world (x, 59, z), feet on the cabin floor when x, z are in -3..3. */
    private static ServerPlayerEntity player(ServerWorld world, double x, double z, boolean onGround) {
        // The onGround flag is passed straight through because several checks hinge on whether the
        // player is grounded.
        return TestGame.place(new ServerPlayerEntity(world), x, 59, z, onGround);
    }

    private static ClientPlayerEntity player(ClientWorld world, double x, double z) {
        // Client players are always placed grounded, so the client checks differ only by position
        // and by the side wall.
        return TestGame.place(new ClientPlayerEntity(world), x, 59, z, true);
    }

    /** On a ship-managed position (the flooded cabin), a grounded non-spectator is not in water. */
    @Test
    void groundedPlayerOnShipIsNotInWater() {
        ServerWorld world = server();
        // With the wall gone the cabin is flooded, so a zero reading here comes from the grounded
        // rule and not from the cabin being dry.
        world.setBlock(TestGame.SIDE_WALL, Blocks.AIR.defaultBlockState());
        PlayerEntity grounded = player(world, 0.5, 0.5, true);
        assertFalse(grounded.isInWater());
        assertEquals(0.0, grounded.getFluidHeight(FluidTags.field_206959_a));

        // Airborne, spectating or off the ship: the water answers stand (water y 59..62 is 4 deep).
        PlayerEntity airborne = player(world, 0.5, 0.5, false);
        // This player is grounded and on the ship like the first one, so only setSpectator sets it
        // apart.
        PlayerEntity spectator = player(world, 0.5, 0.5, true);
        spectator.setSpectator(true);
        PlayerEntity offShip = player(world, 10.5, 10.5, true);
        // Each map key is used as the assertion message, so a failure names the case. The order in
        // which the entries are checked does not matter.
        Map.of("airborne", airborne, "spectator", spectator, "off ship", offShip).forEach((name, p) -> {
            assertTrue(p.isInWater(), name);
            assertEquals(4.0, p.getFluidHeight(FluidTags.field_206959_a), name);
        });

        // Other fluid tags are left alone.
        world.setBlock(new BlockPos(0, 59, 0), Blocks.LAVA.defaultBlockState());
        // Lava placed at the grounded player's own block still reports a height of 1.0, so the
        // zero reading applies only to the water tag.
        assertEquals(1.0, grounded.getFluidHeight(FluidTags.LAVA));
    }

    /** The sealed cabin is dry on the server and the client; its water queries are false. */
    @Test
    void sealedCabinIsDryAndItsPlayerIsNotInWater() {
        // The player is airborne, yet the sealed cabin still reads DRY_INTERIOR, so dryness does
        // not depend on the grounded rule.
        ServerPlayerEntity inCabin = player(server(), 0.5, 0.5, false);
        assertEquals(ShipCompartmentState.DRY_INTERIOR, ShipEnvironmentHelper.getCompartmentState(inCabin));
        assertFalse(inCabin.isUnderWater());
        assertFalse(inCabin.isEyeInFluid(FluidTags.field_206959_a));
        assertFalse(inCabin.isInWater());

        // The client world has its own blocks, so the wall below is opened in that world only.
        ClientWorld client = TestGame.clientWithCabin();
        ClientPlayerEntity clientPlayer = player(client, 0.5, 0.5);
        assertEquals(ShipCompartmentState.DRY_INTERIOR, ShipEnvironmentHelper.getCompartmentState(clientPlayer));
        assertFalse(clientPlayer.isUnderWater());
        client.setBlock(TestGame.SIDE_WALL, Blocks.AIR.defaultBlockState());
        // A new player is made after the wall opens, so the FLOODED_INTERIOR result does not
        // depend on the ten-tick reuse tested further down.
        ClientPlayerEntity clientFlooded = player(client, 0.5, 0.5);
        assertEquals(ShipCompartmentState.FLOODED_INTERIOR, ShipEnvironmentHelper.getCompartmentState(clientFlooded));
        assertTrue(clientFlooded.isUnderWater());
    }

    /** Holes, open doors and trapdoors flood the cabin; closed ones keep it dry; off the ship is OUTSIDE. */
    @Test
    void hullOpeningsDecideTheCabinState() {
        // Doors and trapdoors with field_208193_t set to true must flood the cabin, and those left
        // at their default state must keep it dry.
        Map<BlockState, ShipCompartmentState> walls = Map.of(
                Blocks.AIR.defaultBlockState(), ShipCompartmentState.FLOODED_INTERIOR,
                Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.field_208193_t, true),
                ShipCompartmentState.FLOODED_INTERIOR,
                Blocks.OAK_TRAPDOOR.defaultBlockState().setValue(BlockStateProperties.field_208193_t, true),
                ShipCompartmentState.FLOODED_INTERIOR,
                Blocks.OAK_DOOR.defaultBlockState(), ShipCompartmentState.DRY_INTERIOR,
                Blocks.OAK_TRAPDOOR.defaultBlockState(), ShipCompartmentState.DRY_INTERIOR);
        // One world is shared by all the entries. Each entry overwrites SIDE_WALL and uses a new
        // player, so nothing carries over between entries.
        ServerWorld world = server();
        walls.forEach((wall, expected) -> {
            world.setBlock(TestGame.SIDE_WALL, wall);
            PlayerEntity p = player(world, 0.5, 0.5, false);
            assertEquals(expected, ShipEnvironmentHelper.getCompartmentState(p), wall.toString());
            // The three water queries must agree with the compartment state in every case.
            boolean flooded = expected == ShipCompartmentState.FLOODED_INTERIOR;
            assertEquals(flooded, p.isUnderWater(), wall.toString());
            assertEquals(flooded, p.isEyeInFluid(FluidTags.field_206959_a), wall.toString());
            assertEquals(flooded, p.isInWater(), wall.toString());
        });

        PlayerEntity offShip = player(world, 10.5, 10.5, false);
        // Off the ship the state is OUTSIDE, and the real sea water still counts.
        assertEquals(ShipCompartmentState.OUTSIDE, ShipEnvironmentHelper.getCompartmentState(offShip));
        assertTrue(offShip.isUnderWater());
    }

    /** The state is reused for 10 ticks in the same block cell, recomputed after or elsewhere. */
    @Test
    void compartmentStateIsCachedForTenTicksInOneCell() {
        ServerWorld world = server();
        // The first query at tick 100 computes DRY_INTERIOR in cell (0, 59, 0).
        world.setGameTime(100);
        PlayerEntity p = player(world, 0.5, 0.5, false);
        assertFalse(p.isUnderWater());
        world.setBlock(TestGame.SIDE_WALL, Blocks.AIR.defaultBlockState());
        // At tick 110 only 10 ticks have passed, so the dry answer is reused even though the wall
        // is now open.
        world.setGameTime(110);
        assertFalse(p.isUnderWater());
        // Moving into cell x = 1 forces a fresh computation, which now finds the cabin flooded.
        p.setPos(1.5, 59, 0.5);
        assertTrue(p.isUnderWater());

        // Going back to cell x = 0 is also a change of cell, so the state is recomputed at tick
        // 110 and reads flooded.
        p.setPos(0.5, 59, 0.5);
        assertTrue(p.isUnderWater());
        world.setBlock(TestGame.SIDE_WALL, Blocks.OAK_PLANKS.defaultBlockState());
        // At tick 120, 10 ticks after the last computation, the flooded answer is still reused
        // although the wall is sealed again.
        world.setGameTime(120);
        assertTrue(p.isUnderWater());
        world.setGameTime(121);
        // At tick 121, 11 ticks have passed, so the state is recomputed and the sealed cabin reads
        // dry.
        assertFalse(p.isUnderWater());
    }

    /** The camera of a player in the dry cabin sees no fluid; elsewhere it sees water. */
    @Test
    void cameraInDryCabinSeesNoWater() {
        ClientWorld client = TestGame.clientWithCabin();
        // Inside the cabin the camera must return the same state object as
        // Fluids.field_204541_a.func_207188_f(). Off the ship it returns the water state.
        assertSame(Fluids.field_204541_a.func_207188_f(), camera(player(client, 0.5, 0.5)).getFluidInCamera());
        assertSame(Fluids.WATER.func_207188_f(), camera(player(client, 10.5, 10.5)).getFluidInCamera());
    }

    private static ActiveRenderInfo camera(PlayerEntity player) {
        ActiveRenderInfo camera = new ActiveRenderInfo();
        // The camera is set up from the player alone, with no world passed in, so its fluid must
        // come from the player's position.
        camera.setup(player);
        return camera;
    }

    /** Only the WATER overlay of a player in the dry cabin is cancelled. */
    @Test
    void waterOverlayIsCancelledOnlyInDryCabin() {
        ClientWorld client = TestGame.clientWithCabin();
        ClientPlayerEntity inCabin = player(client, 0.5, 0.5);
        // Forge's post returns true when a listener cancelled the event. Only the WATER overlay of
        // a player in the dry cabin is cancelled.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(inCabin, OverlayType.WATER)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(inCabin, OverlayType.BLOCK)));
        assertFalse(MinecraftForge.EVENT_BUS.post(
                new RenderBlockOverlayEvent(player(client, 10.5, 10.5), OverlayType.WATER)));
    }

    /** Water inside the ship's enclosed interior is not drawn; water outside and lava are. */
    @Test
    void waterInsideShipIsNotDrawn() {
        ClientWorld client = TestGame.clientWithCabin();
        BlockPos cabin = new BlockPos(0, 59, 0);
        FluidState water = Fluids.WATER.func_207188_f();
        assertEquals(0, tesselate(client, cabin, water));
        // The same water state draws 4 vertices in open sea and none in the cabin. Lava in the
        // cabin also draws 4, so only water is suppressed.
        assertEquals(4, tesselate(client, new BlockPos(10, 59, 10), water));
        assertEquals(4, tesselate(client, cabin, Fluids.LAVA.func_207188_f()));
    }

    /** Tesselates into the shared Tessellator's buffer, ends the batch and gives the vertices drawn. */
    private static int tesselate(World world, BlockPos pos, FluidState fluid) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        // The Tessellator and its builder are shared across calls, so the recorded vertices are
        // cleared before each tesselate.
        builder.drawn.clear();
        boolean drew = new FluidBlockRenderer().tesselate(world, pos, builder, fluid);
        tessellator.func_78381_a();
        // The renderer's boolean result must match whether any vertex was recorded.
        assertEquals(drew, !builder.drawn.isEmpty());
        return builder.drawn.size();
    }

    /** Water is capped at the interior volume; breaches keep an immutable copy of their position. */
    @Test
    void floodBookkeeping() {
        ShipFloodData flood = new ShipFloodData(7);
        // Before any interior volume is set, the added water leaves the ratio at 0.
        flood.addWater(5);
        assertEquals(0.0, flood.getFloodRatio());
        flood.setInteriorVolume(10);
        // The ratio is 0.4, which is 4 / 10, so the earlier 5 was not kept. Had it been kept, the
        // ratio would be 0.9.
        flood.addWater(4);
        assertEquals(0.4, flood.getFloodRatio(), 1e-9);
        // Adding 100 caps the water at the volume of 10, giving a ratio of exactly 1.0.
        flood.addWater(100);
        assertEquals(10.0, flood.getWaterVolume());
        assertEquals(1.0, flood.getFloodRatio());

        BlockPos.Mutable pos = new BlockPos.Mutable(1, 2, 3);
        ShipBreach breach = new ShipBreach(pos, 2.0);
        // Whatever func_181079_c does to pos afterwards, the breach must still report (1, 2, 3)
        // from a separate object.
        pos.func_181079_c(4, 5, 6);
        assertEquals(new BlockPos(1, 2, 3), breach.getLocalPos());
        assertNotSame(pos, breach.getLocalPos());
    }
}
