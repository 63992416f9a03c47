// Stand-in for Minecraft's PlayerEntity: 1.8 blocks tall with eyes at 1.62, and maybe a spectator.
package net.minecraft.entity.player;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

public class PlayerEntity extends LivingEntity {

    private boolean spectator;

    public PlayerEntity(World world) {
        super(world);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    @Override
    public float func_213302_cg() {
        return 1.8F;
    }

    @Override
    public boolean func_175149_v() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}
