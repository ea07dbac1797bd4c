// Stand-in for the host's class: a vibration-carrying game event.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(String name) {
    public static final Holder<GameEvent> PRIME_FUSE = Holder.direct(new GameEvent("prime_fuse"));
}
