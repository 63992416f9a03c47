package net.melvitro.valkyrienskiesbeyond.ship.flooding;

import net.minecraft.util.math.BlockPos;

/**
 * Holds one breach's ship-local position and flow rate; both fields are final, so a breach never
 * changes after construction.
 */
public final class ShipBreach {
    private final BlockPos localPos;
    private final double flowRate;

    public ShipBreach(BlockPos localPos, double flowRate) {
        // Keep an immutable copy so a mutable position passed in can't change the breach later
        this.localPos = localPos.func_185334_h();
        this.flowRate = flowRate;
    }

    public BlockPos getLocalPos() {
        return localPos;
    }

    public double getFlowRate() {
        return flowRate;
    }
}
