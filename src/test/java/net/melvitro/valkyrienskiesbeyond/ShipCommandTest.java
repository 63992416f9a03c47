/*
 * Types the /ship subcommands as players and checks the chat replies, the player's PlayerShipData
 * record and where the ship ends up. JUnit builds a new instance per test, so each test gets its
 * own server, save map and ship 7. The constructor then builds the sea and cabin and registers the
 * ship. The ship transform, the PhysShip and its rigid body are three views of the ship's
 * position, and assertShipAt checks that all three agree. claimsAreSavedAndReadBack starts a
 * second server over the same save map.
 */
package net.melvitro.valkyrienskiesbeyond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.melvitro.valkyrienskiesbeyond.mixin.accessors.PhysShipAccessor;
import net.melvitro.valkyrienskiesbeyond.ship.PlayerShipData;
import net.melvitro.valkyrienskiesbeyond.ship.PlayerShipSavedData;
import net.minecraft.block.Blocks;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.game.ships.PhysShip;
import org.valkyrienskies.core.game.ships.ShipData;
import org.valkyrienskies.core.game.ships.ShipTransform;
import org.valkyrienskies.physics_api.RigidBodyReference;

class ShipCommandTest {

    /**
     * Holds the saved NBT by name. A server started over this same map reads back what an earlier
     * one saved.
     */
    private final Map<String, CompoundNBT> saveFolder = new HashMap<>();
    private final MinecraftServer server = TestGame.startServer(saveFolder);
    private final ShipData ship = TestGame.cabinShip(7);
    private final PhysShip physShip;
    private final RigidBodyReference body;

    ShipCommandTest() {
        // The blocks must exist before the ship is added and any player is placed on it.
        TestGame.buildSeaAndCabin(TestGame.overworld(server));
        physShip = TestGame.addShip(server, ship);
        // The accessor mixin exposes the rigid body, so tests can check the physics pose and
        // static flag directly.
        body = ((PhysShipAccessor) physShip).vsb$getRigidBodyReference();
    }

    /** Types the command as the player; returns the chat lines it got, joined. */
    private String type(ServerPlayerEntity player, String command) throws Exception {
        // Clearing first keeps only this command's replies. A syntax error propagates and fails
        // the test.
        player.chat.clear();
        server.getCommands().getDispatcher().execute(command, new CommandSource(player));
        return String.join("\n", player.chat);
    }

    private ServerPlayerEntity player(double x, double y, double z) {
        return TestGame.place(new ServerPlayerEntity(TestGame.overworld(server)), x, y, z, true);
    }

    private ServerPlayerEntity onDeck() {
        return player(0.5, 63, 0.5);
    }

    private static PlayerShipData record(ServerPlayerEntity player) {
        // Looks the claim up by the player's func_110124_au and returns null when the player has
        // none.
        return PlayerShipSavedData.get(player.func_71121_q()).getShip(player.func_110124_au());
    }

    private void assertShipAt(Vector3dc pos, boolean isStatic) {
        // The position must match within 1e-9 in the ship's transform, the rigid body's pose and
        // the PhysShip's pose.
        for (Vector3dc at : new Vector3dc[] {ship.getShipTransform().getShipPositionInWorldCoordinates(),
                body.getPoseVel().getPos(), physShip.getPoseVel().getPos()}) {
            assertTrue(pos.equals(at, 1e-9), at.toString());
        }
        // Both the body and the ShipData must agree on being static.
        assertEquals(isStatic, body.isStatic());
        assertEquals(isStatic, ship.isStatic());
    }

    /** Claimed once; refused when not on a ship, owning this one, owning another one, or another player's. */
    @Test
    void claimTakesTheShipUnderThePlayerOnce() throws Exception {
        // (10.5, 60, 10.5) is open sea, not a ship.
        ServerPlayerEntity swimmer = player(10.5, 60, 10.5);
        assertTrue(type(swimmer, "ship claim").contains("You must be standing on a ship to claim it."));
        assertNull(record(swimmer));

        ServerPlayerEntity owner = onDeck();
        assertTrue(type(owner, "ship claim").contains("Ship claimed!"));
        assertEquals(7, record(owner).getShipId());
        assertFalse(record(owner).isStored());
        assertTrue(type(owner, "ship claim").contains("You already own this ship."));

        ShipData second = TestGame.cabinShip(8);
        second.setShipTransform(new ShipTransform(new Vector3d(10, 58, 10), new Vector3d(1003, 60, 1003),
                new Quaterniond(), new Vector3d(1, 1, 1)));
        // Ship 8 sits under (10, 58, 10). Claiming it is refused because the owner already holds
        // ship 7.
        TestGame.addShip(server, second);
        owner.setPos(10.5, 63, 10.5);
        assertTrue(type(owner, "ship claim").contains("You already own a ship."));

        ServerPlayerEntity other = onDeck();
        assertTrue(type(other, "ship claim").contains("This ship has already been claimed."));
        assertNull(record(other));
    }

    /** The ship goes to its storage cell (id 7: x 20,000,000 + 7 * 500), the player stays. */
    @Test
    void storeParksTheShipInItsCellAndLeavesThePlayer() throws Exception {
        ServerPlayerEntity owner = onDeck();
        assertTrue(type(owner, "ship store").contains("You do not have a claimed ship."));
        type(owner, "ship claim");
        // The respawn point, motion and field_70143_R are set to non-default values so the checks
        // below can show that store resets them.
        owner.func_242111_a(World.OVERWORLD, new BlockPos(0, 63, 0), 0, true, false);
        owner.func_213293_j(0.3, -0.5, 0.1);
        owner.field_70143_R = 2;

        String chat = type(owner, "ship store");
        assertTrue(chat.contains("Ship stored.") && chat.contains("respawn point was cleared"), chat);
        // Cell x = 20,000,000 + 7 × 500 = 20,003,500, y 100, z 20,000,000, and the ship is made
        // static.
        assertShipAt(new Vector3d(20_003_500, 100, 20_000_000), true);
        // A new player on the deck no longer finds a ship under them.
        assertTrue(type(onDeck(), "ship claim").contains("You must be standing on a ship"));
        // The owner is not carried along with the ship.
        assertEquals(new Vector3d(0.5, 63, 0.5), new Vector3d(owner.func_226277_ct_(), owner.func_226278_cu_(), owner.func_226281_cx_()));
        assertEquals(new Vector3d(), owner.getDeltaMovement());
        assertEquals(0, owner.field_70143_R);
        assertNull(owner.getRespawnPosition());
        assertTrue(record(owner).isStored());

        assertTrue(type(owner, "ship store").contains("Your ship is already stored."));
    }

    /** Placed 5 up, at the first clear distance in front (yaw 90 faces -x); none clear: refused. */
    @Test
    void callPlacesTheShipAtTheFirstClearDistanceInFront() throws Exception {
        ServerPlayerEntity owner = onDeck();
        assertTrue(type(owner, "ship call").contains("You do not own a ship."));
        type(owner, "ship claim");
        type(owner, "ship store");
        owner.field_70177_z = 90;
        // Every tried box (ship half size 3.5 plus 3..24, 1 padding) holds one of these stones.
        for (int x = -40; x <= -2; x++) {
            TestGame.overworld(server).setBlock(new BlockPos(x, 70, 0), Blocks.STONE.defaultBlockState());
        }
        assertTrue(type(owner, "ship call").contains("There is not enough room to deploy your ship here."));
        // A refused call leaves the ship stored and in its cell.
        assertTrue(record(owner).isStored());
        assertShipAt(new Vector3d(20_003_500, 100, 20_000_000), true);

        // Only the nearest distance (centre 6.5 blocks away) stays blocked: the ship goes 8.5 away.
        for (int x = -40; x <= -3; x++) {
            TestGame.overworld(server).setBlock(new BlockPos(x, 70, 0), Blocks.AIR.defaultBlockState());
        }
        assertTrue(type(owner, "ship call").contains("Ship deployed!"));
        // The position is x 0.5 − 8.5 = −8, y 63 + 5 = 68, z 0.5, and the ship is no longer
        // static.
        assertShipAt(new Vector3d(-8, 68, 0.5), false);
        assertFalse(record(owner).isStored());
        // A second call on a deployed ship is refused.
        assertTrue(type(owner, "ship call").contains("Your ship is already deployed."));
    }

    /** A ship whose position is its middle (as its centre of mass) reaches 2 below it; blocks there refuse. */
    @Test
    void callChecksTheRoomBelowTheShipsPosition() throws Exception {
        // Moves the ship so its position lies in its middle, as its centre of mass would.
        ship.setShipTransform(new ShipTransform(new Vector3d(0, 60, 0), new Vector3d(1003, 62, 1003),
                new Quaterniond(), new Vector3d(1, 1, 1)));
        ServerPlayerEntity owner = onDeck();
        type(owner, "ship claim");
        type(owner, "ship store");
        owner.field_70177_z = 90;
        // Every tried spot is 68 high, so the hull would reach down to 66, where these stones are.
        for (int x = -40; x <= -2; x++) {
            // 68 − 2 = 66, so every tried spot would put the hull into a stone.
            TestGame.overworld(server).setBlock(new BlockPos(x, 66, 0), Blocks.STONE.defaultBlockState());
        }
        assertTrue(type(owner, "ship call").contains("There is not enough room to deploy your ship here."));
        assertTrue(record(owner).isStored());
    }

    /** The ship's id and whether it is stored, or that the player owns none. */
    @Test
    void infoTellsTheShipIdAndStatus() throws Exception {
        ServerPlayerEntity owner = onDeck();
        assertTrue(type(owner, "ship info").contains("You do not currently own a ship."));
        type(owner, "ship claim");
        String chat = type(owner, "ship info");
        // The raw chat keeps the § colour code, so the match includes it.
        assertTrue(chat.contains("Ship ID: §f7") && chat.contains("Deployed"), chat);
        type(owner, "ship store");
        assertTrue(type(owner, "ship info").contains("Stored"));
    }

    /** The claim is gone, so another player can claim the ship. */
    @Test
    void abandonDropsTheClaim() throws Exception {
        ServerPlayerEntity owner = onDeck();
        type(owner, "ship claim");
        assertTrue(type(owner, "ship abandon").contains("You have abandoned your ship."));
        // Abandoning removes the record outright, so record returns null rather than a cleared
        // entry.
        assertNull(record(owner));
        assertTrue(type(owner, "ship abandon").contains("You don't own a ship."));
        assertTrue(type(onDeck(), "ship claim").contains("Ship claimed!"));
    }

    /** Claims and their stored flag come back in a fresh world over the same storage. */
    @Test
    void claimsAreSavedAndReadBack() throws Exception {
        ServerPlayerEntity owner = onDeck();
        // This player never claims, so no record may appear for them after the reload.
        ServerPlayerEntity other = onDeck();
        type(owner, "ship claim");
        type(owner, "ship store");
        // Writes the claims into saveFolder before the second server reads them.
        TestGame.overworld(server).save();

        // A new server over the same map loads PlayerShipSavedData from what was saved, not from
        // the first server's memory.
        PlayerShipSavedData read = PlayerShipSavedData.get(TestGame.overworld(TestGame.startServer(saveFolder)));
        assertEquals(7, read.getShip(owner.func_110124_au()).getShipId());
        assertTrue(read.getShip(owner.func_110124_au()).isStored());
        assertNull(read.getShip(other.func_110124_au()));
    }
}
