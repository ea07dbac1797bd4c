/*
 * Particle parameters for colour, size and a numeric kind, with a named-field codec and a network
 * stream codec. The kind both sets behaviour in the particle class and selects which of two
 * registered particle types, and so which sprite set, is used.
 */
package shockwave.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

// Options carry RGB color, size, and kind
public record ShockwaveParticleOptions(float r, float g, float b, float size, int kind) implements ParticleOptions {

    /**
     * These numbers are written into both codecs and matched in the particle class, so renumbering
     * changes the meaning of encoded data and of every switch on kind.
     */
    public static final int KIND_FLASH = 0;   // bright core flash
    public static final int KIND_EMBER = 1;   // glowing ember sparks
    public static final int KIND_SMOKE = 2;   // soft gray smoke
    public static final int KIND_ASH = 3;     // slowly drifting ash
    public static final int KIND_SHOCK = 4;   // quick expansion ring
    public static final int KIND_GROUND_DUST = 5; // dust at bottom
    public static final int KIND_CONDENSATION = 6; // subtle air displacement effect
    public static final int KIND_DEBRIS = 7; // debris flying out
    public static final int KIND_CAMPFIRE = 8; // campfire-style wave effect

    /**
     * Field names r, g, b, size and kind are the keys of the serialized map form.
     */
    public static final MapCodec<ShockwaveParticleOptions> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.FLOAT.fieldOf("r").forGetter(ShockwaveParticleOptions::r),
            Codec.FLOAT.fieldOf("g").forGetter(ShockwaveParticleOptions::g),
            Codec.FLOAT.fieldOf("b").forGetter(ShockwaveParticleOptions::b),
            Codec.FLOAT.fieldOf("size").forGetter(ShockwaveParticleOptions::size),
            Codec.INT.fieldOf("kind").forGetter(ShockwaveParticleOptions::kind)
    ).apply(inst, ShockwaveParticleOptions::new));

    /**
     * Kind is sent as a variable-length int, so small kind values take one byte; field order fixes
     * the wire layout.
     */
    public static final StreamCodec<ByteBuf, ShockwaveParticleOptions> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, ShockwaveParticleOptions::r,
            ByteBufCodecs.FLOAT, ShockwaveParticleOptions::g,
            ByteBufCodecs.FLOAT, ShockwaveParticleOptions::b,
            ByteBufCodecs.FLOAT, ShockwaveParticleOptions::size,
            ByteBufCodecs.VAR_INT, ShockwaveParticleOptions::kind,
            ShockwaveParticleOptions::new
    );

    @Override
    public ParticleType<?> getType() {
        // Smoke, ash, ground dust, condensation and campfire use the campfire-wave type, and
        // everything else, including unknown kinds, uses the shockwave type.
        return switch (kind) {
            case KIND_SMOKE, KIND_ASH -> ModParticleTypes.CAMPFIRE_WAVE.get();
            case KIND_GROUND_DUST, KIND_CONDENSATION -> ModParticleTypes.CAMPFIRE_WAVE.get();
            case KIND_CAMPFIRE -> ModParticleTypes.CAMPFIRE_WAVE.get();
            default -> ModParticleTypes.SHOCKWAVE_PARTICLE.get();
        };
    }

}
