// Stand-in for the host's class: stream codecs of plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Only FLOAT and VAR_INT exist here, where Minecraft's interface holds many more codecs.
 */
public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override public Float decode(ByteBuf buf) { return buf.readFloat(); }
        @Override public void encode(ByteBuf buf, Float value) { buf.writeFloat(value); }
    };

    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override public Integer decode(ByteBuf buf) { return FriendlyByteBuf.readVarInt(buf); }
        @Override public void encode(ByteBuf buf, Integer value) { FriendlyByteBuf.writeVarInt(buf, value); }
    };
}
