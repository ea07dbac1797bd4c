package shockwave.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Each particle's lifetime, drag, gravity, size and alpha come from the kind in its options, and
 * tick then applies drift, a fade-out and growth per kind.
 */
public class ShockwaveParticle extends TextureSheetParticle {
    private final int kind;
    private final float baseSize;
    // Fraction of life used for the fade-in
    private static final float FADE_IN = 0.15f;

    /**
     * Each kind picks a randomized lifetime and its own friction, gravity and starting size; kinds
     * without a case (such as campfire) get a 30-tick lifetime and the plain base size.
     */
    protected ShockwaveParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, float r, float g, float b, float size, int kind) {
        super(level, x, y, z, dx, dy, dz);
        // Reassigns velocity with the exact passed values, overriding whatever the superclass
        // constructor stored, so spawned motion is what the caller asked for.
        this.xd = dx; this.yd = dy; this.zd = dz;
        this.kind = kind;
        // Floors the size at 0.05 so a zero or negative size in the options still gives a visible
        // quad.
        this.baseSize = Math.max(0.05f, size);
        this.setColor(r, g, b);
        this.hasPhysics = false;
        this.friction = 1.0f;
        // Gravity here is a per-kind factor that tick scales, not blocks per tick.
        this.gravity = 0.0f; // a few kinds set gravity below

        switch (kind) {
            case ShockwaveParticleOptions.KIND_FLASH -> {
                // Short-lived flash that shrinks and fades
                lifetime = 14 + random.nextInt(6);
                quadSize = baseSize * 1.4f;
                alpha = 1.0f;
            }
            case ShockwaveParticleOptions.KIND_EMBER -> {
                // Embers: short-lived, fall under light gravity
                lifetime = 24 + random.nextInt(14);
                gravity = 0.03f;
                friction = 0.98f;
                quadSize = baseSize * 0.6f;
                alpha = 1.0f;
            }
            case ShockwaveParticleOptions.KIND_SMOKE -> {
                // Heavy smoke: rises gently, expands, slight buoyancy
                lifetime = 120 + random.nextInt(80);
                friction = 0.97f;
                yd += 0.01; // slight buoyant rise
                quadSize = baseSize;
                alpha = 0.9f;
            }
            case ShockwaveParticleOptions.KIND_ASH -> {
                // Ash: long drift, rises weakly
                lifetime = 200 + random.nextInt(100);
                friction = 0.985f;
                yd += 0.004; // weak buoyancy
                quadSize = baseSize;
                alpha = 0.85f;
            }
            case ShockwaveParticleOptions.KIND_SHOCK -> {
                // Shockwave ring: big, one-shot expansion
                lifetime = 10 + random.nextInt(6);
                friction = 0.9f;
                gravity = 0.0f;
                quadSize = baseSize;
                alpha = 1.0f;
            }
            case ShockwaveParticleOptions.KIND_GROUND_DUST -> {
                // Ground dust: drifts, expands
                lifetime = 80 + random.nextInt(60);
                friction = 0.97f;
                yd += 0.006;
                quadSize = baseSize;
                alpha = 0.8f;
            }
            case ShockwaveParticleOptions.KIND_CONDENSATION -> {
                // Condensation cloud: billowing, rises, expands
                lifetime = 70 + random.nextInt(50);
                friction = 0.99f;
                gravity = 0.0f;
                yd += 0.004;
                quadSize = baseSize;
                alpha = 0.7f;
            }
            case ShockwaveParticleOptions.KIND_DEBRIS -> {
                // Debris: flies, falls, dissipates
                lifetime = 30 + random.nextInt(20);
                friction = 1.0f;
                gravity = 1.0f;
                quadSize = baseSize * 0.5f;
                alpha = 1.0f;
            }
            default -> {
                lifetime = 30;
                quadSize = baseSize;
                alpha = 1.0f;
            }
        }
    }

    @Override
    public void tick() {
        xo = x; yo = y; zo = z;
        // Age is compared before incrementing, so the particle lives lifetime ticks and t below
        // never exceeds 1.
        if (age++ >= lifetime) {
            this.remove();
            return;
        }
        // Drift
        this.move(xd, yd, zd);
        // Friction is applied after moving, so velocity decays geometrically; friction 0.9 leaves
        // about 35% of the initial speed after 10 ticks.
        xd *= friction; yd *= friction; zd *= friction;
        // Gravity toward ground
        yd -= 0.0016 * gravity * 20.0;

        // Age-based appearance
        float t = (float) age / lifetime;
        // Alpha is rebuilt from the kind's base each tick, so the constructor's alpha only holds
        // until the first tick.
        float a = baseAlphaFor(kind);
        // Fade out over the second half of life
        float fadeOutStart = 0.5f;
        if (t > fadeOutStart) {
            // Linear fade over the last half of life, e.g. t = 0.75 gives a factor of 1 - 0.25/0.5
            // = 0.5.
            a *= Mth.clamp(1.0f - (t - fadeOutStart) / (1.0f - fadeOutStart), 0.0f, 1.0f);
        }
        // Gentle fade in for non-flash kinds
        if (kind != ShockwaveParticleOptions.KIND_FLASH && t < FADE_IN) {
            // At t = 0.075 this halves alpha; flashes skip it and start fully opaque.
            a *= t / FADE_IN;
        }
        this.alpha = a;

        // Size changes
        if (kind == ShockwaveParticleOptions.KIND_SMOKE || kind == ShockwaveParticleOptions.KIND_ASH || kind == ShockwaveParticleOptions.KIND_GROUND_DUST || kind == ShockwaveParticleOptions.KIND_CONDENSATION) {
            // Smoke/Ash/Ground Dust/Condensation expand over time
            this.quadSize = baseSize * (1.0f + 0.7f * t);
        } else if (kind == ShockwaveParticleOptions.KIND_SHOCK) {
            // Shock grows slightly as it passes
            this.quadSize = baseSize * (1.0f + 0.3f * t);
        } else if (kind == ShockwaveParticleOptions.KIND_FLASH) {
            // Flash pops out then shrinks
            this.quadSize = baseSize * 1.4f * (1.0f - 0.3f * t);
        }
    }

    /**
     * Must match the constructor's starting alphas; flash, shock, debris and campfire fall to the
     * default of 1.0.
     */
    private static float baseAlphaFor(int kind) {
        return switch (kind) {
            case ShockwaveParticleOptions.KIND_EMBER -> 1.0f;
            case ShockwaveParticleOptions.KIND_SMOKE -> 0.9f;
            case ShockwaveParticleOptions.KIND_ASH -> 0.85f;
            case ShockwaveParticleOptions.KIND_GROUND_DUST -> 0.8f;
            case ShockwaveParticleOptions.KIND_CONDENSATION -> 0.7f;
            default -> 1.0f;
        };
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        // Translucent sheet rendering is needed for the alpha fades to show.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<ShockwaveParticleOptions> {
        private final SpriteSet sprites;
        public Provider(SpriteSet spriteSet) { this.sprites = spriteSet; }

        @Override
        public Particle createParticle(ShockwaveParticleOptions options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            ShockwaveParticle p = new ShockwaveParticle(level, x, y, z, dx, dy, dz, options.r(), options.g(), options.b(), options.size(), options.kind());
            // Picks a random sprite from the set, so particles of one type can vary in texture.
            p.pickSprite(sprites);
            return p;
        }
    }
}
