package net.melvitro.valkyrienskiesbeyond.ship;

/**
 * Environment classification for a player relative to a VS ship, used to gate
 * effects like water weaknesses.
 */
public enum ShipCompartmentState {
    /** Not protected by a ship. */
    OUTSIDE,
    /** Inside a dry ship interior. */
    DRY_INTERIOR,
    /** Inside a flooded ship interior. */
    FLOODED_INTERIOR
}
