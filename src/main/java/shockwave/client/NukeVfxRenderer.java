/*
 * Draws the flash of a NukeVfxEntity as additive, untextured coloured geometry around the entity's
 * origin: a ring of flat rays and three nested spheres. render samples the entity's flash
 * intensity at the interpolated age and returns early unless the power is at least 24 and the
 * flash is still visible. ray and drawSphere both emit raw quads into the FLASH_GLOW buffer, so
 * each must write vertices in groups of four that trace a quad's outline.
 */
package shockwave.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

import shockwave.entity.NukeVfxEntity;

public class NukeVfxRenderer extends EntityRenderer<NukeVfxEntity> {

    /**
     * Latitude bands per sphere; with LON segments each sphere costs LAT × LON = 280 quads.
     */
    private static final int LAT = 14;   // low-poly slices (cheap)
    private static final int LON = 20;

    /**
     * Position-and-colour quads blended additively, depth-tested but without depth writes (colour
     * mask only), so the glow is hidden behind terrain without hiding other translucent layers,
     * and with culling off so both faces of rays and sphere walls show.
     */
    private static final RenderType FLASH_GLOW = RenderType.create("shockwave_flash",
            DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 256, false, false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    .setTransparencyState(RenderStateShard.ADDITIVE_TRANSPARENCY)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    public NukeVfxRenderer(EntityRendererProvider.Context c) { super(c); }

    @Override
    public ResourceLocation getTextureLocation(NukeVfxEntity e) {
        // The colour-only shader never samples a texture, but the renderer must still name one.
        return ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    }

    @Override
    public void render(NukeVfxEntity e, float yaw, float partial, PoseStack pose, MultiBufferSource src, int light) {
        // The partial tick gives a fractional age, so the animation moves smoothly between game
        // ticks.
        float age = e.visualAge(partial);
        Matrix4f m = pose.last().pose();
        float env = e.flashIntensity(age);

        // Only full-power blasts render the flash, and only while it is visible.
        if (e.getPower() < 24.0f || env <= 0.002f) return;

        // Yield scale: smaller blasts get a smaller, dimmer fireball and shorter rays.
        float power = e.getPower();
        // Because powers below 24 already returned, pm here is 1: a power of 24 gives bright 1 and
        // sizeScale 1.
        float pm = Mth.clamp(power / 24f, 0.3f, 1f);
        float bright = 0.5f + 0.5f * pm;     // dimmer smaller bursts; big blasts keep full brightness
        float sizeScale = 0.4f + 0.6f * pm;
        VertexConsumer vc = src.getBuffer(FLASH_GLOW);

        // Godrays around the core; ray length follows the core radius.
        if (env > 0.01f) {
            float core = e.coreRadius(age) * sizeScale;
            // Half-width follows the envelope: env 1 gives 0.5, env 0.1 gives 0.14.
            float w = (0.4f * env + 0.1f) * sizeScale;     // shrinks with env+size so thin tips vanish
            int a = (int) (190f * env * bright);
            // Sixteen rays spaced 22.5 degrees apart; with a core of 10, even rays reach 30 and
            // odd rays 34.
            for (int k = 0; k < 16; k++) {     // primary godrays, alternating lengths
                float ang = (float) ((k / 16.0) * Math.PI * 2.0);
                ray(vc, m, ang, core * 2.2f + 8f * sizeScale + (k % 2) * 4f, w, 1f, 0.88f, 0.95f, a);
            }
            for (int k = 0; k < 8; k++) {      // secondary plumes, between the primary rays
                // The quarter offset places each plume at 11.25 degrees past a primary ray,
                // halfway to the next one.
                float ang = (float) (((k + 0.25) / 8.0) * Math.PI * 2.0);
                ray(vc, m, ang, core + 3f * sizeScale, w * 0.7f, 1f, 0.95f, 1f, a);
            }
        }

        // Recomputed because the earlier core variable is scoped to the ray block.
        float core = e.coreRadius(age) * sizeScale;
        int a = (int) (255f * env * bright);    // dimmer for the smaller bursts

        // Fireball: pulsing outer shell, white-hot inner core and a faint outer halo.
        float pulse = 1f + 0.05f * Mth.sin(age * 1.3f);
        // At env 1 the shell colour is (1, 1, 0.7); as env falls, green and blue drop and it turns
        // orange, then red. The pulse varies the size by ±5%.
        drawSphere(vc, m, core * pulse, 1f, 0.60f + 0.40f * env, 0.70f * env, a);           // outer shell, colour shifts with env
        drawSphere(vc, m, core * 0.55f * pulse, 1f, 1f, 1f, a);                              // core: white hot
        drawSphere(vc, m, core * 1.6f * pulse, 1f, 0.45f, 0.55f, (int) (a * 0.30));          // faint halo
    }

    /** A flat ray along angle {@code ang}: wide at the centre, narrow at the tip. */
    private void ray(VertexConsumer vc, Matrix4f m, float ang, float len, float halfW,
                     float r, float g, float b, int a) {
        // The ray lies in the pose's XY plane; px, py is the direction turned 90 degrees.
        float dx = Mth.cos(ang), dy = Mth.sin(ang);
        float px = -dy, py = dx; // perpendicular
        // Vertex order base+, tip+, tip−, base− goes round the outline, so the quad does not cross
        // itself; the tip is 0.2 of the base width.
        vc.addVertex(m, px * halfW, py * halfW, 0f).setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), a);
        vc.addVertex(m, dx * len + px * halfW * 0.2f, dy * len + py * halfW * 0.2f, 0f).setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), a);
        vc.addVertex(m, dx * len - px * halfW * 0.2f, dy * len - py * halfW * 0.2f, 0f).setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), a);
        vc.addVertex(m, -px * halfW, -py * halfW, 0f).setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), a);
    }

    private void drawSphere(VertexConsumer vc, Matrix4f m, float radius, float r, float g, float b, int a) {
        // Spheres smaller than 0.02 are skipped, for example the inner core once the outer radius
        // drops below about 0.036.
        if (radius < 0.02f) return;
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (b * 255);
        for (int i = 0; i < LAT; i++) {
            // Theta runs from 0 at the +Y pole to π at −Y, so the bands touching the poles
            // collapse to triangles.
            float th0 = Mth.PI * i / LAT, th1 = Mth.PI * (i + 1) / LAT;
            for (int j = 0; j < LON; j++) {
                float ph0 = 2f * Mth.PI * j / LON, ph1 = 2f * Mth.PI * (j + 1) / LON;
                // The four corners go round the patch in order, as QUADS mode needs.
                sphereVertex(vc, m, radius, ri, gi, bi, a, th0, ph0);
                sphereVertex(vc, m, radius, ri, gi, bi, a, th0, ph1);
                sphereVertex(vc, m, radius, ri, gi, bi, a, th1, ph1);
                sphereVertex(vc, m, radius, ri, gi, bi, a, th1, ph0);
            }
        }
    }

    private void sphereVertex(VertexConsumer vc, Matrix4f m, float rad, int r, int g, int b, int a, float th, float ph) {
        // Standard spherical-to-Cartesian conversion with Y as the polar axis.
        float x = rad * (float) (Math.sin(th) * Math.cos(ph));
        float y = rad * (float) Math.cos(th);
        float z = rad * (float) (Math.sin(th) * Math.sin(ph));
        vc.addVertex(m, x, y, z).setColor(r, g, b, a);
    }
}
