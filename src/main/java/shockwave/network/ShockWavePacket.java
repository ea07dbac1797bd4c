/*
 * Carries an explosion sound from server to client as the epicenter coordinates, the sound event
 * and a maximum radius. The stream codec writes and reads these fields in one fixed order. On
 * arrival, handle queues work that measures the receiving player's distance to the epicenter,
 * turns it into a volume, and plays the sound locally at normal pitch.
 */
package shockwave.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import shockwave.ShockWaveMod;

public record ShockWavePacket(double x, double y, double z, SoundEvent sound, double maxRadius) implements CustomPacketPayload {

    private static final float BASE_VOL = 1.5F;           // overall volume bump
    private static final float NEAR_MULT = 2.0F;          // boost when close to epicenter
    private static final float FAR_MULT = 0.3F;           // quiet at the radius edge
    private static final float NEAR_DIST = 50.0F;         // distance where playback is at full max
    public static final CustomPacketPayload.Type<ShockWavePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(ShockWaveMod.MOD_ID, "shockwave_sound"));

    /**
     * Encode and decode must keep the same field order (x, y, z, sound id, radius), because the
     * buffer has no field names; the sound goes over the wire only as its resource location
     * string.
     */
    public static final StreamCodec<FriendlyByteBuf, ShockWavePacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, ShockWavePacket packet) {
            buf.writeDouble(packet.x);
            buf.writeDouble(packet.y);
            buf.writeDouble(packet.z);
            buf.writeUtf(packet.sound.getLocation().toString());
            buf.writeDouble(packet.maxRadius);
        }

        @Override
        public ShockWavePacket decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the reads consume the buffer
            // in exactly the order encode wrote it.
            return new ShockWavePacket(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    SoundEvent.createVariableRangeEvent(ResourceLocation.parse(buf.readUtf())), buf.readDouble());
        }
    };
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ShockWavePacket packet, IPayloadContext ctx) {
        // The payload handler can run off the game thread, so the player lookup and sound playback
        // are deferred to the main thread.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            double dist = Math.sqrt(player.distanceToSqr(packet.x, packet.y, packet.z));
            float vol = volumeForDistance((float) dist, (float) packet.maxRadius);
            player.playSound(packet.sound, vol, 1.0F);
        });
    }

    /**
     * Volume multiplier is 2.0 within 50 blocks, 0.3 at or past maxRadius, and linear in between,
     * then scaled by 1.5; e.g. maxRadius 250, dist 150 gives t = 100/200 = 0.5, mult = 2 - 1.7*0.5
     * = 1.15, volume 1.725.
     */
    private static float volumeForDistance(float dist, float maxRadius) {
        float mult;
        if (dist <= NEAR_DIST) {
            mult = NEAR_MULT;
        } else if (dist >= maxRadius) {
            mult = FAR_MULT;
        } else {
            float t = (dist - NEAR_DIST) / (maxRadius - NEAR_DIST);
            mult = NEAR_MULT + (FAR_MULT - NEAR_MULT) * t;
        }
        return BASE_VOL * mult;
    }
}
