/*
 * Runs every active wave and mushroom once per server tick, turns delayed explosions into waves,
 * and ticks radiation in every level. New waves wait in a synchronized pending list and join the
 * active list at the start of the next tick, so a wave added during a tick, including one from a
 * delayed explosion, first ticks a tick later. Finished waves and mushrooms are removed before
 * they would be ticked again, and delayed explosions fire after a 20-tick countdown.
 */
package shockwave;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class ShockWaveHandler {
    
    /**
     * Touched only from onServerTick; other code adds waves through addWave.
     */
    private static final List<ShockWave> activeWaves = new ArrayList<>();
    /**
     * Guarded by its own monitor so addWave can run on any thread.
     */
    private static final List<ShockWave> pendingWaves = new ArrayList<>();
    private static final List<NuclearMushroom> activeMushrooms = new ArrayList<>();
    private static final List<DelayedExplosion> delayedExplosions = new ArrayList<>();
    
    public static void addWave(ShockWave wave) {
        synchronized (pendingWaves) {
            pendingWaves.add(wave);
        }
    }
    
    public static void addMushroom(NuclearMushroom mushroom) {
        // Unlike waves, mushrooms go straight into the active list without locking.
        activeMushrooms.add(mushroom);
    }
    
    public static void addDelayedExplosion(Level level, BlockPos pos, float power) {
        // The wave's power is read from the block when the countdown ends.
        delayedExplosions.add(new DelayedExplosion(level, pos, power, 20));
    }
    
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Добавляем новые волны
        synchronized (pendingWaves) {
            activeWaves.addAll(pendingWaves);
            pendingWaves.clear();
        }
        
        // Обновляем волны
        Iterator<ShockWave> wi = activeWaves.iterator();
        while (wi.hasNext()) {
            ShockWave w = wi.next();
            if (w.isFinished()) {
                wi.remove();
                continue;
            }
            w.tick();
        }
        
        // Обновляем грибы
        Iterator<NuclearMushroom> mi = activeMushrooms.iterator();
        while (mi.hasNext()) {
            NuclearMushroom m = mi.next();
            if (m.isFinished()) {
                mi.remove();
                continue;
            }
            m.tick();
        }
        
        // Обработка отложенных взрывов
        Iterator<DelayedExplosion> di = delayedExplosions.iterator();
        while (di.hasNext()) {
            DelayedExplosion delayed = di.next();
            // The decrement comes before the check, so a countdown of 20 fires on the 20th tick.
            delayed.ticksRemaining--;
            
            if (delayed.ticksRemaining <= 0) {
                BlockState state = delayed.level.getBlockState(delayed.pos);
                // If the block is no longer a CustomTntBlockModel, the entry is dropped with no
                // explosion.
                if (state.getBlock() instanceof CustomTntBlockModel bomb) {
                    delayed.level.removeBlock(delayed.pos, false);
                    
                    // Создаём волну
                    ShockWave wave = new ShockWave(
                        delayed.level,
                        delayed.pos.getCenter(),
                        bomb.getPower()
                    );
                    addWave(wave);
                    
                    // Создаём гриб и зону радиации только для ядерных зарядов
                    if (bomb.getPower() >= 24.0f) {
                        // Power 24 and above also gets a mushroom cloud and a radiation zone at
                        // the block centre.
                        NuclearMushroom mushroom = new NuclearMushroom(delayed.level, delayed.pos.getCenter());
                        addMushroom(mushroom);

                        RadiationManager.createZone(delayed.level, delayed.pos.getCenter());
                    }
                }
                // Removed through the iterator while looping; fired or not, the entry is discarded
                // once its countdown ends.
                di.remove();
            }
        }
        
        // Обновляем радиацию для всех миров
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Radiation is ticked in every level on every server tick, whether or not any wave
            // exists.
            RadiationManager.tick(level);
        }
    }
    
    private static class DelayedExplosion {
        final Level level;
        final BlockPos pos;
        final float power;
        int ticksRemaining;
        
        DelayedExplosion(Level level, BlockPos pos, float power, int ticksRemaining) {
            this.level = level;
            this.pos = pos;
            this.power = power;
            this.ticksRemaining = ticksRemaining;
        }
    }
}
