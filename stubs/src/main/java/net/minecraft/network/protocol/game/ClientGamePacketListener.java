// Stand-in for the host's interface: the client side of the play connection.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener { }
