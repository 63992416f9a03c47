package net.melvitro.valkyrienskiesbeyond;

import java.util.Map;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.primitives.AABBi;
import org.valkyrienskies.core.game.ships.PhysShip;
import org.valkyrienskies.core.game.ships.ShipData;
import org.valkyrienskies.core.game.ships.ShipObjectClient;
import org.valkyrienskies.core.game.ships.ShipTransform;
import org.valkyrienskies.mod.common.ShipSavedData;
import org.valkyrienskies.physics_api.PoseVel;
import org.valkyrienskies.physics_api.RigidBodyReference;

import stubhost.ModLoader;

/**
 * Plays the host's part for the tests: loads the mod as Forge does, starts servers and client worlds
 * as Minecraft and Valkyrien Skies do, and builds one sea with one cabin ship in it.
 *
 * The ship is a closed box of planks in the shipyard, x and z 1000..1006, y 60..64, with air inside
 * (x and z 1001..1005, y 61..63). Its transform puts ship cell (1003, 61, 1003) at world (0, 59, 0),
 * so the cabin stands below the sea surface (water up to y 62) and its roof top is at y 63.
 */
final class TestGame {

    static final int SEA_TOP = 62;
    static final BlockPos HULL_MIN = new BlockPos(1000, 60, 1000);
    static final BlockPos HULL_MAX = new BlockPos(1006, 64, 1006);
    /** A wall cell of the hull below the water line, for holes and doors. */
    static final BlockPos SIDE_WALL = new BlockPos(1000, 61, 1003);

    static {
        ModLoader.loadMods();
    }

    private TestGame() {
    }

    static MinecraftServer startServer(Map<String, CompoundNBT> saveFolder) {
        return new MinecraftServer(saveFolder);
    }

    /** Sea water over x and z -16..16, y 56..62, and the cabin ship's blocks in the shipyard. */
    static void buildSeaAndCabin(World world) {
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                for (int y = 56; y <= SEA_TOP; y++) {
                    world.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
                }
            }
        }
        for (int x = HULL_MIN.func_177958_n(); x <= HULL_MAX.func_177958_n(); x++) {
            for (int y = HULL_MIN.func_177956_o(); y <= HULL_MAX.func_177956_o(); y++) {
                for (int z = HULL_MIN.func_177952_p(); z <= HULL_MAX.func_177952_p(); z++) {
                    boolean shell = x == HULL_MIN.func_177958_n() || x == HULL_MAX.func_177958_n()
                            || y == HULL_MIN.func_177956_o() || y == HULL_MAX.func_177956_o()
                            || z == HULL_MIN.func_177952_p() || z == HULL_MAX.func_177952_p();
                    world.setBlock(new BlockPos(x, y, z),
                            (shell ? Blocks.OAK_PLANKS : Blocks.AIR).defaultBlockState());
                }
            }
        }
    }

    static ShipData cabinShip(long id) {
        return new ShipData(id,
                new AABBi(HULL_MIN.func_177958_n(), HULL_MIN.func_177956_o(), HULL_MIN.func_177952_p(),
                        HULL_MAX.func_177958_n(), HULL_MAX.func_177956_o(), HULL_MAX.func_177952_p()),
                new ShipTransform(new Vector3d(0, 58, 0), new Vector3d(1003, 60, 1003), new Quaterniond(),
                        new Vector3d(1, 1, 1)));
    }

    /** Loads the ship into the server world and its body into the physics stage, as Valkyrien Skies does. */
    static PhysShip addShip(MinecraftServer server, ShipData ship) {
        server.func_241755_D_().func_217481_x().func_215752_a(ShipSavedData.Companion::createEmpty, "vs_ship_data")
                .getQueryableShipData().addShipData(ship);
        PhysShip physShip = new PhysShip(new RigidBodyReference((int) ship.getId(), new PoseVel(
                ship.getShipTransform().getShipPositionInWorldCoordinates(),
                ship.getShipTransform().getShipCoordinatesToWorldCoordinatesRotation(), new Vector3d(), new Vector3d())));
        server.getVSPipeline().addPhysShip(ship.getId(), physShip);
        return physShip;
    }

    /** A server with the sea and the cabin ship (id 7) loaded. */
    static MinecraftServer serverWithCabin(Map<String, CompoundNBT> saveFolder) {
        MinecraftServer server = startServer(saveFolder);
        buildSeaAndCabin(server.func_241755_D_());
        addShip(server, cabinShip(7));
        return server;
    }

    /** The client's world, with the sea and the cabin ship loaded, made Minecraft's current world. */
    static ClientWorld clientWithCabin() {
        ClientWorld world = new ClientWorld();
        buildSeaAndCabin(world);
        world.getShipObjectWorld().getLoadedShips().add(new ShipObjectClient(cabinShip(7)));
        Minecraft.func_71410_x().field_71441_e = world;
        return world;
    }

    static <E extends Entity> E place(E entity, double x, double y, double z, boolean onGround) {
        entity.setPos(x, y, z);
        entity.setOnGround(onGround);
        return entity;
    }

    static ServerWorld overworld(MinecraftServer server) {
        return server.func_241755_D_();
    }
}
