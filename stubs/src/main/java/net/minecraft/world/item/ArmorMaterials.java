// Stand-in for the host's class: the vanilla armour materials.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public final class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = of("leather");
    public static final Holder<ArmorMaterial> CHAIN = of("chainmail");
    public static final Holder<ArmorMaterial> IRON = of("iron");
    public static final Holder<ArmorMaterial> GOLD = of("gold");
    public static final Holder<ArmorMaterial> DIAMOND = of("diamond");
    public static final Holder<ArmorMaterial> TURTLE = of("turtle");
    public static final Holder<ArmorMaterial> NETHERITE = of("netherite");

    /**
     * Each material is a direct holder here, not a registered one as in the game.
     */
    private static Holder<ArmorMaterial> of(String name) { return Holder.direct(new ArmorMaterial(name)); }

    private ArmorMaterials() { }
}
