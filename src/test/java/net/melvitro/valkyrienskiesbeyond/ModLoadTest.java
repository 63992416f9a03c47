/*
 * Loads the mod through the host's ModLoader and only then builds a server, so the mod's listeners
 * exist when the server starts. It checks that the /ship command tree includes five subcommands
 * and that VSPhysicsAccess returns the pipeline object the server holds.
 */
package net.melvitro.valkyrienskiesbeyond;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import com.mojang.brigadier.tree.CommandNode;

import net.melvitro.valkyrienskiesbeyond.ship.VSPhysicsAccess;
import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import stubhost.ModLoader;

class ModLoadTest {

    /** Loaded as Forge does, the mod registers /ship and its mixins capture the pipeline. */
    @Test
    void loadingTheModRegistersShipCommandsAndAppliesItsMixins() {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer(new HashMap<>());

        CommandNode<CommandSource> ship = server.getCommands().getDispatcher().getRoot().getChild("ship");
        assertNotNull(ship);
        Set<String> subcommands = new TreeSet<>();
        ship.getChildren().forEach(node -> subcommands.add(node.getName()));
        // containsAll allows extra subcommands, and the sorted TreeSet keeps the failure message
        // in a stable order.
        assertTrue(subcommands.containsAll(Set.of("claim", "store", "call", "info", "abandon")), subcommands.toString());
        // assertSame checks that the same pipeline object was captured, not just an equal one.
        assertSame(server.getVSPipeline(), VSPhysicsAccess.getPipeline());
    }
}
