// Stand-in for the host's record: an armour material.
package net.minecraft.world.item;

public record ArmorMaterial(String name) { }
