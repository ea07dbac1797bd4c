// Stand-in for the host's class: a blast, here only as the cause handed to the blocks it destroys.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class Explosion {
    @Nullable private final Entity source;

    public Explosion(Level level, @Nullable Entity source) { this.source = source; }

    /** The living entity behind the blast: its source when that is living (the stand-in's lit TNT keeps no owner). */
    @Nullable
    public LivingEntity getIndirectSourceEntity() { return source instanceof LivingEntity living ? living : null; }
}
