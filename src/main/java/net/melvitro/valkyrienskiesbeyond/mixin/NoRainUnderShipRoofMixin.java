/*
 * Replaces the world renderer's weather pass with a copy that stops rain and snow at a ship's roof
 * as well as at the terrain heightmap. The hook at the head of renderSnowAndRain draws every
 * column itself and then cancels the vanilla method. The early exits are a missing client world or
 * a custom weather render handler; in those cases it returns without cancelling, so vanilla draws
 * instead. A per-instance 32 by 32 table of quad directions is built lazily on the first call and
 * reused on every frame after that.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.melvitro.valkyrienskiesbeyond.ship.ShipEnvironmentHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldRenderer.class)
public abstract class NoRainUnderShipRoofMixin {

    private static final ResourceLocation VSB_RAIN_LOCATION =
            new ResourceLocation("textures/environment/rain.png");
    private static final ResourceLocation VSB_SNOW_LOCATION =
            new ResourceLocation("textures/environment/snow.png");

    /**
     * Indexed by z * 32 + x, where x and z are column offsets from the camera plus 16. Each entry
     * is a unit vector lying flat and perpendicular to the direction from the centre cell.
     */
    private final float[] vsb$rainSizeX = new float[1024];
    private final float[] vsb$rainSizeZ = new float[1024];
    /**
     * Guards the table so it is filled only once per renderer instance.
     */
    private boolean vsb$rainDirectionsInitialized = false;

    private void vsb$initializeRainDirections() {
        if (vsb$rainDirectionsInitialized) {
            return;
        }

        for (int z = 0; z < 32; ++z) {
            for (int x = 0; x < 32; ++x) {
                // Example: x = 19 and z = 20 give dx = 3, dz = 4 and length 5, which stores X =
                // -0.8 and Z = 0.6. The vector is perpendicular to (3, 4), so the column's quad
                // faces the camera column.
                float dx = x - 16;
                float dz = z - 16;
                float length = MathHelper.func_76129_c(dx * dx + dz * dz);
                int index = z * 32 + x;

                // The centre cell has zero length; it gets a zero vector there instead of a
                // division by zero.
                if (length != 0.0F) {
                    this.vsb$rainSizeX[index] = -dz / length;
                    this.vsb$rainSizeZ[index] = dx / length;
                } else {
                    this.vsb$rainSizeX[index] = 0.0F;
                    this.vsb$rainSizeZ[index] = 0.0F;
                }
            }
        }

        vsb$rainDirectionsInitialized = true;
    }

    /**
     * Runs before vanilla and cancels it at the end, so vanilla never draws weather a second time.
     * The early returns that skip ci.cancel() hand the whole pass back to vanilla.
     */
    @Inject(method = "renderSnowAndRain", at = @At("HEAD"), cancellable = true)
    private void vsb$renderShipAwareWeather(LightTexture lightTexture, float partialTicks,
            double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) {
            return;
        }

        // When the world's effects object supplies its own weather render handler, this hook steps
        // aside and the vanilla method runs instead.
        if (minecraft.field_71441_e.func_239132_a_().getWeatherRenderHandler() != null) {
            return;
        }

        vsb$initializeRainDirections();

        World world = minecraft.field_71441_e;
        // The long value is masked to a non-negative int; it then drives the texture scrolling
        // below.
        int ticks = (int)(world.func_82737_E() & Integer.MAX_VALUE);

        float rainLevel = world.func_72867_j(partialTicks);
        // With no rain nothing is drawn, but vanilla is still cancelled so it does not draw
        // either.
        if (rainLevel <= 0.0F) {
            ci.cancel();
            return;
        }

        lightTexture.func_205109_c();

        // Flooring keeps negative coordinates right: a camera at -0.5 sits in block -1, not 0.
        int cameraBlockX = MathHelper.func_76128_c(cameraX);
        int cameraBlockY = MathHelper.func_76128_c(cameraY);
        int cameraBlockZ = MathHelper.func_76128_c(cameraZ);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        RenderSystem.enableAlphaTest();
        RenderSystem.disableCull();
        RenderSystem.normal3f(0.0F, 1.0F, 0.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.defaultAlphaFunc();
        RenderSystem.enableDepthTest();

        // The radius is 5 blocks, or 10 when the static Minecraft flag is set. At 10 the column
        // offsets stay within -10 to 10, so table indexes stay inside the 32-wide table.
        int renderRadius = 5;
        if (Minecraft.func_71375_t()) {
            renderRadius = 10;
        }

        RenderSystem.depthMask(Minecraft.func_238218_y_());

        // Tracks the open batch: -1 means none, 0 means rain and 1 means snow. The value decides
        // when the open batch must be finished before the texture is switched.
        int currentWeatherType = -1;
        float animationTick = ticks + partialTicks;

        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        BlockPos.Mutable mutable = new BlockPos.Mutable();

        for (int worldZ = cameraBlockZ - renderRadius; worldZ <= cameraBlockZ + renderRadius; ++worldZ) {
            for (int worldX = cameraBlockX - renderRadius; worldX <= cameraBlockX + renderRadius; ++worldX) {
                // Example: the camera's own column gives (0 + 16) * 32 + 0 + 16 = 528, the
                // zero-vector centre entry.
                int rainIndex = (worldZ - cameraBlockZ + 16) * 32 + worldX - cameraBlockX + 16;
                double rainOffsetX = this.vsb$rainSizeX[rainIndex] * 0.5D;
                double rainOffsetZ = this.vsb$rainSizeZ[rainIndex] * 0.5D;

                mutable.func_181079_c(worldX, 0, worldZ);
                Biome biome = world.func_226691_t_(mutable);

                if (biome.func_201851_b() == Biome.RainType.NONE) {
                    continue;
                }

                // The top of the motion-blocking heightmap for this column. Weather is never drawn
                // below it.
                int vanillaRoofY = world.func_205770_a(Heightmap.Type.MOTION_BLOCKING, mutable).func_177956_o();

                int rainBottom = cameraBlockY - renderRadius;
                int rainTop = cameraBlockY + renderRadius;

                // Example: a camera at Y 64 gives a span of 59 to 69. A heightmap top of 62 raises
                // the bottom to 62. If the heightmap top were 72, both ends would become 72 and
                // the column would be skipped below.
                if (rainBottom < vanillaRoofY) {
                    rainBottom = vanillaRoofY;
                }

                if (rainTop < vanillaRoofY) {
                    rainTop = vanillaRoofY;
                }

                // Light is sampled at whichever is higher, the heightmap top or the camera's block
                // Y.
                int lightingY = vanillaRoofY;
                if (vanillaRoofY < cameraBlockY) {
                    lightingY = cameraBlockY;
                }

                // A result of Integer.MIN_VALUE means no ship roof was found in the span; any
                // other value lifts the bottom to the roof. Example: a span of 62 to 69 with a
                // roof at 66 draws 66 to 69, and a roof at 70 empties the column.
                int shipRoofY = ShipEnvironmentHelper.getShipRoofWorldY(world, worldX + 0.5D, worldZ + 0.5D, rainBottom, rainTop);
                if (shipRoofY != Integer.MIN_VALUE) {
                    rainBottom = Math.max(rainBottom, shipRoofY);
                }

                // An empty or inverted span draws nothing for this column.
                if (rainBottom >= rainTop) {
                    continue;
                }

                // The seed comes only from the column's coordinates, so each column gets the same
                // random values every frame. Because ^ binds looser than +, the X terms and the Z
                // terms are summed separately and then XORed.
                Random random = new Random(worldX * worldX * 3121 + worldX * 45238971 ^ worldZ * worldZ * 418711 + worldZ * 13761);
                mutable.func_181079_c(worldX, rainBottom, worldZ);
                float temperature = biome.func_225486_c(mutable);

                // Columns whose temperature is 0.15 or higher at the span bottom draw rain; colder
                // columns fall through to the snow code.
                if (temperature >= 0.15F) {
                    // Switching texture means finishing any open batch first, then binding the
                    // rain texture and starting a new batch. Columns of the same type then share
                    // one draw.
                    if (currentWeatherType != 0) {
                        if (currentWeatherType >= 0) {
                            tessellator.func_78381_a();
                        }

                        currentWeatherType = 0;
                        minecraft.func_110434_K().func_110577_a(VSB_RAIN_LOCATION);
                        buffer.func_181668_a(7, DefaultVertexFormats.field_181704_d);
                    }

                    // The & binds looser than +, so the whole sum is masked to 0 to 31. This gives
                    // each column its own phase in a 32-tick cycle.
                    int animationSeed = ticks + worldX * worldX * 3121 + worldX * 45238971 + worldZ * worldZ * 418711 + worldZ * 13761 & 31;
                    // The random factor gives each column a scroll speed of 3 to 4 times the base.
                    float rainV = -(animationSeed + partialTicks) / 32.0F * (3.0F + random.nextFloat());

                    double relativeX = worldX + 0.5F - cameraX;
                    double relativeZ = worldZ + 0.5F - cameraZ;
                    // This is the horizontal distance from the camera as a fraction of the render
                    // radius. It is 0 at the camera column and 1 at the edge along an axis.
                    float distance = MathHelper.func_76133_a(relativeX * relativeX + relativeZ * relativeZ) / renderRadius;
                    // Example: distance 0 gives full rainLevel, distance 1 gives half, and a
                    // corner column at distance about 1.41 fades to about 0.
                    float alpha = ((1.0F - distance * distance) * 0.5F + 0.5F) * rainLevel;

                    mutable.func_181079_c(worldX, lightingY, worldZ);

                    int light = WorldRenderer.func_228421_a_(world, mutable);

                    // The four vertices run across the top and then back across the bottom, offset
                    // by half the table vector. This makes a quad one block wide. The top vertices
                    // take V from rainBottom * 0.25 and the bottom vertices from rainTop * 0.25,
                    // so the texture repeats every 4 blocks of world height.
                    buffer.func_225582_a_(worldX - cameraX - rainOffsetX + 0.5D, rainTop - cameraY, worldZ - cameraZ - rainOffsetZ + 0.5D)
                            .func_225583_a_(0.0F, rainBottom * 0.25F + rainV)
                            .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                            .func_227886_a_(light)
                            .func_181675_d();

                    buffer.func_225582_a_(worldX - cameraX + rainOffsetX + 0.5D, rainTop - cameraY, worldZ - cameraZ + rainOffsetZ + 0.5D)
                            .func_225583_a_(1.0F, rainBottom * 0.25F + rainV)
                            .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                            .func_227886_a_(light)
                            .func_181675_d();

                    buffer.func_225582_a_(worldX - cameraX + rainOffsetX + 0.5D, rainBottom - cameraY, worldZ - cameraZ + rainOffsetZ + 0.5D)
                            .func_225583_a_(1.0F, rainTop * 0.25F + rainV)
                            .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                            .func_227886_a_(light)
                            .func_181675_d();

                    buffer.func_225582_a_(worldX - cameraX - rainOffsetX + 0.5D, rainBottom - cameraY, worldZ - cameraZ - rainOffsetZ + 0.5D)
                            .func_225583_a_(0.0F, rainTop * 0.25F + rainV)
                            .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                            .func_227886_a_(light)
                            .func_181675_d();

                    continue;
                }

                if (currentWeatherType != 1) {
                    if (currentWeatherType >= 0) {
                        tessellator.func_78381_a();
                    }

                    currentWeatherType = 1;
                    minecraft.func_110434_K().func_110577_a(VSB_SNOW_LOCATION);
                    buffer.func_181668_a(7, DefaultVertexFormats.field_181704_d);
                }

                // (ticks & 511) cycles from 0 to 511, so the snow texture scrolls one full repeat
                // every 512 ticks.
                float snowV = -((ticks & 511) + partialTicks) / 512.0F;
                // A random starting offset plus a Gaussian drift that grows with time. The drift
                // makes each column's snow slide sideways and vertically at its own rate.
                float snowUOffset = (float)(random.nextDouble() + animationTick * 0.01D * (float)random.nextGaussian());
                float snowVOffset = (float)(random.nextDouble() + animationTick * (float)random.nextGaussian() * 0.001D);

                double relativeX = worldX + 0.5F - cameraX;
                double relativeZ = worldZ + 0.5F - cameraZ;
                float distance = MathHelper.func_76133_a(relativeX * relativeX + relativeZ * relativeZ) / renderRadius;
                float alpha = ((1.0F - distance * distance) * 0.3F + 0.5F) * rainLevel;

                mutable.func_181079_c(worldX, lightingY, worldZ);

                int packedLight = WorldRenderer.func_228421_a_(world, mutable);
                // The upper and lower 16 bits are split out, and the lower half is tripled. Each
                // half is then moved three quarters of the way toward 240. Example: 0 becomes 60
                // and 240 stays 240.
                int skyLight = packedLight >> 16 & 65535;
                int blockLight = (packedLight & 65535) * 3;
                int adjustedSkyLight = (skyLight * 3 + 240) / 4;
                int adjustedBlockLight = (blockLight * 3 + 240) / 4;

                buffer.func_225582_a_(worldX - cameraX - rainOffsetX + 0.5D, rainTop - cameraY, worldZ - cameraZ - rainOffsetZ + 0.5D)
                        .func_225583_a_(snowUOffset, rainBottom * 0.25F + snowV + snowVOffset)
                        .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                        .func_225587_b_(adjustedBlockLight, adjustedSkyLight)
                        .func_181675_d();

                buffer.func_225582_a_(worldX - cameraX + rainOffsetX + 0.5D, rainTop - cameraY, worldZ - cameraZ + rainOffsetZ + 0.5D)
                        .func_225583_a_(1.0F + snowUOffset, rainBottom * 0.25F + snowV + snowVOffset)
                        .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                        .func_225587_b_(adjustedBlockLight, adjustedSkyLight)
                        .func_181675_d();

                buffer.func_225582_a_(worldX - cameraX + rainOffsetX + 0.5D, rainBottom - cameraY, worldZ - cameraZ + rainOffsetZ + 0.5D)
                        .func_225583_a_(1.0F + snowUOffset, rainTop * 0.25F + snowV + snowVOffset)
                        .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                        .func_225587_b_(adjustedBlockLight, adjustedSkyLight)
                        .func_181675_d();

                buffer.func_225582_a_(worldX - cameraX - rainOffsetX + 0.5D, rainBottom - cameraY, worldZ - cameraZ - rainOffsetZ + 0.5D)
                        .func_225583_a_(snowUOffset, rainTop * 0.25F + snowV + snowVOffset)
                        .func_227885_a_(1.0F, 1.0F, 1.0F, alpha)
                        .func_225587_b_(adjustedBlockLight, adjustedSkyLight)
                        .func_181675_d();
            }
        }

        // Flushes the last open batch; if no column was drawn there is nothing to finish.
        if (currentWeatherType >= 0) {
            tessellator.func_78381_a();
        }

        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultAlphaFunc();
        RenderSystem.disableAlphaTest();

        lightTexture.func_205108_b();
        // Cancelling here keeps vanilla from drawing the weather again over this pass.
        ci.cancel();
    }
}
