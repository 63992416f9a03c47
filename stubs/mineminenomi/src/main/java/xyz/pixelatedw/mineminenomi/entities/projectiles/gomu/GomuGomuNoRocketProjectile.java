// Stand-in for Mine Mine no Mi's GomuGomuNoRocketProjectile: the Gomu rocket, which pulls its thrower to the block it hits.
package xyz.pixelatedw.mineminenomi.entities.projectiles.gomu;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.api.entities.projectiles.AbilityProjectileEntity;

public class GomuGomuNoRocketProjectile extends AbilityProjectileEntity {

    public GomuGomuNoRocketProjectile(World world, LivingEntity thrower) {
        super(world, thrower);
    }

    public void onBlockImpactEvent(BlockPos hit) {
        pullThrowerTo(hit);
    }
}
