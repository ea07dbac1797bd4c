// Stand-in for the host's class: a player, its inventory and the system messages it got.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final List<Component> systemMessages = new ArrayList<>();

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory getInventory() { return inventory; }

    @Override
    public void tick() {
        super.tick();
        inventory.tick();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }

    /**
     * Only adds the message to systemMessages; the game's player shows it to the player.
     */
    public void sendSystemMessage(Component message) { systemMessages.add(message); }

    /**
     * Fixed at standing height in every pose, unlike the game, where crouching lowers the eyes.
     */
    @Override public float getEyeHeight() { return 1.62F; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
}
