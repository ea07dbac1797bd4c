/*
 * Short-lived visual entity for a mushroom-cloud explosion. The position-and-power constructor
 * picks a visual radius from the power, copies the wave speed from ModConfig, and stores both in
 * synced data. On the server, tick mirrors tickCount into synced AGE so clients see the same age.
 * The curve helpers map an age, usually visualAge(partialTick), to flash, core, shock and shake
 * values for rendering. The entity is never persisted: it is discarded when read from a save and
 * after LIFETIME ticks.
 */
package shockwave.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import shockwave.ShockWaveMod;
import shockwave.config.ModConfig;

/**
 * VFX entity for the Nuke mushroom cloud. Non-physical, non-pickable, no save.
 * Syncs age, power, wave speed and visual radius to clients.
 */
public class NukeVfxEntity extends Entity {

    // ---- public tunings ----
    public static final int FLASH_ATTACK = 12;     // ticks to flash hit peak
    /**
     * flashIntensity and coreRadius both read these, so changing any one of them shifts the whole
     * flash curve.
     */
    public static final int FLASH_HOLD = 4;
    public static final int FLASH_DECAY = 26;
    public static final int FLASH_TOTAL = FLASH_ATTACK + FLASH_HOLD + FLASH_DECAY; // 42
    /**
     * tick discards the entity once tickCount exceeds 700, which happens at tick 701.
     */
    public static final int LIFETIME = 700;        // ticks, ~35s @ 20tps
    public static final int COND_START = 26;       // start of condensation
    public static final int COND_LIFE = 55;        // duration of condensation birth

    /**
     * Visual radius for power 24, and also the synced default.
     */
    public static final float NUCLEAR_VISUAL = 450f;

    // ---- tracking ----
    public boolean clientFlashPlayed = false;

    // ---- synced state ----
    private static final EntityDataAccessor<Float> VISUAL_WAVE_RADIUS = SynchedEntityData.defineId(NukeVfxEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> WAVE_SPEED = SynchedEntityData.defineId(NukeVfxEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData.defineId(NukeVfxEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> POWER = SynchedEntityData.defineId(NukeVfxEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Turning off gravity keeps the entity at the position it was spawned at.
     */
    public NukeVfxEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public NukeVfxEntity(Level level, Vec3 pos, float power) {
        this(ShockWaveMod.NUKE_VFX.get(), level);
        this.setPos(pos.x, pos.y, pos.z);
        // Matching is by exact float equality: power 4 gives 150, 12 gives 300 and 24 gives 450.
        // Any other power scales the config radius linearly, so power 8 with the default 150 gives
        // 150 * 8 / 4 = 300.
        this.entityData.set(VISUAL_WAVE_RADIUS,
            power == 4f ? 150f : power == 12f ? 300f : power == 24f ? NUCLEAR_VISUAL
            : (float) ModConfig.visualWaveRadius * power / 4f);
        // Captured once at spawn, so a later config reload does not change an entity that already
        // exists.
        this.entityData.set(WAVE_SPEED, (float) ModConfig.waveSpeed);
        this.entityData.set(AGE, 0);
        this.entityData.set(POWER, power);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        // These values apply until the server's values are synced, and they are what the type-only
        // constructor leaves in place.
        b.define(VISUAL_WAVE_RADIUS, NUCLEAR_VISUAL);
        b.define(WAVE_SPEED, 3.33f);
        b.define(AGE, 0);
        b.define(POWER, 24f);
    }

    /**
     * Discarding on read, together with shouldBeSaved returning false, means the entity never
     * survives a save and reload.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) { this.discard(); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { }
    @Override public boolean isPickable() { return false; }
    @Override public boolean shouldBeSaved() { return false; }

    @Override
    public void tick() {
        super.tick();
        // Only the server writes AGE. Clients take it from sync, so their getAge can trail their
        // own tickCount.
        if (!this.level().isClientSide) {
            this.entityData.set(AGE, this.tickCount);
        }
        // Runs on both sides, each side against its own tickCount.
        if (this.tickCount > LIFETIME) this.discard();
    }

    public int getAge() { return this.entityData.get(AGE); }
    public float getPower() { return this.entityData.get(POWER); }
    public float getVisualRadius() { return this.entityData.get(VISUAL_WAVE_RADIUS); }

    @Override
    public AABB getBoundingBoxForCulling() {
        // The box is inflated by the visual radius plus 1024 blocks so the effect is not culled
        // while the camera is far from the entity.
        return new AABB(this.blockPosition())
            .inflate(this.entityData.get(VISUAL_WAVE_RADIUS) + 1024f);
    }

    // ---- math helpers ----
    /** partialTick-aware age for smooth rendering between integer ticks */
    public float visualAge(float partialTick) { return this.getAge() + partialTick; }

    /**
     * A Hermite ease: t is clamped to 0..1 and then shaped as 3t² − 2t³. Callers pass b greater
     * than a.
     */
    private static float smoothstep(float a, float b, float x) {
        float t = Mth.clamp((x - a) / (b - a), 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /** Core white-hot flash: ramp 0-12, hold 12-16, decay 16-42. */
    public float flashIntensity(float tt) {
        if (tt < 0f) return 0f;
        // Example: at tt = 6, t = 0.5, so the intensity is 0.5.
        if (tt < FLASH_ATTACK) return smoothstep(0f, FLASH_ATTACK, tt);
        if (tt < FLASH_ATTACK + FLASH_HOLD) return 1f;
        // Example: at tt = 29, t = (29 − 16) / 26 = 0.5, so the intensity is 1 − 0.5 = 0.5.
        if (tt < FLASH_TOTAL) return 1f - smoothstep(FLASH_ATTACK + FLASH_HOLD, FLASH_TOTAL, tt);
        return 0f;
    }

    /** Core radius: grows during the flash attack, gone after the flash ends. */
    public float coreRadius(float tt) {
        // The strict > keeps the radius at 10 at exactly tt = 42, because smoothstep saturates at
        // 1 after tick 12.
        if (tt > FLASH_TOTAL) return 0f;
        return smoothstep(0f, FLASH_ATTACK, tt) * 10f;
    }

    /** Outward shock front radius; 0 once past the visual radius. */
    public float shockRadius(float tt) {
        // Example with speed 3.33 and radius 450: at tt = 100, r = 333. At tt = 136, r ≈ 452.9,
        // which is past 450, so the result is 0.
        float r = tt * this.entityData.get(WAVE_SPEED);
        return r > this.entityData.get(VISUAL_WAVE_RADIUS) ? 0f : r;
    }

    /** Camera shake fades as the shock front expands toward the visual radius. */
    public float shakeIntensity(float tt) {
        // The value ramps up over the first 2 ticks and then fades linearly, reaching 0 when tt *
        // speed equals maxR. With speed 3.33 and radius 450 that is about 135 ticks, and around
        // 67.6 ticks it is 0.5.
        float ramp = tt < 2f ? tt / 2f : 1f;
        float maxR = this.entityData.get(VISUAL_WAVE_RADIUS);
        return ramp * Mth.clamp(
            1f - tt * this.entityData.get(WAVE_SPEED) / maxR, 0f, 1f);
    }
}
