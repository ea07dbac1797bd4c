package shockwave;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import shockwave.particle.ShockwaveParticleOptions;

/**
 * Fully procedural nuclear mushroom cloud — no schematic, pure particles.
 *
 * ── On the timeline ────────────────────────────────────────────────────────────
 * All phases are keyed off gAge (real ticks / 2):
 *
 *   0..20    FLASH     white-hot core + outer flash ring
 *   0..56    FIREBALL  glowing, spherical fireball sitting on the origin
 *  20..340   STEM      grey pillar, hot throat near the base
 * 250..520   CAP       dark ash mushroom head with lobes and a curled rim,
 *                      heat glow underneath
 *  40..140   CONDENSATION RING  white vapour ring rising around the stem
 * 110..1520  TURBULENCE eddies on the cap rim, cap interior and stem wall
 * 960..2200  DISSIPATION cap ash spreads out, rises and thins
 */
public class NuclearMushroom {

    private final Level level;
    private final Vec3 origin;             // base / middle of the blast
    private final Random random = new Random();
    private int realTick = 0;          // real ticks since creation
    private int gAge     = 0;          // realTick / 2, drives all visual timing
    private boolean finished = false;

    // Schedule in gAge units (gAge = realTick / 2).
    private static final int FLASH_END      =   20;
    private static final int FIREBALL_START =    0;
    private static final int FIREBALL_END   =   56;
    private static final int STEM_START     =   20;
    private static final int STEM_END       =  340;
    private static final int CAP_START      =  250;
    private static final int CAP_END        =  520;
    private static final int CONDENSATION_START = 40;
    private static final int CONDENSATION_END   = 140;
    private static final int TURBULENCE_START   = 110;
    private static final int TURBULENCE_END     = 1520;
    private static final int DISSIPATION_START  = 960;
    // Past this age the effect is finished.
    private static final int MAX_AGE            = 2200;

    // Geometry (blocks, relative to origin)
    private static final double STEM_HEIGHT      = 100.0;
    private static final double STEM_BASE_WIDTH  =  17.0;  // wide ground-hugging roots
    private static final double STEM_TOP_WIDTH   =   8.5;
    /**
     * 8 blocks below STEM_HEIGHT, so a fully grown stem ends inside the cap.
     */
    private static final double CAP_HEIGHT_OFFSET = 92.0;  // cap centre above origin
    private static final double CAP_MAX_RADIUS   = 52.0;
    private static final double CAP_THICKNESS    = 17.0;
    // Head SCULPTING (height above centre for a full-radius cap shell). These shape
    // the head into one bulbous dome with knobby lumps and a rim that hangs down.
    // The bulge is scaled by the cap's growth, so every cloud inflates gradually.
    private static final double CAP_DOME_HEIGHT  = 30.0;   // centre-top rise over the stem
    private static final double CAP_EDGE_CURL    = 16.0;   // skirt hangs DOWN — the curled mushroom-cap rim
    private static final double LOBE_HEIGHT      = 14.0;   // max rise of the knobby lobe bumps
    private final double[] lobeAngles;     // random cloudlet directions ON the head
    private final double[] lobeStrength;

    // Particle colours.
    private static final Vector3f WHITE_HOT   = new Vector3f(1.00f, 0.98f, 0.90f);
    private static final Vector3f OUTER_FLASH = new Vector3f(0.85f, 0.92f, 1.00f);
    private static final Vector3f SMOKE_GREY          = new Vector3f(0.45f, 0.42f, 0.38f);
    private static final Vector3f LARGE_SMOKE_GREY    = new Vector3f(0.32f, 0.31f, 0.30f);
    private static final Vector3f ASH_DARK            = new Vector3f(0.28f, 0.25f, 0.23f); // dark cap cloudlets
    private static final Vector3f ASH_MID             = new Vector3f(0.42f, 0.38f, 0.34f); // mixed ash cloudlets
    private static final Vector3f CONDENSATION_WHITE  = new Vector3f(0.95f, 0.97f, 1.0f);
    private static final Vector3f DRIFT_ASH           = new Vector3f(0.50f, 0.48f, 0.46f);
    // Earthy brown dust for the base surge.
    private static final Vector3f GROUND_DUST         = new Vector3f(0.55f, 0.50f, 0.40f);

    // Fireball heat keys {tick, r, g, b}: white-hot core → orange fire → dark red
    // → dark ember. Channels are interpolated as floats, with a touch of random
    // jitter.
    private static final float[][] HEAT_KEYS = {
        {   0f, 1.00f, 1.00f, 1.00f },
        {  30f, 1.00f, 0.92f, 0.70f },
        {  80f, 1.00f, 0.78f, 0.32f },
        { 180f, 1.00f, 0.52f, 0.12f },
        { 350f, 0.95f, 0.30f, 0.07f },
        { 600f, 0.80f, 0.14f, 0.04f },
        { 1000f,0.55f, 0.07f, 0.03f },
        { 2200f,0.40f, 0.04f, 0.02f },
    };

    /**
     * Samples HEAT_KEYS at a gAge-scale time clamped to 0..2200, adds jitter of up to ±jit/2 per
     * channel (±0.3·jit on blue), then clamps each channel to 0..1. Callers pass gAge + 150 for a
     * later, cooler colour, and the clamp keeps that inside the table.
     */
    private Vector3f heatColor(int tick, float jit) {
        if (tick <= HEAT_KEYS[0][0]) tick = (int) HEAT_KEYS[0][0];
        int last = HEAT_KEYS.length - 1;
        if (tick >= HEAT_KEYS[last][0]) tick = (int) HEAT_KEYS[last][0];
        int i = 0;
        while (i < last && HEAT_KEYS[i + 1][0] < tick) i++;
        // Because tick was clamped to the last key, the search stops at last - 1 at most, so k1
        // always exists. Key times must strictly increase, or the division below hits zero.
        float[] k0 = HEAT_KEYS[i], k1 = HEAT_KEYS[i + 1];
        // Example: tick 55 lies between keys 30 and 80, so t = 0.5 and the colour is (1.00, 0.85,
        // 0.51) before jitter.
        float t = (tick - k0[0]) / (k1[0] - k0[0]);
        float r = (float) lerp(k0[1], k1[1], t);
        float g = (float) lerp(k0[2], k1[2], t);
        float b = (float) lerp(k0[3], k1[3], t);
        r = Mth.clamp(r + (random.nextFloat() - 0.5f) * jit, 0f, 1f);
        g = Mth.clamp(g + (random.nextFloat() - 0.5f) * jit, 0f, 1f);
        b = Mth.clamp(b + (random.nextFloat() - 0.5f) * jit * 0.6f, 0f, 1f);
        return new Vector3f(r, g, b);
    }

    public NuclearMushroom(Level lvl, Vec3 o) {
        this.level  = lvl;
        this.origin = o;
        // Lumpy cap: 6-8 random cloudlet directions. The lumps push the head
        // up along these directions, so the top reads as a bulbous billow
        // instead of a perfectly symmetric blob.
        int lc = 6 + random.nextInt(3);
        // lc is 6 to 8. Angles are evenly spaced with up to ±0.3 rad of jitter, and strengths fall
        // in 0.7..1.3, so a bump never exceeds 1.3 before the rim falloff.
        lobeAngles   = new double[lc];
        lobeStrength = new double[lc];
        for (int i = 0; i < lc; i++) {
            lobeAngles[i] = (Math.PI * 2.0 / lc) * i + (random.nextDouble() - 0.5) * 0.6;
            lobeStrength[i] = 0.7 + random.nextDouble() * 0.6;
        }
    }

    public Level  getLevel()  { return level; }
    public Vec3   getOrigin() { return origin; }

    /** Lobe bump height at horizontal angle {@code a}; weakens toward the rim. */
    private double lobeBumpAt(double a, double r) {
        // The strongest single lobe wins instead of the sum, so neighbouring lobes never stack.
        // Only lobes within 90° of a contribute; at 30° off, cos⁶ ≈ 0.42 of that lobe's strength.
        // r is the normalised radius and is capped at 1.
        double b = 0.0;
        for (int i = 0; i < lobeAngles.length; i++) {
            double c = Math.cos(a - lobeAngles[i]);
            if (c > 0) {
                double n = c * c * c * c * c * c; // peaky, saturating only at the very crest
                double cont = n * lobeStrength[i];
                if (cont > b) b = cont;
            }
        }
        double core = 1.0 - Math.min(r, 1.0) * 0.7; // strong at the centre top, 30% at the rim
        return b * Math.max(0.0, core);
    }

    public void tick() {
        // gAge advances once every two real ticks and drives all visual timing.
        realTick++;
        gAge = realTick / 2;
        // Age advances even when no player is present or the level is not a ServerLevel, and this
        // check comes before the player check, so an unwatched cloud still finishes at realTick
        // 4402.
        if (gAge > MAX_AGE) { finished = true; return; }
        if (!(level instanceof ServerLevel sl) || sl.players().isEmpty()) return;

        // Each value is clamped to 0..1. sp stays 1 after the stem phase, and dp stays 0 until
        // DISSIPATION_START, so it can serve directly as a fade factor.
        double sp = progress(gAge, STEM_START, STEM_END);
        double cp = progress(gAge, CAP_START, CAP_END);
        double dp = progress(gAge, DISSIPATION_START, MAX_AGE);

        // ── Fireball: brief white-hot DETONATION flash, then the glowing ball.
        if (gAge <= FLASH_END)     spawnFlash(sl, gAge / (double) FLASH_END);
        if (gAge >= FIREBALL_START && gAge <= FIREBALL_END) {
            spawnFireball(sl, gAge / (double) FIREBALL_END);
        }
        // Expanding ground fire ring and debris thrown at birth.
        if (gAge <= 110)           spawnGroundFireRing(sl, gAge / 110.0);
        if (gAge < 50)             spawnDebris(sl);
        // ── Pre-cap BASE SURGE and glow around the stem roots.
        if (gAge < 250)            spawnBaseSurge(sl);      // steady outward stream, declining
        if (gAge < 400)            spawnBaseGlow(sl);
        // Stem
        if (gAge >= STEM_START)        spawnStem(sl, sp, dp);
        // Cap
        if (gAge >= CAP_START)         spawnCap(sl, cp, dp);
        // Condensation ring
        if (gAge >= CONDENSATION_START && gAge <= CONDENSATION_END) {
            spawnCondensationRing(sl, progress(gAge, CONDENSATION_START, CONDENSATION_END));
        }
        // Turbulence — the head and stem keep churning.
        if (gAge >= TURBULENCE_START && gAge <= TURBULENCE_END) {
            spawnCapTurbulence(sl, cp, dp);
            spawnStemTurbulence(sl, sp, dp);
        }
        // Dissipation drift
        if (gAge >= DISSIPATION_START)   spawnDissipationDrift(sl, dp);
    }

    /**
     * Clamped linear ramp from s to e. When e equals s, one of the early returns always fires, so
     * there is never a division by zero. Example: progress(385, 250, 520) = 0.5.
     */
    private static double progress(int a, int s, int e) {
        if (a < s) return 0.0;
        if (a >= e) return 1.0;
        return (a - s) / (double)(e - s);
    }

    // FLASH — small, intense, white-hot core + outer blue-white flash ring.
    private void spawnFlash(ServerLevel l, double p) {
        double cr = 4.0 + p * 10.0;     // grows from 4 to 14
        double hr = 8.0 + p * 22.0;
        double inte = 1.0 - p * 0.4;    // intensity peaks at start, fades
        // bright core
        int nCore = (int)(40 * inte);
        // At p = 1 intensity is 0.6, so the core, wall and halo counts drop to 24, 15 and 12.
        for (int i = 0; i < nCore; i++) {
            // The square root of a uniform biases radii toward cr, so the core is not crowded at
            // its centre.
            Vec3 pt = origin.add(randomSphere(cr * Math.pow(random.nextDouble(), 0.5)));
            emit(l, pt, WHITE_HOT, 3.5f, ShockwaveParticleOptions.KIND_FLASH, 1.0);
        }
        // bright wall
        int nWall = (int)(25 * inte);
        for (int i = 0; i < nWall; i++) {
            Vec3 pt = origin.add(randomSphere(cr * (0.8 + random.nextDouble() * 0.4)));
            emit(l, pt, WHITE_HOT, 4.5f, ShockwaveParticleOptions.KIND_FLASH, 1.0);
        }
        // outer flash ring
        int nHalo = (int)(20 * inte);
        for (int i = 0; i < nHalo; i++) {
            Vec3 pt = origin.add(randomSphere(hr * (0.6 + random.nextDouble() * 0.4)));
            emit(l, pt, OUTER_FLASH, 3.2f, ShockwaveParticleOptions.KIND_FLASH, 0.5);
        }
    }

    private void spawnFireball(ServerLevel l, double p) {
        // Anchored on the origin. The ball grows from 6 to 22 blocks.
        double rad  = 6.0 + p * 16.0;
        // Rises from 40 to 110 as the ball grows. heatColor is called per particle, so each one
        // gets its own jitter.
        int    cnt  = (int)(40 + p * 70);
        for (int i = 0; i < cnt; i++) {
            Vec3 pt = origin.add(randomSphere(rad * (0.75 + random.nextDouble() * 0.25)));
            Vector3f col = heatColor(gAge, 0.12f);
            emit(l, pt, col, 2.2f + (float)random.nextDouble() * 1.4f, ShockwaveParticleOptions.KIND_EMBER, 0.02);
        }
    }

    private void spawnGroundFireRing(ServerLevel l, double p) {
        // easeOut front-loads the growth: at p = 0.5 the radius is already 10 + 0.875·55 ≈ 58
        // blocks.
        double rad  = 10.0 + easeOut(p) * 55.0;            // grows from 10 to 65 blocks
        double th   = 4.0 + p * 3.0;
        double fade = 1.0 - p * 0.3;                         // strong at birth, fades gently
        int cnt = (int)(45 * fade);
        for (int i = 0; i < cnt; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double r = rad * (0.75 + random.nextDouble() * 0.25);
            double y = origin.y + random.nextDouble() * th;
            Vec3 pt = new Vec3(origin.x + r * Math.cos(a), y, origin.z + r * Math.sin(a));
            Vector3f col = heatColor(gAge, 0.12f);
            emit(l, pt, col, 2.0f + (float) random.nextDouble() * 1.2f, ShockwaveParticleOptions.KIND_EMBER, 0.01);
        }
    }

    private void spawnDebris(ServerLevel l) {
        // Ten particles at gAge 0, one fewer every 5 gAge. max guards against a negative count,
        // and tick stops calling this at gAge 50.
        int cnt = Math.max(0, 10 - gAge / 5);
        for (int i = 0; i < cnt; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double h = 0.3 + random.nextDouble() * 0.5;
            double up = 0.5 + random.nextDouble() * 0.7;
            Vec3 pt = origin.add(randomSphere(3.0 + random.nextDouble() * 4.0));
            Vector3f col = heatColor(gAge, 0.15f);
            emitV(l, pt, col, 1.4f + (float)random.nextDouble(), ShockwaveParticleOptions.KIND_DEBRIS,
                  Math.cos(a)*h, up, Math.sin(a)*h, 0.05);
        }
    }

    // BASE SURGE — the dust ring around the roots before the cap forms. A stream
    // of brown dust, grey smoke and ash puffs surges OUTWARD near the ground,
    // spreading and slowing down as the cap approaches.
    private void spawnBaseSurge(ServerLevel l) {
        double bp = progress(gAge, 0, CAP_START);
        // tick only calls this while gAge < CAP_START, so bp stays below 1 and the outward
        // velocity below never fully vanishes. The radius goes from 17 toward 68.
        double surgeR = STEM_BASE_WIDTH * (1.0 + bp * 3.0);  // spreads to ~4× the roots by cap time
        double fade = 1.0 - bp * 0.6;                         // strongest at birth, eases off gently
        // 30 per tick at birth, down to 12 just before the cap.
        int cnt = (int)(30 * fade);
        for (int i = 0; i < cnt; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double r = surgeR * (0.7 + random.nextDouble() * 0.3);
            double y = origin.y + random.nextDouble() * 6.0;
            Vec3 pt = new Vec3(origin.x + r * Math.cos(a), y, origin.z + r * Math.sin(a));
            // vx/vz: outward surge that decays with bp; vy: tiny upward drift.
            double vx = Math.cos(a) * 0.08 * (1.0 - bp);
            double vz = Math.sin(a) * 0.08 * (1.0 - bp);
            double vy = 0.01 + random.nextDouble() * 0.02;
            if (random.nextDouble() < 0.5) {
                emitV(l, pt, GROUND_DUST, 3.0f + (float) random.nextDouble() * 1.5f, ShockwaveParticleOptions.KIND_GROUND_DUST, vx, vy, vz, 0.05);    // brown dust
            } else {
                emitV(l, pt, SMOKE_GREY, 2.8f + (float) random.nextDouble() * 1.5f, ShockwaveParticleOptions.KIND_SMOKE, vx*0.6, vy, vz*0.6, 0.05);  // grey smoke
            }
            if (random.nextDouble() < 0.3) {
                emitV(l, pt, ASH_MID, 2.5f, ShockwaveParticleOptions.KIND_ASH, vx*0.4, vy*0.5, vz*0.4, 0.05);  // ash
            }
        }
    }

    // Base glow around the stem roots — rising grey smoke, with heat colours
    // mixed in early on.
    private void spawnBaseGlow(ServerLevel l) {
        double fade = 1.0 - progress(gAge, 0, 400) * 0.5;
        // 25 per tick at gAge 0, down to 12 near gAge 400.
        int cnt = (int)(25 * fade);
        for (int i = 0; i < cnt; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            // The square root of a uniform spreads points evenly over the disk area instead of
            // bunching them at the centre.
            double r = STEM_BASE_WIDTH * Math.pow(random.nextDouble(), 0.5);
            double y = origin.y + random.nextDouble() * 12.0;
            Vec3 pt = new Vec3(origin.x + r * Math.cos(a), y, origin.z + r * Math.sin(a));
            double vy = 0.02 + random.nextDouble() * 0.03;
            if (gAge < 150 && random.nextDouble() < 0.5) {
                Vector3f col = heatColor(gAge, 0.12f);
                emitV(l, pt, col, 2.0f + (float) random.nextDouble(), ShockwaveParticleOptions.KIND_EMBER, 0, vy, 0, 0.02);
            } else {
                emitV(l, pt, SMOKE_GREY, 2.8f + (float) random.nextDouble() * 1.5f, ShockwaveParticleOptions.KIND_SMOKE, 0, vy, 0, 0.03);
            }
            if (random.nextDouble() < 0.2) {
                // Shifting by 150 samples the table later, giving a redder ember than the main
                // heat colour.
                Vector3f col = heatColor(gAge + 150, 0.1f);
                emitV(l, pt, col, 1.8f, ShockwaveParticleOptions.KIND_EMBER, 0, vy * 0.5, 0, 0.02);
            }
        }
    }

    // STEM — a tapering, swaying TRUNK that grows up to STEM_HEIGHT. Emissions
    // sit in the outer half of the width, so the interior stays open. Colour
    // stays mostly grey with a thin heat throat near the base.
    private void spawnStem(ServerLevel l, double sp, double dp) {
        double h = STEM_HEIGHT * easeOut(sp);
        double fade = 1.0 - dp * 0.7;
        // From 28 to 73 puffs as the stem grows. Full dissipation cuts that to 30%.
        int cnt = (int)((28 + sp * 45) * fade);
        for (int i = 0; i < cnt; i++) {
            double hh = h * Math.pow(random.nextDouble(), 0.6);   // biased toward the top
            double lp = h > 0 ? hh / h : 0;   // h is 0 on the stem's first tick
            // Width narrows linearly from 17 at the base to 8.5 at the top; at mid-height it is
            // 12.75.
            double wd = lerp(STEM_BASE_WIDTH, STEM_TOP_WIDTH, lp);
            // living sway — grows with height, animated over time
            double sw = gAge * 0.02 + lp * 3.0;
            double ang = random.nextDouble() * Math.PI * 2 + sw * 0.15;
            // DEEP wall (0.5–1.0) — interior stays open
            double r = wd * (0.50 + random.nextDouble() * 0.5);
            Vec3 pt = new Vec3(origin.x + r * Math.cos(ang), origin.y + hh, origin.z + r * Math.sin(ang));
            emit(l, pt, SMOKE_GREY, 2.6f, ShockwaveParticleOptions.KIND_SMOKE, 0.01);   // grey, slow
            if (lp < 0.4 && random.nextDouble() < 0.15) {       // thin throat, only near base
                Vector3f sc = heatColor(gAge, 0.12f);
                emit(l, pt, sc, 1.6f + (float) random.nextDouble(), ShockwaveParticleOptions.KIND_EMBER, 0.015);
            }
        }
    }

    // Stem swirls — dark smoke eddies around the outer stem wall once the stem
    // is fully grown.
    private void spawnStemTurbulence(ServerLevel l, double sp, double dp) {
        // Waits for the fully grown stem (gAge 340), so within the turbulence window this only
        // runs from 340 to 1520.
        if (sp < 1.0) return;
        double fade = 1.0 - dp;
        int cnt = (int)(10 * fade);
        for (int i = 0; i < cnt; i++) {
            double hh = STEM_HEIGHT * random.nextDouble();
            double lp = hh / STEM_HEIGHT;
            double wd = lerp(STEM_BASE_WIDTH, STEM_TOP_WIDTH, lp);
            double ang = random.nextDouble() * Math.PI * 2 + gAge * 0.03;   // slow drift → eddies migrate, not flicker
            double r = wd * (0.85 + random.nextDouble() * 0.3);             // outer wall
            emit(l, new Vec3(origin.x + r * Math.cos(ang), origin.y + hh, origin.z + r * Math.sin(ang)),
                 LARGE_SMOKE_GREY, 3.4f, ShockwaveParticleOptions.KIND_SMOKE, 0.01);  // dark grey smoke
        }
    }

    // ── CAP — densely-filled mushroom head: particles over a shallow DISK, a
    // domed top with lobe bumps, and a rim that curls down past the edge.
    private void spawnCap(ServerLevel l, double cp, double dp) {
        double cby   = origin.y + CAP_HEIGHT_OFFSET;
        double rad   = CAP_MAX_RADIUS * easeOut(cp);
        double th    = CAP_THICKNESS * (0.4 + 0.6 * cp);
        double fade  = 1.0 - dp * 0.5;
        double shp   = easeOut(cp);   // bulge fades in as the cap grows
        // 70 to 190 particles per tick as the cap grows, halved by the end of dissipation.
        int cnt = (int)((70 + cp * 120) * fade);
        for (int i = 0; i < cnt; i++) {
            double ang  = random.nextDouble() * Math.PI * 2;
            // radius biased outward, so the disk fills evenly toward the rim
            double rNorm = Math.sqrt((random.nextDouble() + random.nextDouble()) * 0.5);
            // A power-curve keeps most particles inside the rim and leaves a
            // fraying overshoot of up to 35% past it.
            double edge = 1.0 + Math.pow(random.nextDouble(), 3.0) * 0.35;
            // edge spans 1.0..1.35 with a mean near 1.09, so out spans 0..1.35.
            double out  = rNorm * edge;                        // 0 = crest, 1 = rim, 1.35 = overshoot
            double r    = rad * out;

            // ── SHAPING: one bulbous dome + lumps ──
            double dome = CAP_DOME_HEIGHT
                          * Math.cos(Math.min(out, 1.0) * (Math.PI / 2));
            // The dome is 30 at the crest and 0 from the rim outward, because out is capped at 1.
            // Lobes add up to 14·1.3 ≈ 18 at the centre.
            double lobe = LOBE_HEIGHT * lobeBumpAt(ang, out);
            // Skirt turns into the curled rim that hangs down.
            double curl = out > 0.78 ? -CAP_EDGE_CURL * Math.min(1.0, (out - 0.78) / 0.35) : 0.0;
            // The curl starts at out 0.78 and reaches its full −16 at 1.13; at the rim (out 1) it
            // is about −10. Multiplying by shp keeps a young cap nearly flat.
            double so    = (dome + lobe + curl) * shp;

            // Average of three samples gives a soft vertical spread; thickness
            // grows with rNorm.
            double vn = (random.nextDouble() + random.nextDouble() + random.nextDouble()) / 3.0 - 0.5;   // ~[-0.5,0.5]
            // vn is a mean of three uniforms, so it clusters near 0 within ±0.5. At full thickness
            // 17 and rNorm 1, the spread reaches ±10.2 blocks.
            double dy = vn * th * (0.5 + rNorm * 0.7);

            Vec3 pt = new Vec3(origin.x + r * Math.cos(ang),
                               cby + so + dy,
                               origin.z + r * Math.sin(ang));
            // Particles past 0.85 of the rim shrink gently, down to 40%.
            float es = (float) Math.max(0.4, 1.0 - Math.max(0.0, out - 0.85) * 1.5);
            Vector3f ac = random.nextDouble() < 0.5 ? ASH_DARK : ASH_MID;
            emit(l, pt, ac, 3.6f * es, ShockwaveParticleOptions.KIND_ASH, 0.02);

            // Lighter grey smoke toward the rim, large grey lumps past it.
            if (out > 0.60 && random.nextDouble() < 0.30) {
                emit(l, pt, SMOKE_GREY, 2.6f * es, ShockwaveParticleOptions.KIND_SMOKE, 0.015);
            }
            if (out > 0.85 && random.nextDouble() < 0.18) {
                emit(l, pt, LARGE_SMOKE_GREY, 3.4f * es, ShockwaveParticleOptions.KIND_SMOKE, 0.02);   // large grey lumps on the outside
            }

            // CAP HEAT: glow only in the inner part of the head, mostly below
            // its centre plane.
            if (out < 0.55 && dy < 0.0 && random.nextDouble() < 0.22) {
                // The glow below the plane uses the shifted, cooler colour. The else-if also runs
                // whenever the first branch's roll fails, so inner particles above or below the
                // plane can take the hotter mid-core glow.
                emit(l, pt, heatColor(gAge + 150, 0.10f), 2.4f + (float) random.nextDouble(),
                     ShockwaveParticleOptions.KIND_EMBER, 0.02);
            } else if (out < 0.5 && random.nextDouble() < 0.06) {  // mid-core glow
                emit(l, pt, heatColor(gAge, 0.12f), 1.6f + (float) random.nextDouble(), ShockwaveParticleOptions.KIND_EMBER, 0.02);
            }
        }
    }

    // Cap turbulence — grey smoke churning along the curled rim, plus dark
    // interior churn under the head.
    private void spawnCapTurbulence(ServerLevel l, double cp, double dp) {
        // cp reaches 0.05 at about gAge 264, so rim churn starts then, although the turbulence
        // window opens at 110.
        if (cp < 0.05f) return;
        double cby = origin.y + CAP_HEIGHT_OFFSET;
        double rad = CAP_MAX_RADIUS * easeOut(cp);
        double fade = 1.0 - dp * 0.6;
        double shp = easeOut(cp);                 // same bulge ramp as the main fill
        for (int i = 0; i < (int)(14 * fade); i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double ang  = a + gAge * 0.04;        // slow drift → eddies migrate
            double out  = 0.82 + random.nextDouble() * 0.2;   // outer band + overshoot fringe
            double r    = rad * out;
            // The rim curl hangs DOWN under the head — the mushroom-cap edge.
            double cf = Math.min(1.0, Math.max(0.0, (out - 0.78) / 0.35));
            double curl = -CAP_EDGE_CURL * cf * shp;
            double dy   = (random.nextDouble() - 0.5) * 5.0;
            emit(l, new Vec3(origin.x + r * Math.cos(ang), cby + curl + dy, origin.z + r * Math.sin(ang)),
                 SMOKE_GREY, 2.6f, ShockwaveParticleOptions.KIND_SMOKE, 0.015);     // grey smoke, not heat
        }
        // Dark interior churn down in the core.
        for (int i = 0; i < (int)(8 * fade); i++) {
            // Interior churn sits in a layer 6.8 to 4.8 blocks below the cap centre.
            double r = 2.0 + random.nextDouble() * (rad * 0.5);
            double ang = random.nextDouble() * Math.PI * 2;
            emit(l, new Vec3(origin.x + r * Math.cos(ang), cby - CAP_THICKNESS * 0.4 + random.nextDouble() * 2.0, origin.z + r * Math.sin(ang)),
                 LARGE_SMOKE_GREY, 3.4f, ShockwaveParticleOptions.KIND_SMOKE, 0.01);  // big grey lumps
        }
    }

    private void spawnCondensationRing(ServerLevel l, double p) {
        double ry = origin.y + 20 + p * 25;
        double rad = 10 + p * 30;
        // Rises and then falls over the phase. The +3 keeps a few particles at both ends, where
        // the sine is 0.
        double af = Math.sin(Math.PI * p);
        int cnt = (int)(30 * af) + 3;
        for (int i = 0; i < cnt; i++) {
            double ang = random.nextDouble() * Math.PI * 2;
            double r = rad + (random.nextDouble() - 0.5) * 3;
            double y = ry + (random.nextDouble() - 0.5) * 2;
            emit(l, new Vec3(origin.x + r * Math.cos(ang), y, origin.z + r * Math.sin(ang)),
                 CONDENSATION_WHITE, 2.2f, ShockwaveParticleOptions.KIND_CONDENSATION, 0.0);
        }
    }

    // Dissipation — the cap ash spreads out, rises and thins.
    private void spawnDissipationDrift(ServerLevel l, double p) {
        double cby = origin.y + CAP_HEIGHT_OFFSET;
        // The spread grows from 52 to about 146 blocks while the band rises 25.
        double spread = CAP_MAX_RADIUS * (1.0 + p * 1.8);
        double dy = p * 25;
        // Falls from 20 to 2 per tick as p goes to 1. The +2 keeps a faint trace until the end.
        int cnt = (int)(18 * (1.0 - p) + 2);
        for (int i = 0; i < cnt; i++) {
            double ang = random.nextDouble() * Math.PI * 2;
            double r = spread * Math.sqrt(random.nextDouble());
            emit(l, new Vec3(origin.x + r * Math.cos(ang), cby + dy - 6.0 + random.nextDouble() * 29.0, origin.z + r * Math.sin(ang)),
                 DRIFT_ASH, 3.0f, ShockwaveParticleOptions.KIND_ASH, 0.02);
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private Vec3 randomSphere(double r) {
        // acos(2u − 1) makes the polar angle's cosine uniform, giving a uniform direction on the
        // sphere. The point always lies exactly r from the centre, so callers vary r themselves.
        double p = Math.acos(2.0 * random.nextDouble() - 1.0);
        double t = random.nextDouble() * Math.PI * 2;
        return new Vec3(r * Math.sin(p) * Math.cos(t),
                        r * Math.sin(p) * Math.sin(t),
                        r * Math.cos(p));
    }

    /**
     * Unclamped: t outside 0..1 extrapolates.
     */
    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }
    /**
     * Cubic ease-out, fast early and flat near t = 1; for example, easeOut(0.5) = 0.875. Expects t
     * in 0..1.
     */
    private static double easeOut(double t) { return 1.0 - Math.pow(1.0 - t, 3); }

    /**
     * Sends one packet per player per call, so cost scales with particles times players. The force
     * flag lets players beyond the normal particle range receive it, which matters because the cap
     * centre sits 92 blocks above the origin.
     */
    private void emit(ServerLevel l, Vec3 p, Vector3f c, float s, int k, double sp) {
        ShockwaveParticleOptions o = new ShockwaveParticleOptions(c.x(), c.y(), c.z(), s, k);
        for (ServerPlayer pl : l.players())
            l.sendParticles(pl, o, true, p.x, p.y, p.z, 1, 0, sp, 0, 0);
    }
    private void emitV(ServerLevel l, Vec3 p, Vector3f c, float s, int k,
                       double vx, double vy, double vz, double spread) {
        ShockwaveParticleOptions o = new ShockwaveParticleOptions(c.x(), c.y(), c.z(), s, k);
        for (ServerPlayer pl : l.players())
            l.sendParticles(pl, o, true, p.x, p.y, p.z, 0, vx, vy, vz, 1.0); // count 0: vx, vy, vz is the speed
    }

    public boolean isFinished() { return finished; }
}
