/*
 * Registers two particle types in the mod's namespace through a deferred register. Both are built
 * by the same factory, so they share the map codec and the stream codec of
 * ShockwaveParticleOptions. The holders resolve only after the register has been added to the mod
 * event bus and the particle-type registry event has fired.
 */
package shockwave.particle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import shockwave.ShockWaveMod;

/**
 * Particle types of the mod. Both carry ShockwaveParticleOptions; the type only picks the sprite
 * set, see ShockwaveParticleOptions.getType.
 */
public class ModParticleTypes {
    /**
     * Collects the entries below and creates them when the particle-type registry event fires,
     * each under the mod id.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, ShockWaveMod.MOD_ID);

    /**
     * The factory runs once per name, so the two holders hold distinct objects that differ only in
     * their registered name and can be told apart by identity.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<ShockwaveParticleOptions>> SHOCKWAVE_PARTICLE =
            PARTICLE_TYPES.register("shockwave_particle", ModParticleTypes::optionsType);
    public static final DeferredHolder<ParticleType<?>, ParticleType<ShockwaveParticleOptions>> CAMPFIRE_WAVE =
            PARTICLE_TYPES.register("campfire_wave", ModParticleTypes::optionsType);

    /** false: the client's particle limit applies to them, as to most vanilla types. */
    private static ParticleType<ShockwaveParticleOptions> optionsType() {
        // ParticleType is abstract, so each type is an anonymous subclass that supplies both
        // codecs.
        return new ParticleType<>(false) {
            @Override
            public MapCodec<ShockwaveParticleOptions> codec() {
                // The map codec serves text and data forms such as the particle command. The
                // stream codec below serves network packets.
                return ShockwaveParticleOptions.CODEC;
            }

            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, ShockwaveParticleOptions> streamCodec() {
                return ShockwaveParticleOptions.STREAM_CODEC;
            }
        };
    }
}
