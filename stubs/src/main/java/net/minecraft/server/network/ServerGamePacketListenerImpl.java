// Stand-in for the host's class: a player's connection. Packets sent are kept as a count and the
// latest; a payload also goes through its codec to its client handler.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    public int sentCount;
    public Object lastSent;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(Packet<?> packet) {
        sentCount++;
        lastSent = packet;
    }

    public void send(CustomPacketPayload payload) {
        sentCount++;
        lastSent = payload;
        NetworkRegistry.deliver(payload, player);
    }
}
