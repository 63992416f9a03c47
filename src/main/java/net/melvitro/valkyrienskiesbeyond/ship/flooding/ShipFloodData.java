/*
 * Tracks one ship's flooding: its breaches, the water inside, its interior capacity and a base
 * buoyancy of 1 by default. Set the interior volume before adding water, because water is capped
 * at that volume.
 */
package net.melvitro.valkyrienskiesbeyond.ship.flooding;

import java.util.ArrayList;
import java.util.List;

public final class ShipFloodData {
    private final long shipId;
    private final List<ShipBreach> breaches = new ArrayList<>();
    private double waterVolume;
    private double interiorVolume;
    private double baseBuoyancy = 1.0D;

    public ShipFloodData(long shipId) {
        this.shipId = shipId;
    }

    public long getShipId() {
        return shipId;
    }

    public List<ShipBreach> getBreaches() {
        return breaches;
    }

    public double getWaterVolume() {
        return waterVolume;
    }

    public void addWater(double amount) {
        // With interior 10 and water 8, adding 5 gives 10; while interior is still 0, water stays
        // at most 0.
        this.waterVolume = Math.min(interiorVolume, waterVolume + amount);
    }

    public double getInteriorVolume() {
        return interiorVolume;
    }

    public void setInteriorVolume(double interiorVolume) {
        // Capacity is floored at 1.
        this.interiorVolume = Math.max(1.0D, interiorVolume);
    }

    public double getFloodRatio() {
        // Only reached before the interior volume is first set.
        if (interiorVolume <= 0.0D) {
            return 0.0D;
        }
        return waterVolume / interiorVolume;
    }

    public double getBaseBuoyancy() {
        return baseBuoyancy;
    }

    public void setBaseBuoyancy(double baseBuoyancy) {
        this.baseBuoyancy = baseBuoyancy;
    }
}
