// Stand-in for the host's class: the vanilla sounds used.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent TNT_PRIMED = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.tnt.primed"));

    private SoundEvents() { }
}
