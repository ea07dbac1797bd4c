// Stand-in for the host's class: a status effect.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /** Category and colour only show in the game's inventory screen. */
    protected MobEffect(MobEffectCategory category, int color) { }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** False removes the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
}
