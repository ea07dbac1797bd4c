/*
 * Simulates an expanding blast wave one server tick at a time. The constructor fixes the radii,
 * depth limit, sound and secondary blast size from the power, fires a set of random rays and
 * precomputes a front radius for every age. Each call to tick advances the age and walks every
 * live ray from last tick's radius to the new one, removing blocks while the ray has energy. It
 * then emits ring particles, erodes surface blocks every fifth tick, and pushes and damages
 * entities every fourth tick. Once the age passes the end of the radius table, tick clears the
 * per-entity tags and marks the wave finished.
 */
package shockwave;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

import shockwave.config.ModConfig;
import shockwave.entity.NukeVfxEntity;
import shockwave.network.ShockWavePacket;
import shockwave.particle.ShockwaveParticleOptions;

public class ShockWave {
    /**
     * Shared by all waves, so each instance gets a distinct waveId, which keys the once-per-wave
     * knockback tag.
     */
    private static final AtomicInteger WAVE_ID_SEQ = new AtomicInteger(1);

    private final Level level;
    private final Vec3 origin;
    private final List<WaveRay> rays = new ArrayList<>();
    private final Random random = new Random();
    private final float power;
    private final double rayStep;      // шаг лучей зависит от мощности
    private final double visualWaveRadius;
    private final double destructionRadius;
    private final double maxDepth;
    private final int blastSize;

    private final SoundEvent sound;
    private final int waveId = WAVE_ID_SEQ.getAndIncrement();

    private int age = 0;
    private boolean finished = false;

    private static final Vector3f RING_DUST = new Vector3f(0.42f, 0.38f, 0.32f);
    private static final Vector3f GROUND_DUST = new Vector3f(0.30f, 0.26f, 0.20f);

    /** Радиус фронта на момент (возрасте) {@code a}: кумулятивная сумма длин шагов. */
    private double[] waveRadius;
    /**
     * Number of ages the front travels; waveRadius holds entries for ages 0 to waveTotalAge + 1.
     */
    private int waveTotalAge;

    /**
     * Pairs of (fraction of lifetime, relative speed): the front reaches full speed at 8% of its
     * life and slows to 0.04 at the end. Only the shape matters, because buildSpeedCurve rescales
     * the sum.
     */
    private static final double[][] SPEED_KEYS = {
        {0.00, 0.00}, {0.08, 1.00}, {0.30, 0.70}, {0.65, 0.30}, {1.00, 0.04}
    };

    public ShockWave(Level level, Vec3 origin, float power) {
        this.level = level;
        this.origin = origin;
        this.power = power;
        // Distance between samples along a ray: 0.3 at power 4, 0.1 at power 12 and 0.05 at power
        // 24, so stronger blasts probe more finely.
        this.rayStep = 0.3 * (4.0 / power);
        // Radius of the secondary sphere around each broken block: power 4 gives 1, 12 gives 3,
        // and 24 gives 6, capped to 5. Below power 4 it is 0, which leaves only the skipped centre
        // cell.
        this.blastSize = Math.min(5, (int)(power / 4.0f));

        // разрушение/визуал/глубина: TNT 4 — 50/150/5, TNT 12 — 100/300/10, TNT 24 — 150/450/10
        if (power == 4.0f) {
            this.destructionRadius = 50.0;
            this.visualWaveRadius = 150.0;
            this.maxDepth = 5.0;
        } else if (power == 12.0f) {
            this.destructionRadius = 100.0;
            this.visualWaveRadius = 300.0;
            this.maxDepth = 10.0;
        } else if (power == 24.0f) {
            this.destructionRadius = 150.0;
            this.visualWaveRadius = 450.0;
            this.maxDepth = 10.0;
        } else {
            // Для других значений мощности используем пропорцию от TNT 4
            this.destructionRadius = ModConfig.maxRadius * power / 4.0;
            this.visualWaveRadius = ModConfig.visualWaveRadius * power / 4.0;
            this.maxDepth = 10.0;
        }

        // Power 24 and above uses the nuclear sound, power above 4 and below 24 the middle one,
        // and power 4 or less the base sound.
        if (power >= 24.0f) {
            this.sound = ShockWaveMod.SHOCKWAVE_SOUND_NUCLEAR.get();
        } else if (power > 4.0f) {
            this.sound = ShockWaveMod.SHOCKWAVE_SOUND_1000.get();
        } else {
            this.sound = ShockWaveMod.SHOCKWAVE_SOUND.get();
        }

        // Both builders read the radii set above, so they must stay after that branch: initRays
        // needs destructionRadius and buildSpeedCurve needs visualWaveRadius.
        initRays(power);
        buildSpeedCurve();

        // Визуальные эффекты взрыва — отдельная сущность
        if (!level.isClientSide && level instanceof ServerLevel sl) {
            // Runs only on a ServerLevel; on the client the wave still simulates but spawns
            // neither the visual entity nor the debris.
            sl.addFreshEntity(new NukeVfxEntity(sl, origin, power));
            SableIntegration.createPhysicsDebris(sl, origin, power);
        }
    }

    /** Кривая скорости -> радиус фронта по возрасту. */
    private void buildSpeedCurve() {
        // At least 20 ages; otherwise roughly the ticks needed to cross visualWaveRadius at the
        // configured speed, plus 2.
        this.waveTotalAge = Math.max(20, (int)(visualWaveRadius / ModConfig.waveSpeed) + 2);

        // Сумма скоростей по стадии
        double[] stepSpeed = new double[waveTotalAge + 2];
        // stepSpeed[k] holds the speed of step k alone, at u = k / waveTotalAge; index 0 stays 0.
        double sum = 0;
        for (int k = 1; k <= waveTotalAge; k++) {
            double u = (double) k / waveTotalAge;
            double v = speedAt(u);
            stepSpeed[k] = v;
            sum += v;
        }
        // Масштаб: даёт visualWaveRadius по итогу
        double scale = visualWaveRadius / Math.max(0.0001, sum);

        // Кумулятивная сумма длин шагов: waveRadius[a] — радиус на возрасте a
        waveRadius = new double[waveTotalAge + 2];
        double acc = 0;
        for (int a = 1; a <= waveTotalAge + 1; a++) {
            // Age waveTotalAge + 1 takes half the last step, and the clamp below keeps its radius
            // at visualWaveRadius. Dividing by the sum makes the steps for ages 1 to waveTotalAge
            // add up to visualWaveRadius. With waveTotalAge 20, age 1 has u = 0.05 and speed
            // 0.625, and age 2 has u = 0.1 and speed about 0.973.
            double v = a <= waveTotalAge ? stepSpeed[a] : stepSpeed[waveTotalAge] * 0.5;
            acc += v * scale;
            waveRadius[a] = Math.min(acc, visualWaveRadius);
        }
        // Age 0 is the blast point; radiusAt maps negative ages onto this entry.
        waveRadius[0] = 0;
    }

    private static double speedAt(double u) {
        // Piecewise-linear lookup; values outside the key range take the end speeds.
        if (u <= SPEED_KEYS[0][0]) return SPEED_KEYS[0][1];
        int last = SPEED_KEYS.length - 1;
        if (u >= SPEED_KEYS[last][0]) return SPEED_KEYS[last][1];
        int i = 0;
        while (i < last - 1 && SPEED_KEYS[i + 1][0] < u) i++;
        // The scan stops at the first segment whose right key is at or past u. For u = 0.5 it ends
        // with i = 2 (keys 0.30 and 0.65), so t is about 0.571 and the speed is 0.70 - 0.40 ×
        // 0.571, about 0.471.
        double[] k0 = SPEED_KEYS[i];
        double[] k1 = SPEED_KEYS[i + 1];
        double t = (u - k0[0]) / (k1[0] - k0[0]);
        return k0[1] + (k1[1] - k0[1]) * t;
    }

    private double radiusAt(int a) {
        // Clamps the age into 0 to waveTotalAge + 1, so callers can pass age - 1 or age - 4 early
        // on, and ages past the end, without bounds checks.
        return waveRadius[Math.max(0, Math.min(a, waveTotalAge + 1))];
    }
    
    private void initRays(float power) {
        // The ray energy ceiling grows linearly with power.
        double maxEnergy = ModConfig.baseEnergy + power * ModConfig.energyPerPower;
        
        for (int i = 0; i < ModConfig.rayCount; i++) {
            // Распределение по сферическому поясу |y| <= 0.7
            double y = (random.nextDouble() - 0.5) * 1.4;
            // The added term jitters the angle by up to 0.2 radians either way.
            double angle = random.nextDouble() * Math.PI * 2.0 + (random.nextDouble() - 0.5) * 0.4;
            // With this horizontal radius the vector is already unit length; y stays within ±0.7,
            // so no ray is steeper than about 44 degrees.
            double horizontalRadius = Math.sqrt(1.0 - y * y);
            Vec3 dir = new Vec3(
                Math.cos(angle) * horizontalRadius,
                y,
                Math.sin(angle) * horizontalRadius
            ).normalize();

            // Случайная начальная энергия луча
            double energy = maxEnergy * (0.5 + random.nextDouble() * 0.5);

            // Больше энергии на горизонталь (боковой разброс), меньше вверх/вниз
            double horizontalFactor = Math.abs(dir.y);
            // A ray with y = 0 gets the full boost factor; one at |y| = 0.7 gets only 30% of it.
            energy *= (1.0 + (1.0 - horizontalFactor) * ModConfig.horizontalEnergyBoost);
            // Rays steeper than the threshold are also scaled by the reduction factor.
            if (horizontalFactor > ModConfig.verticalThreshold) {
                energy *= ModConfig.verticalEnergyReduction;
            }

            rays.add(new WaveRay(dir, energy, destructionRadius));
        }
    }
    
    /**
     * The age is bumped first, so the first call handles age 1, the step from radius 0 to
     * radiusAt(1).
     */
    public void tick() {
        age++;

        if (age > waveTotalAge) {
            // Снимаем наложенные теги — иначе следующая шоквейв не сработает на игрока
            AABB area = new AABB(
                origin.x - visualWaveRadius, origin.y - visualWaveRadius, origin.z - visualWaveRadius,
                origin.x + visualWaveRadius, origin.y + visualWaveRadius, origin.z + visualWaveRadius
            );
            // heard_shockwave is shared by every wave, so it must be removed here or later waves
            // would not send their sound. Only entities inside this cube at this moment are
            // cleared.
            for (Entity entity : level.getEntitiesOfClass(Entity.class, area)) {
                entity.getPersistentData().remove("heard_shockwave");
                entity.getPersistentData().remove("sw_k_" + waveId);
            }
            // isFinished now returns true, so the handler drops the wave on its next pass.
            finished = true;
            return;
        }
        
        double visualRadius = radiusAt(age);
        double prevRadius = radiusAt(age - 1);
        int totalDestroyed = 0;
        
        for (WaveRay ray : rays) {
            if (!ray.isActive()) continue;
            
            // Block removal stops at destructionRadius even though the front keeps growing to
            // visualWaveRadius.
            double cr = Math.min(visualRadius, destructionRadius);
            double pr = Math.min(prevRadius, destructionRadius);

            // Идём вдоль луча между предыдущим и текущим радиусом — без пропусков
            for (double dist = pr; dist <= cr; dist += rayStep) {
                // Each sample costs rayEnergyLossPerStep whether or not it hits anything, so long
                // stretches of air also drain the ray.
                if (ray.energy <= 1) { ray.setInactive(); break; }
                ray.energy -= ModConfig.rayEnergyLossPerStep;

                Vec3 point = origin.add(ray.direction.scale(dist));
                BlockPos pos = BlockPos.containing(point);
                
                // An unloaded block ends the ray for good, while a point below the depth limit is
                // only skipped.
                if (!level.isLoaded(pos)) { ray.setInactive(); break; }
                if (pos.getY() < origin.y - maxDepth) continue;
                
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) continue;
                if (isIndestructible(state)) { ray.setInactive(); break; }
                
                // The ray must hold strictly more than max(minBlockRequiredEnergy, resistance ×
                // multiplier). Breaking the block subtracts that amount, and a block the ray
                // cannot pay for stops the ray in the else branch.
                float res = state.getBlock().getExplosionResistance();
                float req = (float) Math.max(ModConfig.minBlockRequiredEnergy,
                    res * ModConfig.blockResistanceMultiplier);
                if (ray.energy > req) {
                    // Центральный блок
                    level.removeBlock(pos, false);
                    ray.energy -= req;
                    totalDestroyed++;

                    // Вторичная зона — шар радиуса blastSize вокруг блока
                    int bs2 = blastSize * blastSize;
                    for (int dx = -blastSize; dx <= blastSize; dx++) {
                        for (int dy = -blastSize; dy <= blastSize; dy++) {
                            for (int dz = -blastSize; dz <= blastSize; dz++) {
                                if (dx == 0 && dy == 0 && dz == 0) continue;
                                if (dx * dx + dy * dy + dz * dz > bs2) continue;
                                // Each candidate must first pass a random roll against
                                // neighborDestroyChance.
                                if (random.nextDouble() > ModConfig.neighborDestroyChance) continue;

                                BlockPos n = pos.offset(dx, dy, dz);
                                if (!level.isLoaded(n)) continue;
                                if (n.getY() < origin.y - maxDepth) continue;

                                BlockState ns = level.getBlockState(n);
                                if (ns.isAir()) continue;
                                if (isIndestructible(ns)) continue;

                                float nr = ns.getBlock().getExplosionResistance();
                                // Neighbours are cheaper: two thirds of the minimum and 80% of the
                                // resistance cost.
                                float nreq = (float) Math.max(ModConfig.minBlockRequiredEnergy * 0.67,
                                    nr * ModConfig.blockResistanceMultiplier * 0.8);

                                // A neighbour can also fall on a chainReactionChance roll; if the
                                // ray cannot pay, it is removed without charging the ray.
                                if (ray.energy > nreq || random.nextDouble() < ModConfig.chainReactionChance) {
                                    level.removeBlock(n, false);
                                    if (ray.energy > nreq) ray.energy -= nreq;
                                    totalDestroyed++;
                                }
                            }
                        }
                    }
                } else {
                    ray.setInactive();
                }
            }
        }
        
        // Particles are sent every tick.
        spawnWaveParticles(age);

        // Поверхностные блоки — каждые 5 тиков, сущности — каждые 4 тика
        if (age % 5 == 0) destroyWeakSurfaceBlocks(visualRadius);
        // The entity pass gets radiusAt(age - 4) as its previous radius, so each pass covers the
        // four ticks of travel since the last one.
        if (age % 4 == 0) processEntities(visualRadius, radiusAt(age - 4));
    }
    
    /**
     * Bedrock and any block with negative explosion resistance stop rays and are never removed by
     * either pass.
     */
    private static boolean isIndestructible(BlockState s) {
        // Непробиваемо — только бедрок и блоки с отрицательным сопротивлением
        return s.getBlock() == Blocks.BEDROCK
            || s.getBlock().getExplosionResistance() < 0;
    }
    
    private void processEntities(double visualRadius, double prevRadius) {
        // Урон — всем в радиусе ударной волны
        // Нокбек — в зоне настоящего фронта (между радиусом предыдущего и текущего тика),
        // чтобы тот, кого уже отбросило, не продолжал лететь вслед за волной
        AABB wa = new AABB(
            origin.x - visualRadius, origin.y - visualRadius, origin.z - visualRadius,
            origin.x + visualRadius, origin.y + visualRadius, origin.z + visualRadius
        );

        // The distance check below narrows this cube query to a true sphere.
        for (Entity entity : level.getEntitiesOfClass(Entity.class, wa)) {
            double distance = entity.position().distanceTo(origin);
            if (distance > visualRadius) continue;

            // Entities more than one block inside the previous radius fall outside the window, so
            // those the front has already passed are not pushed again.
            boolean inFrontWindow = distance <= visualRadius + 1.0 && distance > prevRadius - 1.0;

            // Нокбек один раз на волну (по тегу)
            String tag = "sw_k_" + waveId;
            // The tag is keyed by waveId, so each wave pushes a tagged entity at most once, and
            // overlapping waves do not block each other.
            if (inFrontWindow && !entity.getPersistentData().getBoolean(tag)) {
                entity.getPersistentData().putBoolean(tag, true);
                Vec3 dir = entity.position().subtract(origin).normalize();
                // Force falls off with distance: with a distance factor of 0.1, an entity 10
                // blocks away gets half the base force before the multipliers.
                double force = ModConfig.knockbackForce / (1.0 + distance * ModConfig.knockbackDistanceFactor);

                // Близко — сильнее, далеко — слабее
                if (distance < ModConfig.closeDistanceThreshold) {
                    force *= ModConfig.closeKnockbackMultiplier;
                } else if (distance < ModConfig.mediumDistanceThreshold) {
                    force *= ModConfig.mediumKnockbackMultiplier;
                }

                entity.setDeltaMovement(entity.getDeltaMovement().add(dir.scale(force)));
                // Marks the entity so its changed velocity is sent to clients.
                entity.hurtMarked = true;
            }

            float damage = calculateDamage(distance);
            // Knockback applies to any entity, but sound and damage apply only to living ones.
            if (damage > 0 && entity instanceof LivingEntity living) {
                // Звук волны — один раз на сущность
                if (!entity.getPersistentData().getBoolean("heard_shockwave")) {
                    entity.getPersistentData().putBoolean("heard_shockwave", true);
                    if (entity instanceof ServerPlayer player) {
                        PacketDistributor.sendToPlayer(player,
                            new ShockWavePacket(origin.x, origin.y, origin.z, sound, visualWaveRadius)
                        );
                    }
                }

                float blockReduction = calculateBlockReduction(entity.position());
                // Cover scales damage down; a reduction of 1 leaves 0, which skips the armor step.
                damage *= (1.0f - blockReduction);

                if (damage <= 0) continue;

                float absorption = getArmorAbsorption(living);
                // Armor subtracts a flat amount and the result never drops below zero; four
                // diamond pieces absorb 48.
                float finalDamage = Math.max(0, damage - absorption);
                
                if (finalDamage > 0) {
                    // Uses the magic damage source.
                    living.hurt(living.damageSources().magic(), finalDamage);
                }
            }
        }
    }
    
    /**
     * Samples radius * 2 columns in the outer fifth of the current radius. It checks the first
     * solid block from origin.y + 4 down to about origin.y - 5, skipping columns that are not
     * loaded. That block is removed with 15% chance, and only when its resistance is below 29.99.
     */
    private void destroyWeakSurfaceBlocks(double radius) {
        // A radius of 40 gives 80 samples.
        int points = (int)(radius * 2);
        for (int i = 0; i < points; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double r = radius * (0.8 + random.nextDouble() * 0.2);
            // The cast truncates toward zero, so -3.7 becomes -3 rather than -4.
            int x = (int)(origin.x + r * Math.cos(angle));
            int z = (int)(origin.z + r * Math.sin(angle));

            // Ищем блок только на поверхности
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, (int)origin.y + 5, z);
            while (pos.getY() > origin.y - 5) {
                pos.move(0, -1, 0);
                if (!level.isLoaded(pos)) break;
                BlockState state = level.getBlockState(pos);
                if (!state.isAir()) {
                    if (!isIndestructible(state) && state.getBlock().getExplosionResistance() < 29.99f && random.nextDouble() < 0.15) {
                        // The mutable cursor is copied before it is handed to removeBlock.
                        level.removeBlock(pos.immutable(), false);
                    }
                    break; // только первый блок поверхности
                }
            }
        }
    }
    
private float calculateBlockReduction(Vec3 targetPos) {
    // Проверяем блоки на пути от origin до target по прямой.
    // Стены перед сущностью смягчают удар — расстояние не спасает, если есть укрытие.
    Vec3 direction = targetPos.subtract(origin).normalize();
    // Sampling stops after 200 blocks, so cover farther along the line is ignored.
    double distance = Math.min(targetPos.distanceTo(origin), 200.0); // считаем до 200 блоков
    
    float totalReduction = 0.0f;
    // One sample per block of length, starting at the origin itself; on diagonals two samples can
    // fall in the same block and count it twice.
    for (double d = 0; d <= distance; d += 1.0) {
        Vec3 point = origin.add(direction.scale(d));
        BlockPos pos = BlockPos.containing(point);
        
        // An unloaded block ends the scan and returns the reduction gathered so far.
        if (!level.isLoaded(pos)) break;
        
        BlockState state = level.getBlockState(pos);
        if (!state.isAir()) {
            totalReduction += getResistanceReduction(state.getBlock().getExplosionResistance());
        }
    }
    
    // Ten blocks with resistance 6 add 0.02 each and cut damage by 20%; one block with resistance
    // above 10000 gives full cover on its own.
    return Math.min(1.0f, totalReduction);
}

private float getResistanceReduction(float resistance) {
    // Per-block cover rises in tiers with explosion resistance; resistance 1200 gives 0.10 per
    // block.
    if (resistance <= 0.99f) return 0.005f;
    else if (resistance <= 2.99f) return 0.01f;
    else if (resistance <= 5.99f) return 0.015f;
    else if (resistance <= 29.99f) return 0.02f;
    else if (resistance <= 99.99f) return 0.025f;
    else if (resistance <= 299.99f) return 0.03f;
    else if (resistance <= 599.99f) return 0.05f;
    else if (resistance <= 1200.0f) return 0.10f;
    else if (resistance <= 3600.0f) return 0.15f;
    else if (resistance <= 10000.0f) return 0.20f;
    return 1.0f;
}
    
    private float calculateDamage(double distance) {
        double maxDist = visualWaveRadius;
        if (distance >= maxDist) return 0;
        
        // Falls linearly from maxDamage × power / 4 at the centre to minDamage at the visual
        // radius; at half the radius it is the midpoint of the two, and the max keeps it at or
        // above minDamage.
        double damage = ModConfig.maxDamage * power / 4.0 - (ModConfig.maxDamage * power / 4.0 - ModConfig.minDamage) * (distance / maxDist);
        return (float) Math.max(ModConfig.minDamage, damage);
    }
    
    private float getArmorAbsorption(LivingEntity living) {
        float absorption = 0;
        for (ItemStack armor : living.getArmorSlots()) {
            if (armor.getItem() instanceof ArmorItem armorItem) {
                var material = armorItem.getMaterial();
                // Flat absorption per worn piece by material; any other ArmorItem counts 3 and
                // non-armor stacks count 0.
                if (material.value() == ArmorMaterials.NETHERITE.value()) absorption += 15;
                else if (material.value() == ArmorMaterials.DIAMOND.value()) absorption += 12;
                else if (material.value() == ArmorMaterials.IRON.value()) absorption += 8;
                else if (material.value() == ArmorMaterials.GOLD.value()) absorption += 5;
                else if (material.value() == ArmorMaterials.CHAIN.value()) absorption += 5;
                else if (material.value() == ArmorMaterials.LEATHER.value()) absorption += 3;
                else if (material.value() == ArmorMaterials.TURTLE.value()) absorption += 5;
                else absorption += 3;
            }
        }
        return absorption;
    }
    
    private void spawnWaveParticles(int currentAge) {
        if (!(level instanceof ServerLevel sl)) return;
        // frontSpeed is this age's step length, so particles move outward at the front's own pace.
        double radius = radiusAt(currentAge);
        // Скорость фронта на этой стадии — длина шага по кривой
        double frontSpeed = radius - radiusAt(currentAge - 1);

        // The ring sits one block above the origin; rh and rt are its height and thickness, so
        // particles scatter ±1.25 vertically and ±1.5 radially.
        double wy = origin.y + 1.0;
        double rh = 2.5;
        double rt = 3.0;

        // Меньше мощность — реже частицы, больше — плотнее
        double density = Math.max(0.2, Math.min(1.0, power / 24.0));

        // Равномерно по кольцу; по горизонтали летит строго вдоль скорости фронта
        int pc = (int)(radius * 2.0 * density);

        // Density is clamped to 0.2 to 1: power 4 gives 0.2, 12 gives 0.5 and 24 gives 1, so at
        // radius 100 and power 12 each tick sends 100 ring particles.
        boolean heavy = currentAge % 2 == 0; // дополнительные частицы — через тик
        for (int i = 0; i < pc; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double ca = Math.cos(angle), sa = Math.sin(angle);
            double r = radius + (random.nextDouble() - 0.5) * rt;
            double y = wy + (random.nextDouble() - 0.5) * rh;
            double x = origin.x + r * ca;
            double z = origin.z + r * sa;

            // Вертикальное кольцо. Скорость наследуем = скорости фронта в этой стадии.
            emitCustom(sl, x, y, z, RING_DUST, 2.2f, ShockwaveParticleOptions.KIND_SHOCK,
                ca * frontSpeed, 0, sa * frontSpeed, 0.2);

            // Per ring particle, the rolls are ground dust at 60%, smoke at 15% and a flash at 3%.
            if (heavy) {
                // Земля — тёмная поверхностная масса, под самим фронтом.
                if (random.nextDouble() < 0.6) {
                    emitCustom(sl, x + (random.nextDouble() - 0.5),
                        wy - 1.0 + random.nextDouble() * 1.5,
                        z + (random.nextDouble() - 0.5),
                        GROUND_DUST, 1.5f, ShockwaveParticleOptions.KIND_GROUND_DUST,
                        ca * frontSpeed * 0.35, 0.02, sa * frontSpeed * 0.35, 0.1);
                }

                // Редкие радиальные «струи» пыли наружу
                if (random.nextDouble() < 0.15) {
                    emitCustom(sl, x, y, z,
                        RING_DUST, 1.0f, ShockwaveParticleOptions.KIND_SMOKE,
                        ca * frontSpeed * 0.6, 0.03, sa * frontSpeed * 0.6, 0.2);
                }

                // Редкие яркие вспышки в кольце
                if (random.nextDouble() < 0.03) {
                    emitCustom(sl, x, y, z, RING_DUST, 2.5f, ShockwaveParticleOptions.KIND_FLASH, 0, 0, 0, 0);
                }
            }
        }
    }

private void emitCustom(ServerLevel serverLevel, double x, double y, double z,
                            Vector3f color, float size, int kind, double vx, double vy, double vz, double spread) {
        // Each call sends one particle to every player in the level, whatever their distance.
        var options = new ShockwaveParticleOptions(color.x(), color.y(), color.z(), size, kind);
        // По всем игрокам, с принудительной дальностью отображения
        for (ServerPlayer player : serverLevel.players()) {
            // One packet per player, with the long-distance flag so the ring is visible far from
            // the blast. A count of 0 makes vx, vy, vz (times 1.0) the particle's speed.
            serverLevel.sendParticles(player, options, true,
                x, y, z, 0, vx, vy, vz, 1.0);
        }
    }
    
    /**
     * Also true two ages past the end, as a fallback alongside the finished flag set in tick.
     */
    public boolean isFinished() { return finished || age > waveTotalAge + 2; }

    /**
     * Per-ray state: a fixed direction and energy that tick drains; once inactive, a ray is
     * skipped for the rest of the wave.
     */
    private static class WaveRay {
        private final Vec3 direction;
        private double energy;
        private boolean active = true;
        private final double maxRadius;

        WaveRay(Vec3 direction, double energy, double maxRadius) {
            this.direction = direction;
            this.energy = energy;
            this.maxRadius = maxRadius;
        }

        /**
         * Energy at or below 1 also counts as inactive.
         */
        boolean isActive() { return active && energy > 1; }
        void setInactive() { active = false; }
    }
}
