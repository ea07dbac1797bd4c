// Stand-in for the host's class: the vanilla items the scenes use.
package net.minecraft.world.item;

public final class Items {
    public static final Item FLINT_AND_STEEL = new Item(new Item.Properties());
    public static final Item FIRE_CHARGE = new Item(new Item.Properties());

    private Items() { }
}
