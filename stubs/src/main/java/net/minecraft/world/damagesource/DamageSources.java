// Stand-in for the host's class: the damage sources of a level.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource magic = new DamageSource("magic");
    private final DamageSource genericKill = new DamageSource("genericKill");

    public DamageSource magic() { return magic; }
    public DamageSource genericKill() { return genericKill; }
}
