package shockwave.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Radiation sickness effect. Ticks every tick but applies nothing itself;
 * it only carries duration and amplifier.
 */
public class RadiationSicknessEffect extends MobEffect {

    public RadiationSicknessEffect() {
        super(MobEffectCategory.HARMFUL, 0x3A8C1E);
    }

    /**
     * Runs applyEffectTick every tick for any duration or amplifier. With the no-op tick below,
     * that costs only the call.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true; // No effect, keep it active
    }
}
