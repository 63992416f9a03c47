// Stand-in for Minecraft's ClientWorld: the client's copy of the world, with Valkyrien Skies' client
// ship world started beside it as that mod does.
package net.minecraft.client.world;

import net.minecraft.world.World;

import org.valkyrienskies.core.game.ships.ShipObjectClientWorld;

public class ClientWorld extends World {

    private final DimensionRenderInfo effects = new DimensionRenderInfo();
    private final ShipObjectClientWorld shipObjectWorld = new ShipObjectClientWorld();

    public ClientWorld() {
        super(true);
    }

    /** effects */
    public DimensionRenderInfo func_239132_a_() {
        return effects;
    }

    public ShipObjectClientWorld getShipObjectWorld() {
        return shipObjectWorld;
    }
}
