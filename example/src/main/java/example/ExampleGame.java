// The example game: plays the host's part and no more. It loads the mod as Forge does, starts a
// server as Minecraft and Valkyrien Skies do, builds a sea with one small plank ship and a player
// on its deck, then runs each line of standard input as a command that player types and prints
// what the player is told. Run it with the host's mixin agent (see example/run).
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.block.Blocks;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.primitives.AABBi;
import org.valkyrienskies.core.game.ships.PhysShip;
import org.valkyrienskies.core.game.ships.ShipData;
import org.valkyrienskies.core.game.ships.ShipTransform;
import org.valkyrienskies.mod.common.ShipSavedData;
import org.valkyrienskies.physics_api.PoseVel;
import org.valkyrienskies.physics_api.RigidBodyReference;

import stubhost.ModLoader;

public final class ExampleGame {

    public static void main(String[] args) throws Exception {
        // Forge loads the mods; the server's start posts RegisterCommandsEvent and builds the VSPipeline.
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(new HashMap<String, CompoundNBT>());
        ServerWorld overworld = server.func_241755_D_();

        // The sea: water over x and z -32..32, y 56..62.
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                for (int y = 56; y <= 62; y++) {
                    overworld.setBlock(new BlockPos(x, y, z), Blocks.WATER.defaultBlockState());
                }
            }
        }

        // The ship's blocks in the shipyard: a 7 x 5 plank hull (bottom, sides) under a plank deck.
        for (int x = 1000; x <= 1006; x++) {
            for (int z = 1000; z <= 1004; z++) {
                for (int y = 60; y <= 62; y++) {
                    boolean side = x == 1000 || x == 1006 || z == 1000 || z == 1004;
                    if (y != 61 || side) {
                        overworld.setBlock(new BlockPos(x, y, z), Blocks.OAK_PLANKS.defaultBlockState());
                    }
                }
            }
        }

        // Valkyrien Skies loads ship 1: its keel sits at the sea surface (world y 62), deck top at y 65.
        ShipData ship = new ShipData(1, new AABBi(1000, 60, 1000, 1006, 62, 1004),
                new ShipTransform(new Vector3d(0, 62, 0), new Vector3d(1003.5, 60, 1002.5),
                        new Quaterniond(), new Vector3d(1, 1, 1)));
        overworld.func_217481_x().func_215752_a(ShipSavedData.Companion::createEmpty, "vs_ship_data")
                .getQueryableShipData().addShipData(ship);
        server.getVSPipeline().addPhysShip(ship.getId(), new PhysShip(new RigidBodyReference(1,
                new PoseVel(new Vector3d(0, 62, 0), new Quaterniond(), new Vector3d(), new Vector3d()))));

        // The player stands on the deck, facing +z.
        ServerPlayerEntity player = new ServerPlayerEntity(overworld);
        player.setPos(0, 65, 0);
        player.setOnGround(true);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.trim().replaceFirst("^/", "");
            if (command.isEmpty()) {
                continue;
            }
            System.out.println("> /" + command);
            player.chat.clear();
            try {
                server.getCommands().getDispatcher().execute(command, new CommandSource(player));
            } catch (CommandSyntaxException e) {
                System.out.println("  " + e.getMessage());
            }
            for (String chat : player.chat) {
                System.out.println("  " + chat.replaceAll("\u00a7.", ""));
            }
            System.out.flush();
        }
    }
}
