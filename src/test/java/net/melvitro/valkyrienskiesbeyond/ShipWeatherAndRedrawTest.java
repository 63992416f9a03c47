/*
 * Checks that rain and snow start at a ship's roof top, and that ships which are seen, moved,
 * resized or unloaded mark their area for redraw. The weather tests render around a camera at
 * (0.5, 100, 0.5) and turn the drawn quads into a y span for each column. The redraw tests post
 * client END ticks and read the dirty boxes on the renderer. All tests share the one Minecraft
 * instance, so each helper sets its world, player and renderer first.
 */
package net.melvitro.valkyrienskiesbeyond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.client.IWeatherRenderHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.primitives.AABBi;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.game.ships.ShipData;
import org.valkyrienskies.core.game.ships.ShipObjectClient;
import org.valkyrienskies.core.game.ships.ShipTransform;

class ShipWeatherAndRedrawTest {

    private static final Minecraft MC = Minecraft.func_71410_x();

    /** The cabin ship raised so its roof top is at y 103; camera inside its cabin at y 100. */
    private static ClientWorld raisedCabinInRain() {
        ClientWorld world = new ClientWorld();
        TestGame.buildSeaAndCabin(world);
        ShipData ship = TestGame.cabinShip(9);
        // Ship cell (1003, 60, 1003) lands at world (0, 98, 0), so hull y 60..64 becomes 98..102
        // and the roofed columns are x and z -3..3.
        ship.setShipTransform(at(0, 98, 0, 1));
        world.getShipObjectWorld().getLoadedShips().add(new ShipObjectClient(ship));
        // The stone's top at 98 lies inside the 95..105 range, so column 5,5 starts there instead
        // of at 95.
        world.setBlock(new BlockPos(5, 97, 5), Blocks.STONE.defaultBlockState());
        world.setRainLevel(1F);
        MC.field_71441_e = world;
        Minecraft.fancyGraphics = false;
        return world;
    }

    private static ShipTransform at(double x, double y, double z, double scale) {
        return new ShipTransform(new Vector3d(x, y, z), new Vector3d(1003, 60, 1003), new Quaterniond(),
                new Vector3d(scale, scale, scale));
    }

    private static List<BufferBuilder.Vertex> weather(WorldRenderer renderer) {
        List<BufferBuilder.Vertex> drawn = Tessellator.func_178181_a().func_178180_c().drawn;
        // The stub buffer keeps every vertex ever drawn. Clearing it first and copying it
        // afterwards leaves only this call's quads, which the next call clears.
        drawn.clear();
        renderer.renderSnowAndRain(new LightTexture(), 0F, 0.5, 100, 0.5);
        return new ArrayList<>(drawn);
    }

    /** Column "x,z" -> "bottom..top" in world y, read from each quad. */
    private static Map<String, String> columns(List<BufferBuilder.Vertex> quads) {
        Map<String, String> columns = new HashMap<>();
        // Each group of four vertices forms one quad, and its averaged x and z are relative to the
        // camera. With the camera at x 0.5, column 3 (centre 3.5) averages to 3.
        for (int i = 0; i < quads.size(); i += 4) {
            double x = 0;
            double z = 0;
            for (int k = 0; k < 4; k++) {
                x += quads.get(i + k).x / 4;
                z += quads.get(i + k).z / 4;
            }
            // Adding back the camera's y of 100 gives world y. The third vertex is the bottom and
            // the first is the top, so -5 and 5 give 95..105.
            columns.put(Math.round(x) + "," + Math.round(z),
                    Math.round(quads.get(i + 2).y + 100) + ".." + Math.round(quads.get(i).y + 100));
        }
        return columns;
    }

    private static Map<String, String> expectedColumns() {
        Map<String, String> expected = new HashMap<>();
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                // Hull columns start at the roof top 103 and column 5,5 at the stone's 98. The
                // rest start at the range bottom 95, which is far above the sea surface.
                boolean roofed = Math.abs(x) <= 3 && Math.abs(z) <= 3;
                expected.put(x + "," + z, (roofed ? 103 : x == 5 && z == 5 ? 98 : 95) + "..105");
            }
        }
        return expected;
    }

    private static Set<String> textures(List<BufferBuilder.Vertex> quads) {
        Set<String> textures = new TreeSet<>();
        quads.forEach(v -> textures.add(String.valueOf(v.texture)));
        return textures;
    }

    /** Rain in a ship cabin starts at the roof top; open columns at the heightmap or range bottom. */
    @Test
    void rainUnderAShipRoofStartsAtTheRoofTop() {
        raisedCabinInRain();
        WorldRenderer renderer = new WorldRenderer();

        List<BufferBuilder.Vertex> quads = weather(renderer);

        assertEquals(expectedColumns(), columns(quads));
        assertEquals(Set.of("minecraft:textures/environment/rain.png"), textures(quads));
        // snowAndRainRuns stays 0 here; only the handler case below raises it.
        assertEquals(0, renderer.snowAndRainRuns);
    }

    /** Snow, no precipitation, no rain, the dimension's own weather handler. */
    @Test
    void weatherFollowsBiomeRainLevelAndTheDimensionsHandler() {
        ClientWorld world = raisedCabinInRain();
        WorldRenderer renderer = new WorldRenderer();

        world.setBiome(new Biome(Biome.RainType.SNOW, 0F));
        List<BufferBuilder.Vertex> snow = weather(renderer);
        assertEquals(expectedColumns(), columns(snow));
        assertEquals(Set.of("minecraft:textures/environment/snow.png"), textures(snow));

        world.setBiome(new Biome(Biome.RainType.NONE, 0.8F));
        assertEquals(0, weather(renderer).size());

        world.setBiome(new Biome(Biome.RainType.RAIN, 0.8F));
        world.setRainLevel(0F);
        assertEquals(0, weather(renderer).size());
        assertEquals(0, renderer.snowAndRainRuns);

        world.setRainLevel(1F);
        // An empty handler on the dimension draws nothing and raises snowAndRainRuns to 1.
        world.func_239132_a_().setWeatherRenderHandler(new IWeatherRenderHandler() { });
        assertEquals(0, weather(renderer).size());
        assertEquals(1, renderer.snowAndRainRuns);
    }

    /** A client world with the player and a fresh renderer; the handler's state dropped first. */
    private static ClientWorld redrawClient() {
        // An END tick with no player first drops any redraw state and tick count that an earlier
        // test left behind.
        MC.field_71439_g = null;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        ClientWorld world = new ClientWorld();
        MC.field_71441_e = world;
        MC.field_71439_g = new ClientPlayerEntity(world);
        MC.field_71438_f = new WorldRenderer();
        return world;
    }

    /** Posts END ticks and gives the boxes marked during them. */
    private static List<List<Integer>> endTicks(int count) {
        // Clears earlier marks. Each box is min x, y, z followed by max x, y, z.
        MC.field_71438_f.dirtyBoxes.clear();
        for (int i = 0; i < count; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        List<List<Integer>> boxes = new ArrayList<>();
        MC.field_71438_f.dirtyBoxes.forEach(b -> boxes.add(List.of(b[0], b[1], b[2], b[3], b[4], b[5])));
        return boxes;
    }

    /** A ship seen first marks its box (floored, ceiled, padded 2); a move of 1 marks old and new. */
    @Test
    void shipsSeenOrMovedMarkTheirBoxesDirty() {
        ClientWorld world = redrawClient();
        ShipData ship = TestGame.cabinShip(7);
        // Hull cells 1000..1006 span 1000..1007, so x runs -2.7..4.3, y 58.2..63.2 and z
        // -3.4..3.6. Flooring the minimum, ceiling the maximum and padding by 2 gives -5, 56, -6
        // and 7, 66, 6.
        ship.setShipTransform(at(0.3, 58.2, -0.4, 1));
        world.getShipObjectWorld().getLoadedShips().add(new ShipObjectClient(ship));

        List<Integer> first = List.of(-5, 56, -6, 7, 66, 6);
        assertEquals(List.of(first), endTicks(5));

        // A move of 1 gives x -1.7..5.3 and a box of -4..8, and the old box is marked as well.
        ship.setShipTransform(at(1.3, 58.2, -0.4, 1));
        assertEquals(List.of(first, List.of(-4, 56, -6, 8, 66, 6)), endTicks(5));
    }

    /** Tick counting, thresholds, Y clamp, unload, and state dropped without world or player. */
    @Test
    void redrawCountsEndTicksKeepsThresholdsAndForgetsUnloadedShips() {
        ClientWorld world = redrawClient();
        ShipData ship = TestGame.cabinShip(7);
        ship.setShipTransform(at(0, 58, 0, 1));
        List<ShipObjectClient> loaded = world.getShipObjectWorld().getLoadedShips();
        loaded.add(new ShipObjectClient(ship));
        List<Integer> box = List.of(-5, 56, -5, 6, 65, 6);

        // START ticks are not counted: after five of them, four END ticks mark nothing and the
        // fifth marks the box.
        for (int i = 0; i < 5; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        }
        assertEquals(List.of(), endTicks(4));
        assertEquals(List.of(box), endTicks(1));

        // A move of 0.7, and a scale of 1.05 (size 7 to 7.35), both stay under the thresholds and
        // mark nothing.
        ship.setShipTransform(at(0.7, 58, 0, 1));
        assertEquals(List.of(), endTicks(5), "move under 0.75");
        ship.setShipTransform(at(0, 58, 0, 1.05));
        assertEquals(List.of(), endTicks(5), "resize under 0.5");
        // Scale 1.1 grows x and z to -3.3..4.4 and y to 58..63.5. Padding gives -6, 56, -6 and 7,
        // 66, 7, and the old box is marked with it.
        ship.setShipTransform(at(0, 58, 0, 1.1));
        List<Integer> grown = List.of(-6, 56, -6, 7, 66, 7);
        assertEquals(List.of(box, grown), endTicks(5), "resize of 0.7");

        // A ship spanning y -1..260: its box is clamped to 0..255; unloaded, it is marked once.
        ShipObjectClient tall = new ShipObjectClient(new ShipData(8, new AABBi(0, 0, 0, 0, 260, 0),
                new ShipTransform(new Vector3d(0, -1, 0), new Vector3d(), new Quaterniond(), new Vector3d(1, 1, 1))));
        loaded.add(tall);
        // Cells y 0..260 span 261 blocks up from y -1, so the box is -3..262 before clamping to
        // 0..255. x and z 0..1 pad to -2..3.
        List<Integer> clamped = List.of(-2, 0, -2, 3, 255, 3);
        assertEquals(List.of(clamped), endTicks(5));
        loaded.remove(tall);
        assertEquals(List.of(clamped), endTicks(5));
        assertEquals(List.of(), endTicks(5));

        // Without a world, then without a player, the state and tick count are dropped.
        for (int missing = 0; missing < 2; missing++) {
            // Two END ticks, then one with the world or player missing. After restoring them the
            // count starts over, so four ticks mark nothing and the fifth sees the ship as new,
            // marking only its current grown box.
            endTicks(2);
            if (missing == 0) {
                MC.field_71441_e = null;
            } else {
                MC.field_71439_g = null;
            }
            endTicks(1);
            MC.field_71441_e = world;
            MC.field_71439_g = new ClientPlayerEntity(world);
            assertEquals(List.of(), endTicks(4));
            assertEquals(List.of(grown), endTicks(1), "seen again as new");
        }
    }
}
