package net.melvitro.valkyrienskiesbeyond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

import net.melvitro.valkyrienskiesbeyond.compat.mineminenomi.MineMineNoMiCompat;
import net.melvitro.valkyrienskiesbeyond.mixin.VSBMixinPlugin;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Runs in its own Surefire execution, without Mine Mine no Mi's jar on the class path. */
class WithoutMineMineNoMiTest {

    static final String MIXINS = "net.melvitro.valkyrienskiesbeyond.mixin.";

    /** Without the mod the game starts with its other mixins, /ship answers, and compat is DISABLED. */
    @Test
    void theGameStartsWithoutTheModAndCompatIsDisabled() throws Exception {
        MinecraftServer server = TestGame.serverWithCabin(new HashMap<>());
        ServerPlayerEntity player = TestGame.place(new ServerPlayerEntity(TestGame.overworld(server)), 0.5, 59, 0.5, true);
        server.getCommands().getDispatcher().execute("ship info", new CommandSource(player));
        assertEquals(List.of("§7You do not currently own a ship."), player.chat);
        assertFalse(player.isInWater());
        assertFalse(MineMineNoMiCompat.isLoaded());
        assertTrue(onLoad(new VSBMixinPlugin()).contains("[VSB] Mine Mine no Mi compatibility: DISABLED"));
    }

    /** With the mod absent, the plugin refuses compat mixins only. */
    @Test
    void pluginRefusesOnlyCompatMixinsWhenTheModIsAbsent() {
        VSBMixinPlugin plugin = new VSBMixinPlugin();
        onLoad(plugin);
        assertFalse(plugin.shouldApplyMixin("", MIXINS + "compat.mineminenomi.BetaChainMixin"));
        assertTrue(plugin.shouldApplyMixin("", MIXINS + "NoWaterOnShipsMixin"));
        assertTrue(plugin.shouldApplyMixin("", MIXINS + "compat.mineminenomiExtra.SomeMixin"));
        assertTrue(plugin.shouldApplyMixin("", null));
    }

    /** What the plugin prints when Mixin loads it. */
    static String onLoad(VSBMixinPlugin plugin) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            plugin.onLoad(MIXINS);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
