// Stand-in for the host's class: the sounds of a block.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
