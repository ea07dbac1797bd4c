/*
 * Checks whether the mod with id "sable" is loaded and, if so, logs the power and centre given to
 * createPhysicsDebris; otherwise that call does nothing.
 */
package shockwave;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

public class SableIntegration {
    public static boolean isLoaded() {
        return ModList.get().isLoaded("sable");
    }

    public static void createPhysicsDebris(Level level, Vec3 center, float power) {
        if (!isLoaded()) return;
        
        ShockWaveMod.LOGGER.info("§a[Sable] Explosion detected! Power: " + power + " at " + center);
    }
}
