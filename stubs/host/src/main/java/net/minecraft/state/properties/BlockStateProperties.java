// Stand-in for Minecraft's BlockStateProperties: the OPEN property of doors, trapdoors and fence gates.
package net.minecraft.state.properties;

import net.minecraft.state.BooleanProperty;

public final class BlockStateProperties {

    /** OPEN */
    public static final BooleanProperty field_208193_t = new BooleanProperty("open");

    private BlockStateProperties() {
    }
}
