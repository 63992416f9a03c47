/*
 * Tests the optional Mine Mine no Mi compatibility with that mod's classes on the test classpath.
 * The mixin plugin must report it enabled and merge its compat mixins into three of the mod's
 * classes. AbilityHelper.isAffectedByWater and the living-update weakness handling must spare only
 * players in a dry cabin. Chain and rocket pulls longer than 100 blocks must be cancelled. The
 * mixin prefix and the onLoad helper are shared with WithoutMineMineNoMiTest.
 */
package net.melvitro.valkyrienskiesbeyond;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import net.melvitro.valkyrienskiesbeyond.compat.mineminenomi.MineMineNoMiCompat;
import net.melvitro.valkyrienskiesbeyond.mixin.VSBMixinPlugin;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.entities.projectiles.beta.BetaBetaChainProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.gomu.GomuGomuNoRocketProjectile;
import xyz.pixelatedw.mineminenomi.events.devilfruits.DFWeaknessesEvents;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class MineMineNoMiCompatTest {

    /**
     * The prefix of every compat mixin's class name. It is used both to ask the plugin about one
     * mixin and to recognise merged methods.
     */
    static final String COMPAT = WithoutMineMineNoMiTest.MIXINS + "compat.mineminenomi.";

    /** With the mod's jar present, compat is ENABLED and each compat mixin is merged into its target. */
    @Test
    void withTheModPresentCompatIsEnabledAndItsMixinsApply() {
        VSBMixinPlugin plugin = new VSBMixinPlugin();
        // The text returned by onLoad must carry the ENABLED line.
        assertTrue(WithoutMineMineNoMiTest.onLoad(plugin).contains("[VSB] Mine Mine no Mi compatibility: ENABLED"));
        // The target name is empty, so the answer depends on the mixin's name alone.
        assertTrue(plugin.shouldApplyMixin("", COMPAT + "BetaChainMixin"));
        assertTrue(MineMineNoMiCompat.isLoaded());
        for (Class<?> target : List.of(DFWeaknessesEvents.class, BetaBetaChainProjectile.class,
                GomuGomuNoRocketProjectile.class)) {
            // Mixin marks each merged method with MixinMerged, naming the mixin it came from. A
            // target passes if any of its methods came from a compat mixin.
            assertTrue(Arrays.stream(target.getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class))
                    .anyMatch(m -> m != null && m.mixin().startsWith(COMPAT)), target.getName());
        }
    }

    /** False in a dry cabin; the library's answer in open water and for a non-player in the cabin. */
    @Test
    void isAffectedByWaterIsFalseOnlyForAPlayerInADryCabin() {
        ServerWorld world = seaWithCabin();
        // Grounded player on the cabin floor: not affected.
        assertFalse(AbilityHelper.isAffectedByWater(TestGame.place(new ServerPlayerEntity(world), 0.5, 59, 0.5, true), 0.5F));
        // Airborne player in open sea at y 58: affected.
        assertTrue(AbilityHelper.isAffectedByWater(TestGame.place(new ServerPlayerEntity(world), 10.5, 58, 10.5, false), 0.5F));
        // A plain LivingEntity at the same cabin spot is still affected, so the exemption applies
        // only to players.
        assertTrue(AbilityHelper.isAffectedByWater(TestGame.place(new LivingEntity(world), 0.5, 59, 0.5, true), 0.5F));
    }

    /** A living update in a dry cabin clears both weaknesses and removes both effects. */
    @Test
    void livingUpdateInADryCabinClearsWaterWeaknesses() {
        // Every weakness flag and effect is switched on first, so each false in the array must
        // come from the update handler.
        ServerPlayerEntity player = waterWeak(TestGame.place(new ServerPlayerEntity(seaWithCabin()), 0.5, 59, 0.5, true));
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(player));
        assertArrayEquals(new boolean[] {false, false, false, false}, weaknesses(player));
    }

    /** A player in open water or a flooded cabin, and a non-player in the cabin, keep their weaknesses. */
    @Test
    void weaknessesStayOutsideADryCabinAndForNonPlayers() {
        ServerWorld world = seaWithCabin();
        ServerWorld flooded = seaWithCabin();
        // Putting water where the side wall was floods this second world's cabin.
        flooded.setBlock(TestGame.SIDE_WALL, Blocks.WATER.defaultBlockState());
        for (LivingEntity entity : List.of(TestGame.place(new ServerPlayerEntity(world), 10.5, 58, 10.5, false),
                TestGame.place(new ServerPlayerEntity(flooded), 0.5, 59, 0.5, true),
                TestGame.place(new LivingEntity(world), 0.5, 59, 0.5, true))) {
            // Each entity gets all four weaknesses before the update, and all four must survive
            // it.
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(waterWeak(entity)));
            assertArrayEquals(new boolean[] {true, true, true, true}, weaknesses(entity));
        }
    }

    /** Both projectiles pull at exactly 100 blocks, cancel beyond, and go ahead without a thrower. */
    @Test
    void chainAndRocketPullsBeyond100BlocksAreCancelled() {
        ServerWorld world = seaWithCabin();
        List<BiConsumer<LivingEntity, BlockPos>> impacts = List.of(
                (thrower, hit) -> new BetaBetaChainProjectile(world, thrower).onBlockImpactEvent(hit),
                (thrower, hit) -> new GomuGomuNoRocketProjectile(world, thrower).onBlockImpactEvent(hit));
        for (BiConsumer<LivingEntity, BlockPos> impact : impacts) {
            // A new thrower per projectile kind, so the first kind's pull cannot move the second
            // one's start.
            ServerPlayerEntity thrower = TestGame.place(new ServerPlayerEntity(world), 10, 60, 10, true);
            // From (10, 60, 10) to (70, 141, 10) the distance is √(60² + 81²) ≈ 100.8, so the pull
            // is cancelled and the thrower stays put.
            impact.accept(thrower, new BlockPos(70, 141, 10));
            assertArrayEquals(new double[] {10, 60, 10}, pos(thrower));
            // To (70, 140, 10) the distance is √(60² + 80²) = 100 exactly, which is allowed. The
            // thrower lands at (70.5, 141, 10.5), the centre of the top of the hit block.
            impact.accept(thrower, new BlockPos(70, 140, 10));
            assertArrayEquals(new double[] {70.5, 141, 10.5}, pos(thrower));
            // With no thrower there is no distance to measure, and the impact must still run
            // without an exception.
            assertDoesNotThrow(() -> impact.accept(null, new BlockPos(70, 141, 10)));
        }
    }

    private static ServerWorld seaWithCabin() {
        // Each call starts a separate server, so one world's changes do not reach another.
        return TestGame.overworld(TestGame.serverWithCabin(new HashMap<>()));
    }

    private static <E extends LivingEntity> E waterWeak(E entity) {
        // The two weakness flags live in the entity's devil fruit capability, and the two effects
        // are ordinary entity effects.
        IDevilFruit fruit = DevilFruitCapability.get(entity);
        fruit.setWeakWaterWeakness(true);
        fruit.setStrongWaterWeakness(true);
        entity.addEffect(ModEffects.WATER_WEAKNESS.get());
        entity.addEffect(ModEffects.SWIM_SLOWDOWN.get());
        return entity;
    }

    private static boolean[] weaknesses(LivingEntity entity) {
        IDevilFruit fruit = DevilFruitCapability.get(entity);
        // The order is weak flag, strong flag, WATER_WEAKNESS, SWIM_SLOWDOWN. The asserted arrays
        // rely on this order.
        return new boolean[] {fruit.hasWeakWaterWeakness(), fruit.hasStrongWaterWeakness(),
                entity.hasEffect(ModEffects.WATER_WEAKNESS.get()), entity.hasEffect(ModEffects.SWIM_SLOWDOWN.get())};
    }

    private static double[] pos(Entity entity) {
        // The three getters are read in the order the assertions compare them against x, y and z.
        return new double[] {entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_()};
    }
}
