// Stand-in for Minecraft's Entity: position, rotations, motion, riding and the water queries.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.fluid.Fluid;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ITag;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.joml.Vector3d;

public class Entity {

    /** level */
    public World field_70170_p;
    /** yRot */
    public float field_70177_z;
    /** xRot */
    public float field_70125_A;
    /** fallDistance */
    public float field_70143_R;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private final Vector3d deltaMovement = new Vector3d();
    private boolean onGround;
    private Entity vehicle;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /** getUUID */
    public UUID func_110124_au() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public double func_226277_ct_() {
        return x;
    }

    /** getY */
    public double func_226278_cu_() {
        return y;
    }

    /** getZ */
    public double func_226281_cx_() {
        return z;
    }

    public float getEyeHeight() {
        return 0.85F * func_213302_cg();
    }

    /** getEyeY */
    public double func_226280_cw_() {
        return y + getEyeHeight();
    }

    /** getBbHeight */
    public float func_213302_cg() {
        // Fixed at 1, unlike Minecraft, which returns the height of the entity's dimensions.
        return 1.0F;
    }

    /** blockPosition */
    public BlockPos func_233580_cy_() {
        return new BlockPos(x, y, z);
    }

    /** isOnGround */
    public boolean func_233570_aj_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** isSpectator */
    public boolean func_175149_v() {
        return false;
    }

    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
    }

    /** isPassenger */
    public boolean func_184218_aH() {
        return vehicle != null;
    }

    /** stopRiding */
    public void func_184210_p() {
        vehicle = null;
    }

    /** teleportTo */
    public void func_70634_a(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** setDeltaMovement */
    public void func_213293_j(double x, double y, double z) {
        deltaMovement.set(x, y, z);
    }

    public Vector3d getDeltaMovement() {
        return new Vector3d(deltaMovement);
    }

    /** Water at the entity's block position. */
    public boolean isInWater() {
        // Reads the fluid at the feet's block on each call, unlike Minecraft, which returns a flag
        // updated during the tick.
        return field_70170_p.func_204610_c(func_233580_cy_()).func_206884_a(FluidTags.field_206959_a);
    }

    /** Depth of the fluid above the feet, 0 if none. */
    public double getFluidHeight(ITag<Fluid> tag) {
        return field_70170_p.fluidHeight(x, y, z, tag);
    }

    /** The fluid at the eye's block. */
    public boolean isEyeInFluid(ITag<Fluid> tag) {
        return field_70170_p.func_204610_c(new BlockPos(x, func_226280_cw_(), z)).func_206884_a(tag);
    }

    public boolean isUnderWater() {
        return isEyeInFluid(FluidTags.field_206959_a);
    }
}
