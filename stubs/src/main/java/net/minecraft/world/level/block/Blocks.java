// Stand-in for the host's class: the vanilla blocks the mod and the scenes use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = new Block(Properties.of());
    public static final Block STONE = new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block BEDROCK = new Block(Properties.of().strength(-1.0F, 3600000.0F));
    public static final Block TNT = new TntBlock(Properties.of().sound(SoundType.GRASS));
    public static final Block REDSTONE_BLOCK = new PoweredBlock(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops());

    private Blocks() { }
}
