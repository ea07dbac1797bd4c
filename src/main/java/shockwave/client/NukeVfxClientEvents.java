package shockwave.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import shockwave.ShockWaveMod;
import shockwave.entity.NukeVfxEntity;

/**
 * Subscribed on the game bus for the client dist only, so every handler here must stay static.
 */
@EventBusSubscriber(modid = ShockWaveMod.MOD_ID, value = Dist.CLIENT)
public class NukeVfxClientEvents {

    /** Random source for the camera shake. */
    private static final Random SHAKE = new Random();

    /**
     * Flash blindness is procedural: a white fill whose strength follows the flash intensity
     * of nearby full-power detonations.
     */
    private static final float BLIND_HOLD = 0.55f;            // range fraction where the blindness starts to fall off
    private static final float BLIND_EDGE = 0.05f;
    private static final float BLIND_LOOK_ANGLE = 45f;          // half-angle of the view cone in which the flash blinds
    /**
     * Blindness level shared by the tick handler, which writes it, and the GUI handler, which
     * reads it. It is expected in 0..1.
     */
    private static float currentBlind = 0f;

    /**
     * Returns 0 at or below a, 1 at or above b, and a cubic ease in between. a must differ from b.
     * Example: a=0.55, b=1, x=0.775 gives t=0.5, result 0.5.
     */
    private static float smoothstep(float a, float b, float x) {
        float t = Mth.clamp((x - a) / (b - a), 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /**
     * Distance limit for the blinding flash. The shock-wave shake uses its own, larger range.
     */
    private static float blindRange(float power) {
        // Example: power 14 gives (10/20)=0.5, so 80+216 = 296 m.
        return 80f + Mth.clamp((power - 4f) / 20f, 0f, 1f) * 432f;   // 80 -> 512 m for a 24-blast
    }
    private static float shakeRange(float power) {
        // Example: power 14 gives 0.5, so 120+200 = 320 m.
        return 120f + Mth.clamp((power - 4f) / 20f, 0f, 1f) * 400f;  // 120 -> 520 m
    }

    /**
     * Whether the player is looking toward the detonation: within BLIND_LOOK_ANGLE of the
     * player->blast direction. Only then does the flash blind. Very close blasts always count.
     */
    private static boolean isLookingAt(Player p, Vec3 target, float dist) {
        // Within 5 m the flash counts no matter where the player faces.
        if (dist < 5.0f) return true;
        Vec3 toTarget = target.subtract(p.getEyePosition(1.0f));
        // Guards the normalize call against a near-zero vector.
        if (toTarget.lengthSqr() < 1.0e-6) return true;
        toTarget = toTarget.normalize();
        Vec3 look = p.getViewVector(1.0f);
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them. cos 45° ≈ 0.707.
        return look.dot(toTarget) > Math.cos(Math.toRadians(BLIND_LOOK_ANGLE));
    }

    /**
     * Flash blindness overlay, drawn before the vanilla HUD from the current blindness level.
     */
    @SubscribeEvent
    public static void onGui(RenderGuiEvent.Pre e) {
        float f = currentBlind;
        if (f <= 0.001f) return;
        // f must stay in 0..1 so that a fits the alpha byte shifted into the top 8 bits.
        int a = (int) (f * 255f);
        if (a <= 0) return;
        GuiGraphics g = e.getGuiGraphics();
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), (a << 24) | 0xFFFFFF);
    }

    /**
     * Screen shake — strongest when the shock front is at the player, fading with distance.
     * Added on top of the vanilla camera angles.
     */
    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;
        if (level == null || player == null) return;

        float best = 0f;
        // The search box must reach the largest shakeRange, which is 520 m.
        for (NukeVfxEntity e : level.getEntitiesOfClass(NukeVfxEntity.class,
                player.getBoundingBox().inflate(584.0))) {
            int age = e.getAge();
            float dist = player.distanceTo(e);
            float sr = shakeRange(e.getPower());
            if (dist > sr) continue;

            // Shake only near the moving shock front: fade in over 6 m ahead of it,
            // fade out over 60 m behind it.
            float front = e.shockRadius(age);
            // No shake until the front has left the centre.
            if (front < 0.5f) continue;
            float dFront = front - dist;                                  // +ve = already passed
            // Example: dist=100, front=97 gives dFront=-3, pre=0.5, post=1, bell=0.5. front=130
            // gives dFront=30, post=0.5.
            float pre  = Mth.clamp(1f - Math.max(0f, -dFront) / 6f,  0f, 1f);  // ahead — fade in across 6 m
            float post = Mth.clamp(1f - Math.max(0f, dFront) / 60f,  0f, 1f);  // behind — trailing rumble
            float bell = pre * post;
            if (bell <= 0f) continue;

            // Far shakes lighter.
            float distFactor = (float) Math.pow(Mth.clamp(1f - dist / sr, 0f, 1f), 1.3);
            // The strongest single blast sets the shake. Overlapping blasts do not add up.
            best = Math.max(best, bell * distFactor);
        }
        if (best > 0.001f) {
            float amp = best * 2.4f; // peak ~±2.4°
            // (nextFloat-0.5)*2 lies in -1..1, so each angle moves by up to ±amp degrees,
            // re-rolled every frame.
            event.setPitch(event.getPitch() + (SHAKE.nextFloat() - 0.5f) * 2f * amp);
            event.setYaw(event.getYaw() + (SHAKE.nextFloat() - 0.5f) * 2f * amp);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;
        if (level == null || player == null) {
            // Cleared so no white overlay carries over after leaving a world.
            currentBlind = 0f;
            return;
        }

        // The strongest full-power flash in range that the player is looking at sets the target blindness.
        float target = 0f;
        for (NukeVfxEntity e : level.getEntitiesOfClass(NukeVfxEntity.class,
                player.getBoundingBox().inflate(576.0))) {
            if (e.getPower() < 24.0f) continue;
            int age = e.getAge();
            float d = player.distanceTo(e);
            float br = blindRange(e.getPower());
            if (d > br) continue;
            boolean looking = isLookingAt(player, e.position(), d);
            if (looking) {
                float t = d / br;
                // Example: t ≤ 0.55 keeps factor 1; t=1 drops it to 0.05.
                float factor = 1f - 0.95f * smoothstep(BLIND_HOLD, 1f, t); // falloff near max range
                float f = e.flashIntensity(age) * factor;
                if (f > target) target = f;
            }

            // One flash sound per entity, only when the player looks at it during ages 12..42.
            if (!e.clientFlashPlayed
                    && looking && age >= NukeVfxEntity.FLASH_ATTACK && age <= NukeVfxEntity.FLASH_TOTAL) {
                // The flag lives on the client-side entity instance, so each entity plays the
                // sound at most once.
                e.clientFlashPlayed = true;
                player.playSound(ShockWaveMod.FLASH_SOUND.get(), 2.0f, 1.0f);
            }
        }

        // Fast fade-in on flash onset, slow recovery.
        float rate = target > currentBlind ? 0.6f : 0.1f;
        currentBlind += (target - currentBlind) * rate;
        // Snapping to zero lets onGui take its early return instead of drawing a near-invisible
        // fill forever.
        if (currentBlind < 0.0005f) currentBlind = 0f;
    }
}
