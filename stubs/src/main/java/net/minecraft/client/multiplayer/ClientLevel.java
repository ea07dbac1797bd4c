// Stand-in for the host's class: the client's copy of a level, holding the entities the host adds.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(int halfSize, int groundY) { super(true, halfSize, groundY); }
}
