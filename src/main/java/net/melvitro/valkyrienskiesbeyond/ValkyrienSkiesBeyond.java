package net.melvitro.valkyrienskiesbeyond;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Forge constructs it and registers the {@code @Mod.EventBusSubscriber}
 * classes on its own; the mixins come from valkyrienskiesbeyond.mixins.json.
 */
@Mod("valkyrienskiesbeyond")
public final class ValkyrienSkiesBeyond {
}
