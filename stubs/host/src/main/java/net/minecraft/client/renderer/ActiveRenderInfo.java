// Stand-in for Minecraft's ActiveRenderInfo: the camera, following an entity's eye.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;
import net.minecraft.fluid.FluidState;
import net.minecraft.util.math.BlockPos;

public class ActiveRenderInfo {

    private Entity entity;

    public void setup(Entity entity) {
        this.entity = entity;
    }

    /** getEntity */
    public Entity func_216773_g() {
        return entity;
    }

    /** The fluid at the camera, that is at the entity's eye. */
    public FluidState getFluidInCamera() {
        return entity.field_70170_p.func_204610_c(
                new BlockPos(entity.func_226277_ct_(), entity.func_226280_cw_(), entity.func_226281_cx_()));
    }
}
