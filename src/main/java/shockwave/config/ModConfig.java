/*
 * Declares the mod's tunable settings as a NeoForge config spec, grouped into named sections, each
 * entry with a default and an allowed range, and mirrors their current values into plain static
 * fields. The static block defines every entry and then builds SPEC. onLoad runs on the mod event
 * bus for config events and copies each entry into its matching lowercase field, so other code
 * such as NukeVfxEntity reads those fields without calling get(). Until a load or reload event has
 * run, the fields hold Java defaults (0 or 0.0), not the spec defaults.
 */
package shockwave.config;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import shockwave.ShockWaveMod;

/**
 * Configuration via NeoForge ModConfigSpec.
 */
@EventBusSubscriber(modid = ShockWaveMod.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class ModConfig {

    /**
     * Used only inside the static block; each push nests the following entries under a named
     * section until its matching pop, and every push is closed before build() is called.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Handles into the loaded config, each defined with its default and range in the static block
     * below.
     */
    public static final ModConfigSpec.IntValue RAY_COUNT;
    public static final ModConfigSpec.DoubleValue MAX_RADIUS;
    public static final ModConfigSpec.DoubleValue BLOCK_RESISTANCE_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MIN_BLOCK_REQUIRED_ENERGY;
    public static final ModConfigSpec.DoubleValue RAY_ENERGY_LOSS_PER_STEP;
    public static final ModConfigSpec.DoubleValue CHAIN_REACTION_CHANCE;
    public static final ModConfigSpec.DoubleValue NEIGHBOR_DESTROY_CHANCE;

    public static final ModConfigSpec.DoubleValue BASE_ENERGY;
    public static final ModConfigSpec.DoubleValue ENERGY_PER_POWER;

    public static final ModConfigSpec.DoubleValue WAVE_SPEED;
    public static final ModConfigSpec.DoubleValue VISUAL_WAVE_RADIUS;

    public static final ModConfigSpec.DoubleValue KNOCKBACK_FORCE;
    public static final ModConfigSpec.DoubleValue KNOCKBACK_DISTANCE_FACTOR;
    public static final ModConfigSpec.DoubleValue CLOSE_KNOCKBACK_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue MEDIUM_KNOCKBACK_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue CLOSE_DISTANCE_THRESHOLD;
    public static final ModConfigSpec.DoubleValue MEDIUM_DISTANCE_THRESHOLD;

    public static final ModConfigSpec.DoubleValue MAX_DAMAGE;
    public static final ModConfigSpec.DoubleValue MIN_DAMAGE;

    public static final ModConfigSpec.DoubleValue HORIZONTAL_ENERGY_BOOST;
    public static final ModConfigSpec.DoubleValue VERTICAL_ENERGY_REDUCTION;
    public static final ModConfigSpec.DoubleValue VERTICAL_THRESHOLD;

    /**
     * Cached copies written by onLoad. They are plain, non-volatile statics, overwritten in full
     * on every load or reload.
     */
    public static int rayCount;
    public static double maxRadius, blockResistanceMultiplier, minBlockRequiredEnergy;
    public static double rayEnergyLossPerStep, chainReactionChance, neighborDestroyChance;
    public static double baseEnergy, energyPerPower;
    public static double waveSpeed, visualWaveRadius;
    public static double knockbackForce, knockbackDistanceFactor;
    public static double closeKnockbackMultiplier, mediumKnockbackMultiplier;
    public static double closeDistanceThreshold, mediumDistanceThreshold;
    public static double maxDamage, minDamage;
    public static double horizontalEnergyBoost, verticalEnergyReduction, verticalThreshold;

    static {
        // Chance entries in this section are limited to 0..1, while counts and distances get wider
        // ranges.
        BUILDER.push("Destruction");
        RAY_COUNT = BUILDER.defineInRange("rayCount", 600, 100, 2000);
        MAX_RADIUS = BUILDER.defineInRange("maxRadius", 50.0, 10.0, 200.0);
        BLOCK_RESISTANCE_MULTIPLIER = BUILDER.defineInRange("blockResistanceMultiplier", 0.25, 0.01, 5.0);
        MIN_BLOCK_REQUIRED_ENERGY = BUILDER.defineInRange("minBlockRequiredEnergy", 0.15, 0.01, 10.0);
        RAY_ENERGY_LOSS_PER_STEP = BUILDER.defineInRange("rayEnergyLossPerStep", 0.15, 0.01, 5.0);
        CHAIN_REACTION_CHANCE = BUILDER.defineInRange("chainReactionChance", 0.60, 0.0, 1.0);
        NEIGHBOR_DESTROY_CHANCE = BUILDER.defineInRange("neighborDestroyChance", 0.50, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("Energy");
        BASE_ENERGY = BUILDER.defineInRange("baseEnergy", 500.0, 100.0, 5000.0);
        ENERGY_PER_POWER = BUILDER.defineInRange("energyPerPower", 150.0, 10.0, 1000.0);
        BUILDER.pop();

        BUILDER.push("Wave Speed");
        // With the defaults, the shock front in NukeVfxEntity.shockRadius covers a 150-block
        // visual radius in about 150 / 3.33 ≈ 45 ticks.
        WAVE_SPEED = BUILDER.defineInRange("waveSpeed", 3.33, 1.0, 50.0);
        VISUAL_WAVE_RADIUS = BUILDER.defineInRange("visualWaveRadius", 150.0, 10.0, 500.0);
        BUILDER.pop();

        BUILDER.push("Knockback");
        KNOCKBACK_FORCE = BUILDER.defineInRange("knockbackForce", 0.75, 0.01, 10.0);
        KNOCKBACK_DISTANCE_FACTOR = BUILDER.defineInRange("knockbackDistanceFactor", 0.10, 0.01, 1.0);
        CLOSE_KNOCKBACK_MULTIPLIER = BUILDER.defineInRange("closeKnockbackMultiplier", 4.0, 1.0, 10.0);
        MEDIUM_KNOCKBACK_MULTIPLIER = BUILDER.defineInRange("mediumKnockbackMultiplier", 1.5, 1.0, 10.0);
        // Each threshold is range-checked on its own; the spec does not compare the close
        // threshold with the medium one.
        CLOSE_DISTANCE_THRESHOLD = BUILDER.defineInRange("closeDistanceThreshold", 3.0, 1.0, 20.0);
        MEDIUM_DISTANCE_THRESHOLD = BUILDER.defineInRange("mediumDistanceThreshold", 8.0, 1.0, 50.0);
        BUILDER.pop();

        BUILDER.push("Damage");
        // Both bounds are checked independently, so the spec does not order minDamage against
        // maxDamage.
        MAX_DAMAGE = BUILDER.defineInRange("maxDamage", 100.0, 0.0, 1000.0);
        MIN_DAMAGE = BUILDER.defineInRange("minDamage", 2.0, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.push("Ray Direction");
        HORIZONTAL_ENERGY_BOOST = BUILDER.defineInRange("horizontalEnergyBoost", 2.5, 0.0, 10.0);
        VERTICAL_ENERGY_REDUCTION = BUILDER.defineInRange("verticalEnergyReduction", 0.2, 0.0, 1.0);
        // verticalThreshold may only be set between 0.5 and 1.0.
        VERTICAL_THRESHOLD = BUILDER.defineInRange("verticalThreshold", 0.8, 0.5, 1.0);
        BUILDER.pop();

        // Java allows this assignment before SPEC's textual declaration because it is a plain
        // assignment to a static final inside a static initializer. No further entries can be
        // added after build().
        SPEC = BUILDER.build();
    }

    /**
     * The built spec; the handles above read their values from the config file tied to it.
     */
    public static final ModConfigSpec SPEC;

    /**
     * The ModConfigEvent parameter type makes this receive Loading, Reloading and Unloading
     * events.
     */
    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        // On unload, the cached fields keep their last values. No check is made on which config
        // file the event concerns, so any config event from this mod triggers a full re-read.
        if (event instanceof ModConfigEvent.Unloading) return;
        // Each get() unboxes into its primitive field. Order does not matter here, since no field
        // depends on another.
        rayCount = RAY_COUNT.get();
        maxRadius = MAX_RADIUS.get();
        blockResistanceMultiplier = BLOCK_RESISTANCE_MULTIPLIER.get();
        minBlockRequiredEnergy = MIN_BLOCK_REQUIRED_ENERGY.get();
        rayEnergyLossPerStep = RAY_ENERGY_LOSS_PER_STEP.get();
        chainReactionChance = CHAIN_REACTION_CHANCE.get();
        neighborDestroyChance = NEIGHBOR_DESTROY_CHANCE.get();
        baseEnergy = BASE_ENERGY.get();
        energyPerPower = ENERGY_PER_POWER.get();
        waveSpeed = WAVE_SPEED.get();
        visualWaveRadius = VISUAL_WAVE_RADIUS.get();
        knockbackForce = KNOCKBACK_FORCE.get();
        knockbackDistanceFactor = KNOCKBACK_DISTANCE_FACTOR.get();
        closeKnockbackMultiplier = CLOSE_KNOCKBACK_MULTIPLIER.get();
        mediumKnockbackMultiplier = MEDIUM_KNOCKBACK_MULTIPLIER.get();
        closeDistanceThreshold = CLOSE_DISTANCE_THRESHOLD.get();
        mediumDistanceThreshold = MEDIUM_DISTANCE_THRESHOLD.get();
        maxDamage = MAX_DAMAGE.get();
        minDamage = MIN_DAMAGE.get();
        horizontalEnergyBoost = HORIZONTAL_ENERGY_BOOST.get();
        verticalEnergyReduction = VERTICAL_ENERGY_REDUCTION.get();
        verticalThreshold = VERTICAL_THRESHOLD.get();
    }
}
