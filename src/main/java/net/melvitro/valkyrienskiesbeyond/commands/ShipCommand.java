/*
 * Registers a "ship" command node with five argument-free child nodes, "claim", "store", "call",
 * "info" and "abandon". Each child hands the ServerPlayerEntity taken from the command source to a
 * private handler. The handler reads PlayerShipSavedData for the ServerWorld taken from that
 * player, keyed by the player's UUID, and calls ValkyrienShipAccess to find, store or deploy the
 * physical ship. The saved stored flag changes only after the physical store or deploy call
 * reports success, so a failed call leaves the record as it was. Handlers return 1 when the action
 * completes and 0 when a check stops it, except info, which returns 1 either way.
 */
package net.melvitro.valkyrienskiesbeyond.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.util.UUID;

import net.melvitro.valkyrienskiesbeyond.ship.PlayerShipData;
import net.melvitro.valkyrienskiesbeyond.ship.PlayerShipSavedData;
import net.melvitro.valkyrienskiesbeyond.ship.ValkyrienShipAccess;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.valkyrienskies.core.game.ships.ShipData;

public final class ShipCommand {

    private ShipCommand() {
    }

    /**
     * The int each handler returns becomes that child node's command result.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(
                Commands.func_197057_a("ship")
                        .then(Commands.func_197057_a("claim")
                                .executes(context ->
                                        claim(context.getSource().func_197035_h())))
                        .then(Commands.func_197057_a("store")
                                .executes(context ->
                                        store(context.getSource().func_197035_h())))
                        .then(Commands.func_197057_a("call")
                                .executes(context ->
                                        call(context.getSource().func_197035_h())))
                        .then(Commands.func_197057_a("info")
                                .executes(context ->
                                        info(context.getSource().func_197035_h())))
                        .then(Commands.func_197057_a("abandon")
                                .executes(context ->
                                        abandon(context.getSource().func_197035_h())))
        );
    }

    /**
     * Checks run in a fixed order: standing on a ship, owning no other ship yet, readable ID, ship
     * unclaimed. A player who already owns a ship gets that message even while standing on another
     * ship.
     */
    private static int claim(ServerPlayerEntity player) {
        ServerWorld level = player.func_71121_q();
        UUID playerUUID = player.func_110124_au();

        ShipData ship =
                ValkyrienShipAccess.getShipPlayerIsOn(player);

        if (ship == null) {
            message(player,
                    "§cYou must be standing on a ship to claim it.");
            return 0;
        }

        PlayerShipSavedData data =
                PlayerShipSavedData.get(level);

        // Owning a different ship blocks the claim. A player standing on a ship they already own
        // falls through to the later "already own this ship" branch. This check uses ship.getId(),
        // while the claimed lookup below uses the ID read through ValkyrienShipAccess.
        if (data.hasShip(playerUUID) && !data.isOwner(playerUUID, ship.getId())) {
            message(player,
                    "§cYou already own a ship.");
            return 0;
        }

        long shipId;

        // Reading the ID can throw. Any exception is shown to the player as a failure and its
        // stack trace is printed, and nothing is saved.
        try {
            shipId =
                    ValkyrienShipAccess.getShipId(ship);
        } catch (Exception e) {
            message(player,
                    "§cUnable to read this ship's ID.");
            e.printStackTrace();
            return 0;
        }

        // A claimed ship gets one of two messages, depending on whether the saved owner is this
        // player. Both paths return 0 without changing data.
        if (data.isShipClaimed(shipId)) {
            UUID owner =
                    data.getOwner(shipId);

            if (playerUUID.equals(owner)) {
                message(player,
                        "§eYou already own this ship.");
            } else {
                message(player,
                        "§cThis ship has already been claimed.");
            }
            return 0;
        }

        // Reached only when the ship is unclaimed and hasShip was false for this player, so claim
        // is never called for a player who already has a record.
        data.claim(playerUUID, shipId);

        message(player, "§aShip claimed!");
        message(player,
                "§7You can now use §f/ship store§7.");

        return 1;
    }

    /**
     * Needs an existing record that is not yet stored and a ship that ValkyrienShipAccess can
     * still find by the saved ID. Any missing piece returns 0 before anything changes.
     */
    private static int store(ServerPlayerEntity player) {
        ServerWorld level = player.func_71121_q();
        UUID uuid = player.func_110124_au();

        PlayerShipSavedData data =
                PlayerShipSavedData.get(level);

        PlayerShipData record =
                data.getShip(uuid);

        if (record == null) {
            message(player, "§cYou do not have a claimed ship.");
            return 0;
        }

        if (record.isStored()) {
            message(player, "§cYour ship is already stored.");
            return 0;
        }

        ShipData ship =
                ValkyrienShipAccess.getShipById(
                        level,
                        record.getShipId()
                );

        if (ship == null) {
            message(player,
                    "§cYour claimed ship could not be found.");
            return 0;
        }

        boolean success =
                ValkyrienShipAccess.storeShip(
                        player,
                        ship
                );

        if (!success) {
            message(player,
                    "§cThe ship could not be stored.");
            return 0;
        }

        // Runs only after storeShip returned true. The respawn reset and its message come before
        // the record is marked stored.
        clearRespawnPoint(player);

        // Set last so that a false storeShip result leaves the saved record still reading as
        // deployed.
        data.setStored(uuid, true);

        message(player, "§aShip stored.");
        message(player,
                "§7Use §f/ship call§7 to deploy it.");

        return 1;
    }

    /**
     * Mirrors store with the flag reversed: it requires a record whose stored flag is set and a
     * ship found by its saved ID.
     */
    private static int call(ServerPlayerEntity player) {
        ServerWorld level = player.func_71121_q();
        UUID uuid = player.func_110124_au();

        PlayerShipSavedData data =
                PlayerShipSavedData.get(level);

        PlayerShipData record =
                data.getShip(uuid);

        if (record == null) {
            message(player,
                    "§cYou do not own a ship.");
            return 0;
        }

        if (!record.isStored()) {
            message(player,
                    "§cYour ship is already deployed.");
            return 0;
        }

        ShipData ship =
                ValkyrienShipAccess.getShipById(
                        level,
                        record.getShipId()
                );

        if (ship == null) {
            message(player,
                    "§cYour stored ship could not be found.");
            return 0;
        }

        // A false result is reported as lack of room. The record stays stored, so the command can
        // be run again in another spot.
        boolean success =
                ValkyrienShipAccess.deployShip(
                        player,
                        ship
                );

        if (!success) {
            message(player,
                    "§cThere is not enough room to deploy your ship here.");
            return 0;
        }

        data.setStored(uuid, false);

        message(player,
                "§aShip deployed!");

        return 1;
    }

    /**
     * Read-only: prints the saved ID and stored flag as recorded, without asking
     * ValkyrienShipAccess whether the ship still exists.
     */
    private static int info(ServerPlayerEntity player) {
        PlayerShipSavedData data =
                PlayerShipSavedData.get(player.func_71121_q());

        PlayerShipData ship =
                data.getShip(player.func_110124_au());

        if (ship == null) {
            message(player,
                    "§7You do not currently own a ship.");
            // Returns 1 even with no record, unlike the missing-record branches of the other
            // handlers.
            return 1;
        }

        message(player,
                "§6----- Ship Information -----");

        message(player,
                "§7Ship ID: §f"
                        + ship.getShipId());

        message(player,
                "§7Status: "
                        + (ship.isStored()
                        ? "§eStored"
                        : "§aDeployed"));

        return 1;
    }

    /**
     * Removes the player's record whether it is marked stored or deployed. No ValkyrienShipAccess
     * call is made here.
     */
    private static int abandon(ServerPlayerEntity player) {
        PlayerShipSavedData data =
                PlayerShipSavedData.get(player.func_71121_q());

        UUID uuid =
                player.func_110124_au();

        PlayerShipData ship =
                data.getShip(uuid);

        if (ship == null) {
            message(player,
                    "§cYou don't own a ship.");
            return 0;
        }

        data.unclaim(uuid);

        message(player,
                "§eYou have abandoned your ship.");

        return 1;
    }

    /**
     * The text carries § formatting codes for colour and is sent as a StringTextComponent,
     * together with the player's own UUID.
     */
    private static void message(
            ServerPlayerEntity player,
            String message
    ) {
        player.func_145747_a(
                new StringTextComponent(message),
                player.func_110124_au()
        );
    }

    /**
     * Called only from store, after a successful store. It calls the player method with two nulls,
     * a zero and two false flags, then tells the player the respawn point was cleared.
     */
    private static void clearRespawnPoint(
            ServerPlayerEntity player
    ) {
        player.func_242111_a(
                null,
                null,
                0.0F,
                false,
                false
        );

        message(player,
                "§7Your respawn point was cleared because your ship was stored.");
    }
}
