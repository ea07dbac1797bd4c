// Stand-in for the host's class: a player using the item in a hand on a block.
package net.minecraft.world.item.context;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    @Nullable private final Player player;
    private final Level level;
    private final ItemStack itemInHand;
    private final BlockPos clickedPos;

    /**
     * Takes a position instead of a hit result, so no clicked face or hit point is kept.
     */
    public UseOnContext(Player player, InteractionHand hand, BlockPos clickedPos) {
        this(player.level(), player, hand, player.getItemInHand(hand), clickedPos);
    }

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemInHand, BlockPos clickedPos) {
        this.player = player;
        this.level = level;
        this.itemInHand = itemInHand;
        this.clickedPos = clickedPos;
    }

    public Level getLevel() { return level; }
    @Nullable public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
    public BlockPos getClickedPos() { return clickedPos; }
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.getDirection(); }
}
