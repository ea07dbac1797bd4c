/*
 * Client-only mod-bus hooks that attach the particle provider to both custom particle types and
 * the renderer to the nuke VFX entity. Both particle types share one provider, so their look
 * differs only by sprite set, and the options' kind field drives behaviour.
 */
package shockwave.particle;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import shockwave.ShockWaveMod;
import shockwave.client.NukeVfxRenderer;

@EventBusSubscriber(modid = ShockWaveMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientParticleEvents {
    @SubscribeEvent
    public static void register(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticleTypes.SHOCKWAVE_PARTICLE.get(), ShockwaveParticle.Provider::new);
        event.registerSpriteSet(ModParticleTypes.CAMPFIRE_WAVE.get(), ShockwaveParticle.Provider::new);
    }
    
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ShockWaveMod.NUKE_VFX.get(), NukeVfxRenderer::new);
    }
}
