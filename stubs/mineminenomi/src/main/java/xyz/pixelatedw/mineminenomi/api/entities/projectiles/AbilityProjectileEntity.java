// Stand-in for Mine Mine no Mi's AbilityProjectileEntity: a projectile with the entity that threw it.
package xyz.pixelatedw.mineminenomi.api.entities.projectiles;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class AbilityProjectileEntity extends Entity {

    private final LivingEntity thrower;

    public AbilityProjectileEntity(World world, LivingEntity thrower) {
        super(world);
        this.thrower = thrower;
    }

    public LivingEntity getThrower() {
        return thrower;
    }

    /** Pulls the thrower onto the block that was hit. */
    protected void pullThrowerTo(BlockPos hit) {
        if (thrower != null) {
            thrower.func_70634_a(hit.func_177958_n() + 0.5D, hit.func_177956_o() + 1.0D, hit.func_177952_p() + 0.5D);
        }
    }
}
