/*
 * Hooks the end of every VSPipeline constructor and passes the new instance to VSPhysicsAccess,
 * giving the mod's ship code a reference to the pipeline.
 */
package net.melvitro.valkyrienskiesbeyond.mixin;

import net.melvitro.valkyrienskiesbeyond.ship.VSPhysicsAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.valkyrienskies.core.pipelines.VSPipeline;

/**
 * Captures the live {@link VSPipeline} on construction and hands it to
 * {@link VSPhysicsAccess}.
 */
@Mixin(value = VSPipeline.class, remap = false)
public abstract class VSPipelineCaptureMixin {

    /**
     * Injecting at RETURN means the constructor body has finished before the instance is handed
     * on.
     */
    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void vsb$capturePipeline(final CallbackInfo ci) {
        VSPipeline pipeline = (VSPipeline) (Object) this;
        VSPhysicsAccess.setPipeline(pipeline);
        System.out.println("[VSB Ships] Captured VSPipeline: " + pipeline);
    }
}
