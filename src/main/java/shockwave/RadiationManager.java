/*
 * Tracks timed radiation zones per level and applies dose, sickness and death to players on every
 * tick. Live zones sit in an in-memory map keyed by level and are mirrored into
 * RadiationSavedData. createZone writes to both, while tick and getDistanceToZone reload a level's
 * list from saved data whenever the map has no entry for it. tick drops expired zones, then adds
 * each player's dose from zones and from nearby sick players, applies decay, marks sickness at the
 * cap, and kills the player once the sickness period runs out.
 */
package shockwave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RadiationManager {

    /**
     * A zone counts as expired once more than durationTicks have passed since startTime.
     */
    public record RadiationZone(Vec3 center, double maxRadius, long startTime, long durationTicks) {}
    /**
     * A level with no entry here is re-read from saved data on the next tick or lookup, so
     * removing an entry does not discard its stored zones.
     */
    private static final Map<Level, List<RadiationZone>> activeZones = new HashMap<>();

    private static final double MAX_DOSE = 5.0;
    private static final String TAG_DOSE = "radiation_dose";
    private static final String TAG_SICK = "radiation_sick";
    private static final String TAG_SICK_START = "radiation_sick_start";
    /**
     * 20 ticks × 600 seconds = 12000 ticks, used both as a zone's lifetime and as the time from
     * sickness onset to death.
     */
    static final long SICK_DURATION = 20 * 60 * 10;

    public static void createZone(Level level, Vec3 center) {
        activeZones.computeIfAbsent(level, k -> new ArrayList<>()).add(
                new RadiationZone(center, 450.0, level.getGameTime(), SICK_DURATION));
        if (level instanceof ServerLevel serverLevel) {
            RadiationSavedData d = RadiationSavedData.get(serverLevel);
            d.addZone(center, level.getGameTime());
            d.setDirty();
        }
    }

    public static void tick(Level level) {
        List<RadiationZone> zones = activeZones.get(level);
        // Only a missing entry triggers a reload; an empty saved list leaves zones null and adds
        // no map entry.
        if (zones == null && level instanceof ServerLevel serverLevel) {
            RadiationSavedData d = RadiationSavedData.get(serverLevel);
            List<RadiationZone> saved = d.getActiveZones(level.getGameTime());
            if (!saved.isEmpty()) {
                zones = new ArrayList<>(saved);
                activeZones.put(level, zones);
            }
        }

        if (zones != null) {
            // Strict comparison: a zone is still active on the tick exactly durationTicks after
            // its start.
            zones.removeIf(z -> level.getGameTime() - z.startTime() > z.durationTicks());
            if (zones.isEmpty()) {
                activeZones.remove(level);
                if (level instanceof ServerLevel serverLevel) {
                    RadiationSavedData d = RadiationSavedData.get(serverLevel);
                    // Saved data is pruned only when the in-memory list empties; getActiveZones
                    // filters out stale saved entries on reload anyway.
                    d.clearExpired(level.getGameTime());
                    d.setDirty();
                }
                zones = null;
            }
        }

        if (!(level instanceof ServerLevel serverLevel)) return;

        for (Player player : serverLevel.players()) {
            // An absent tag reads as 0.0, so new players start with no dose.
            double currentDose = player.getPersistentData().getDouble(TAG_DOSE);

            if (zones != null) {
                for (RadiationZone zone : zones) {
                    double distance = player.position().distanceTo(zone.center());
                    // Overlapping zones each add their own rate, so doses stack.
                    if (distance <= zone.maxRadius()) {
                        // Calculate radiation rate based on distance (quadratic falloff)
                        double rate = getDoseRate(distance);
                        currentDose += rate / 20.0; // Rate is per second, so divide by 20 for per-tick
                    }
                }
            }

            // Carrier logic: Standing near radiation-sick players
            for (Player other : serverLevel.players()) {
                if (other == player) continue;
                if (other.getPersistentData().getBoolean(TAG_SICK)) {
                    if (player.position().distanceTo(other.position()) <= 10.0) {
                        // This is added per tick for each sick player within 10 blocks, so
                        // standing beside two of them adds 5.0 before decay.
                        currentDose += 2.5; // Fast spread to others
                    }
                }
            }

            if (currentDose > 0) {
                // 0.0005 per tick is 0.01 per second, or 6.0 over ten minutes.
                currentDose -= 0.0005; // Slow natural decay over time
                if (currentDose < 0) currentDose = 0;
            }

            if (currentDose >= MAX_DOSE && !player.getPersistentData().getBoolean(TAG_SICK)) {
                player.getPersistentData().putBoolean(TAG_SICK, true);
                player.getPersistentData().putLong(TAG_SICK_START, level.getGameTime());
                currentDose = MAX_DOSE;
                // The effect runs for SICK_DURATION ticks at amplifier 0, matching the death timer
                // below.
                player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ShockWaveMod.RADIATION_SICKNESS.get()), (int) SICK_DURATION, 0, false, true, true));
            }

            if (player.getPersistentData().getBoolean(TAG_SICK)) {
                long sickStart = player.getPersistentData().getLong(TAG_SICK_START);
                // On the tick sickness starts, the elapsed time is 0, so death comes 12000 ticks
                // later at the earliest.
                if (level.getGameTime() - sickStart >= SICK_DURATION) {
                    player.kill();
                    player.getPersistentData().remove(TAG_SICK);
                    player.getPersistentData().remove(TAG_SICK_START);
                    player.getPersistentData().remove(TAG_DOSE);
                    // Skips the final write so the dose tag stays removed after death.
                    continue;
                }
            }

            // The stored dose never exceeds MAX_DOSE, even while a sick player keeps accumulating.
            player.getPersistentData().putDouble(TAG_DOSE, Math.min(currentDose, MAX_DOSE));
        }
    }

    /**
     * Example: at 225 blocks, factor = 0.5 and rate = 0.001 + 0.199 × 0.25 ≈ 0.0508 per second; at
     * the centre it is 0.2, and at 450 it is 0.001.
     */
    private static double getDoseRate(double distance) {
        double maxRadius = 450.0;
        if (distance > maxRadius) return 0.0;
        // Quadratic falloff: highest at the center, dropping towards the edge
        double minRate = 0.001;
        double maxRate = 0.2;
        double factor = 1.0 - (distance / maxRadius);
        return minRate + (maxRate - minRate) * (factor * factor);
    }

    public static boolean isInRadiationZone(Level level, Vec3 pos) {
        // getDistanceToZone uses -1 to mean outside every active zone.
        return getDistanceToZone(level, pos) >= 0;
    }

    /**
     * Returns the distance to the nearest active zone whose radius contains pos, or -1.0 if there
     * is none.
     */
    public static double getDistanceToZone(Level level, Vec3 pos) {
        List<RadiationZone> zones = activeZones.get(level);
        if (zones == null && level instanceof ServerLevel serverLevel) {
            RadiationSavedData d = RadiationSavedData.get(serverLevel);
            List<RadiationZone> saved = d.getActiveZones(level.getGameTime());
            if (!saved.isEmpty()) {
                zones = new ArrayList<>(saved);
                activeZones.put(level, zones);
            }
        }
        if (zones == null || zones.isEmpty()) return -1.0;

        double minDist = -1.0;
        for (RadiationZone zone : zones) {
            // Expiry is checked here too, because this can run after zones expire but before tick
            // removes them.
            if (level.getGameTime() - zone.startTime() > zone.durationTicks()) continue;
            double distance = pos.distanceTo(zone.center());
            if (distance <= zone.maxRadius()) {
                if (minDist < 0 || distance < minDist) {
                    minDist = distance;
                }
            }
        }
        return minDist;
    }
}
