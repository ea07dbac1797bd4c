// Stand-in for the host's enum: whether an effect helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory { HARMFUL }
