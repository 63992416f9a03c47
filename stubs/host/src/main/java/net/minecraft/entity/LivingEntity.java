// Stand-in for Minecraft's LivingEntity: an entity with active potion effects.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.potion.Effect;
import net.minecraft.world.World;

public class LivingEntity extends Entity {

    /**
     * Keeps bare Effects, unlike Minecraft's EffectInstances with duration and amplifier.
     */
    private final Set<Effect> activeEffects = new HashSet<>();

    public LivingEntity(World world) {
        super(world);
    }

    public void addEffect(Effect effect) {
        activeEffects.add(effect);
    }

    public boolean hasEffect(Effect effect) {
        return activeEffects.contains(effect);
    }

    /** removeEffect */
    public boolean func_195063_d(Effect effect) {
        return activeEffects.remove(effect);
    }
}
