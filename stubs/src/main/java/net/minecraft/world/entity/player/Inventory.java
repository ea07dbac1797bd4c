// Stand-in for the host's class: the 36 slots a player carries and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = Arrays.asList(new ItemStack[36]);
    public int selected;
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
        items.replaceAll(s -> ItemStack.EMPTY);
    }

    public ItemStack getSelected() { return items.get(selected); }

    /** Ticks each carried stack, telling it whether it is the held one. */
    public void tick() {
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) stack.inventoryTick(player.level(), player, i, selected == i);
        }
    }
}
