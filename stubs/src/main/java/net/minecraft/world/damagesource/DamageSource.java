// Stand-in for the host's class: the kind of a hit.
package net.minecraft.world.damagesource;

public record DamageSource(String type) { }
