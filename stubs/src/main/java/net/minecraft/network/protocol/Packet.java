// Stand-in for the host's interface: a vanilla packet for a listener.
package net.minecraft.network.protocol;

public interface Packet<T> { }
