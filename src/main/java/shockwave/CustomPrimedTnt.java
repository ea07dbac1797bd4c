/*
 * Primed charge entity whose explosion, on the server only, queues a ShockWave of its stored power
 * on ShockWaveHandler instead of a vanilla blast, adds a NuclearMushroom and a RadiationManager
 * zone when that power is 24 or more, then discards itself.
 */
package shockwave;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class CustomPrimedTnt extends PrimedTnt {
    private final float power;
    public CustomPrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner, float power) {
        super(level, x, y, z, owner);
        this.power = power;
    }
    @Override
    public void explode() {
        if(!this.level().isClientSide()) {
            ShockWave wave = new ShockWave(this.level(), this.position(), power);
            ShockWaveHandler.addWave(wave);
            if(power >= 24.0f) {
                ShockWaveHandler.addMushroom(new NuclearMushroom(this.level(), this.position()));
                RadiationManager.createZone(this.level(), this.position());
            }
            this.discard();
        }
    }
}
