/*
 * JUnit tests of the client side, run together with a headless test server: item tooltips in two
 * languages, the effect entity and its sync, the flash overlay and camera shake, the renderer's
 * vertex output and the particle kinds. A shared Minecraft instance joins each new server level
 * with joinWorld. The tests then alternate server ticks with MC.tick and MC.renderFrame and read
 * what the test client recorded, such as frameGui fills, cameraYaw, frameBuffers vertices and
 * client sound counts. MC is static and is changed by every test, so each test sets the client
 * state it depends on.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

import shockwave.entity.NukeVfxEntity;
import shockwave.particle.ModParticleTypes;
import shockwave.particle.ShockwaveParticle;
import shockwave.particle.ShockwaveParticleOptions;

/** J14 to J18: tooltips, the effect entity, flash and shake, the fireball renderer and particles. */
class ClientTest {
    private static final Vec3 ORIGIN = new Vec3(0.5, TestHost.GROUND, 0.5);
    /**
     * Set once after TestHost.load. Every test shares it and joins it to its own level before
     * reading MC.level.
     */
    private static Minecraft MC;

    @BeforeAll
    static void load() throws Exception {
        TestHost.load();
        MC = Minecraft.getInstance();
    }

    /**
     * Sets the client language and shift state that appendHoverText reads, then returns the lines
     * as plain strings. The § formatting codes are literal text, so they stay in the strings.
     */
    private static List<String> tooltip(ItemStack stack, String language, boolean shift) {
        MC.options.languageCode = language;
        MC.shiftKeyDown = shift;
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsFollowTheLanguageAndShift() {
        ItemStack filler100 = new ItemStack(ShockWaveMod.FILLER_100_ITEM.get());
        // With shift held, the first line names the type in the chosen language; without shift,
        // the tooltip is a single hint line.
        assertEquals("§7Type: §2Low-Yield Atomic Charge", tooltip(filler100, "en_us", true).get(0));
        assertEquals("§7Тип: §2Маломощный Атомный заряд", tooltip(filler100, "ru_ru", true).get(0));
        assertEquals(List.of("§8Hold [§7Shift§8] for specifications"), tooltip(filler100, "en_us", false));
        assertEquals(List.of("§8Зажмите [§7Shift§8] чтобы увидеть характеристики"), tooltip(filler100, "ru_ru", false));
        // Index 0 is the type and index 6 the shockwave radius. The 2-kiloton tooltip has 12
        // lines, with the contamination heading at index 8.
        List<String> kt = tooltip(new ItemStack(ShockWaveMod.FILLER_KT_ITEM.get()), "en_us", true);
        assertEquals(List.of("§7Type: §eAtomic Charge", "§7Shockwave Radius: §f300 meters"), List.of(kt.get(0), kt.get(6)));
        List<String> nuclear = tooltip(new ItemStack(ShockWaveMod.FILLER_2KT_ITEM.get()), "ru_ru", true);
        assertEquals(12, nuclear.size());
        assertEquals("§2☢ Радиоактивное заражение от эпицентра:", nuclear.get(8));
        // A bomb and a filler of the same yield give identical tooltips.
        assertEquals(tooltip(new ItemStack(ShockWaveMod.BOMB_2KT_ITEM.get()), "en_us", true),
                tooltip(new ItemStack(ShockWaveMod.FILLER_2KT_ITEM.get()), "en_us", true));

        ItemStack detonator = new ItemStack(ShockWaveMod.DETONATOR.get());
        assertEquals("§7Status: §cUnbound", tooltip(detonator, "en_us", true).get(5));
        // A custom-data tag holding only BoundX is enough for the tooltip to show the bound status
        // at index 5.
        CompoundTag bound = new CompoundTag();
        bound.putInt("BoundX", 1);
        detonator.set(DataComponents.CUSTOM_DATA, CustomData.of(bound));
        assertEquals("§7Статус: §aПривязан", tooltip(detonator, "ru_ru", true).get(5));
        assertEquals(List.of("§8Hold [§7Shift§8] for description"), tooltip(detonator, "en_us", false));

        ItemStack counter = new ItemStack(ShockWaveMod.GEIGER_COUNTER.get());
        assertEquals("§7Type: §eRadiation Survey Tool", tooltip(counter, "en_us", true).get(0));
        assertEquals("§7Чем ближе — тем чаще треск", tooltip(counter, "ru_ru", true).get(4));
        assertEquals(List.of("§8Зажмите [§7Shift§8] для описания"), tooltip(counter, "ru_ru", false));
    }

    /**
     * Finds the client copy of a server entity by network id, or returns null once the client no
     * longer has it.
     */
    private static NukeVfxEntity mirror(NukeVfxEntity server) {
        return (NukeVfxEntity) MC.level.getEntities().stream().filter(e -> e.getId() == server.getId()).findFirst().orElse(null);
    }

    @Test
    void eachWaveSpawnsAnEffectEntitySyncedToTheClient(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 8, TestHost.GROUND);
        // Joining makes entities spawned in this level appear in MC.level.
        MC.joinWorld(level, 8, TestHost.GROUND);
        // Maps power to expected visual radius: 4 gives 150, 8 and 12 give 300, and 24 gives 450.
        Map<Float, Float> radius = Map.of(4f, 150f, 12f, 300f, 24f, 450f, 8f, 300f);
        radius.keySet().forEach(power -> new ShockWave(level, ORIGIN, power));
        TestHost.tick(server, 5);
        MC.tick();
        // Every entity is cast, so the level must hold only the effect entities the waves spawned.
        List<NukeVfxEntity> spawned = level.getEntities().stream().map(NukeVfxEntity.class::cast).toList();
        assertEquals(4, spawned.size());
        for (NukeVfxEntity e : spawned) {
            NukeVfxEntity client = mirror(e);
            assertEquals(radius.get(client.getPower()), client.getVisualRadius());
            // Whatever the power, shockRadius(2) is 6.66, that is 3.33 per unit.
            assertEquals(3.33f * 2, client.shockRadius(2), 1e-4);
            assertEquals(5, client.getAge());
        }
        // The entities live 700 ticks: after 5 + 695 = 700 all four remain, and one tick more
        // removes them from both server and client.
        TestHost.tick(server, 695);
        MC.tick();
        assertEquals(4, level.getEntities().size());
        TestHost.tick(server, 1);
        MC.tick();
        assertTrue(level.getEntities().isEmpty());
        assertNull(mirror(spawned.get(0)));

        // An effect entity is never saved, and one loaded from a tag removes itself, so a reload
        // cannot bring a flash back.
        NukeVfxEntity loaded = new NukeVfxEntity(level, ORIGIN, 24f);
        assertFalse(loaded.shouldBeSaved());
        loaded.load(new CompoundTag());
        assertTrue(loaded.isRemoved(), "one read from saved data removes itself");
    }

    /** Runs the server and client while a new effect entity of the power ages; what the frames showed. */
    private record Shown(int maxOverlayAlpha, int flashSounds, TreeSet<Integer> shakeAges, int lastFills) { }

    /**
     * Adds a new effect entity at ORIGIN and places the client player at the given z with the
     * given yaw. For each tick it runs the server, the client and one frame, and records four
     * things: the highest top byte (0 to 255) of the last overlay fill, the ticks whose latest
     * client sound is the flash, the entity ages at which the camera yaw moved off the set yaw,
     * and the fills in the last ten ticks. The entity is discarded afterwards so the next call
     * starts alone.
     */
    private static Shown watch(MinecraftServer server, ServerLevel level, float power, double z, float yaw, int ticks) {
        NukeVfxEntity vfx = new NukeVfxEntity(level, ORIGIN, power);
        level.addFreshEntity(vfx);
        MC.player.setPos(ORIGIN.x, TestHost.GROUND, z);
        MC.player.setYRot(yaw);
        int maxAlpha = 0, flashSounds = 0, fills = 0;
        TreeSet<Integer> shakes = new TreeSet<>();
        for (int i = 0; i < ticks; i++) {
            int sounds = MC.level.soundCount;
            server.tickServer();
            MC.tick();
            MC.renderFrame(0);
            if (MC.level.soundCount > sounds && MC.level.lastSound.sound() == ShockWaveMod.FLASH_SOUND.get()) flashSounds++;
            if (MC.frameGui.fillCount > 0) maxAlpha = Math.max(maxAlpha, MC.frameGui.lastFill.color() >>> 24);
            if (MC.cameraYaw != yaw) shakes.add(vfx.getAge());
            if (i >= ticks - 10) fills += MC.frameGui.fillCount;
        }
        vfx.discard();
        return new Shown(maxAlpha, flashSounds, shakes, fills);
    }

    @Test
    void aFullPowerFlashInViewWhitensTheScreenOnceAndTheFrontShakesTheCamera(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 8, TestHost.GROUND);
        MC.joinWorld(level, 8, TestHost.GROUND);
        // At z 100.5 the player is 100 blocks south of the blast. Yaw 0 looks south, away from it,
        // and yaw 180 looks north, toward it.
        assertEquals(0, watch(server, level, 24f, 100.5, 0f, 60).maxOverlayAlpha(), "looking away");
        assertEquals(0, watch(server, level, 24f, 600.5, 180f, 60).maxOverlayAlpha(), "out of range");
        assertEquals(0, watch(server, level, 12f, 100.5, 180f, 60).maxOverlayAlpha(), "lower power");

        // 160 ticks leave time for the overlay to fade before the last ten ticks are counted.
        Shown seen = watch(server, level, 24f, 100.5, 180f, 160);
        assertTrue(seen.maxOverlayAlpha() > 240, "alpha " + seen.maxOverlayAlpha());
        assertEquals(0, seen.lastFills(), "the overlay fades after the flash");
        assertEquals(1, seen.flashSounds());
        // The front (3.33 blocks a tick) shakes from 6 blocks before the player to 60 past it.
        assertFalse(seen.shakeAges().isEmpty());
        // At 3.33 blocks a tick, the front reaches 94 blocks by age 28.2 and 160 blocks by age 48,
        // which gives the bounds checked here.
        assertTrue(seen.shakeAges().first() >= 28 && seen.shakeAges().last() <= 48, "shaken at ages " + seen.shakeAges());
    }

    /**
     * Ages a new effect entity for the given ticks, renders one frame, discards the entity and
     * sums the vertices in every buffer the frame recorded.
     */
    private static int verticesAtAge(MinecraftServer server, ServerLevel level, float power, int age) {
        NukeVfxEntity vfx = new NukeVfxEntity(level, ORIGIN, power);
        level.addFreshEntity(vfx);
        for (int i = 0; i < age; i++) {
            server.tickServer();
            MC.tick();
        }
        MC.renderFrame(0);
        vfx.discard();
        return MC.frameBuffers.vertices().values().stream().mapToInt(List::size).sum();
    }

    @Test
    void theRendererDrawsRaysAndSpheresOnlyForAFullPowerFlash(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 8, TestHost.GROUND);
        MC.joinWorld(level, 8, TestHost.GROUND);
        // 24 rays of 4 vertices, and three spheres of 14 x 20 quads.
        assertEquals(24 * 4 + 3 * 14 * 20 * 4, verticesAtAge(server, level, 24f, 14));
        // Full power at age 14 draws 96 + 3360 = 3456 vertices. Lower power, or age 43, draws
        // none.
        assertEquals(0, verticesAtAge(server, level, 12f, 14));
        assertEquals(0, verticesAtAge(server, level, 24f, 43));
    }

    /**
     * Creates a particle through the client particle engine at y 64, moving only vertically at dy.
     * The last float, 2.0, scales its quad size, as the ember check shows.
     */
    private static ShockwaveParticle particle(int kind, double dy) {
        return (ShockwaveParticle) MC.particleEngine.createParticle(new ShockwaveParticleOptions(0.5f, 0.4f, 0.3f, 2.0f, kind), 0, 64, 0, 0, dy, 0);
    }

    @Test
    void particleOptionsTravelAndEachKindBehavesAsItsOwn() {
        // The options survive a round trip through the stream codec and through the map codec.
        // Either type can be used, since both share the codecs.
        ShockwaveParticleOptions options = new ShockwaveParticleOptions(0.1f, 0.2f, 0.3f, 2.5f, ShockwaveParticleOptions.KIND_DEBRIS);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ModParticleTypes.SHOCKWAVE_PARTICLE.get().streamCodec().encode(buf, options);
        assertEquals(options, ModParticleTypes.SHOCKWAVE_PARTICLE.get().streamCodec().decode(buf));
        var codec = ModParticleTypes.CAMPFIRE_WAVE.get().codec();
        assertEquals(options, codec.decode(codec.encode(options)));

        // Kinds 2, 3, 5, 6 and 8 select the campfire type; the other kinds from 0 to 9 select the
        // plain type.
        for (int kind = 0; kind <= 9; kind++) {
            boolean campfire = kind == 2 || kind == 3 || kind == 5 || kind == 6 || kind == 8;
            var expected = campfire ? ModParticleTypes.CAMPFIRE_WAVE.get() : ModParticleTypes.SHOCKWAVE_PARTICLE.get();
            assertEquals(expected, new ShockwaveParticleOptions(1, 1, 1, 1, kind).getType(), "kind " + kind);
        }

        // Allowed lifetime ranges for kinds 0 to 8, as inclusive bounds. Kind 8 is always exactly
        // 30 ticks.
        int[][] lifetimes = { { 14, 19 }, { 24, 37 }, { 120, 199 }, { 200, 299 }, { 10, 15 }, { 80, 139 }, { 70, 119 }, { 30, 49 }, { 30, 30 } };
        for (int kind = 0; kind < lifetimes.length; kind++) {
            int lifetime = particle(kind, 0).getLifetime();
            assertTrue(lifetime >= lifetimes[kind][0] && lifetime <= lifetimes[kind][1], "kind " + kind + ": " + lifetime);
        }

        ShockwaveParticle flash = particle(ShockwaveParticleOptions.KIND_FLASH, 0);
        ShockwaveParticle smoke = particle(ShockwaveParticleOptions.KIND_SMOKE, 0);
        // A flash starts at quad size 2.8 although its options give 2.0. An ember starts at 0.6 of
        // the 2.0.
        assertEquals(2.8f, flash.getQuadSize(0), 1e-5);
        assertEquals(0.6f * 2.0f, particle(ShockwaveParticleOptions.KIND_EMBER, 0).getQuadSize(0), 1e-5);
        flash.tick();
        smoke.tick();
        assertEquals(1.0f, flash.getAlpha(), "a flash starts at full alpha");
        // Smoke fades in toward 0.9 over the first 15% of its life. With a lifetime of 100, its
        // alpha after one tick would be 0.9 / 15 = 0.06.
        assertEquals(0.9f / (0.15f * smoke.getLifetime()), smoke.getAlpha(), 1e-5, "smoke fades in");
        while (smoke.isAlive()) smoke.tick();
        for (int i = 0; i < 5; i++) flash.tick();
        assertTrue(flash.getQuadSize(0) < 2.8f, "a flash shrinks");
        assertEquals(0.0f, smoke.getAlpha(), 1e-5, "faded out");
        // At the end of its life, smoke is at alpha 0 and quad size 3.4, which is 1.7 times the
        // 2.0.
        assertEquals(2.0f * 1.7f, smoke.getQuadSize(0), 0.02, "smoke grows by 70%");

        // Both particles start at a vertical speed of 0.5. Heights are read before each of three
        // ticks.
        ShockwaveParticle debris = particle(ShockwaveParticleOptions.KIND_DEBRIS, 0.5);
        ShockwaveParticle shock = particle(ShockwaveParticleOptions.KIND_SHOCK, 0.5);
        double[] debrisY = new double[3], shockY = new double[3];
        for (int i = 0; i < 3; i++) {
            debrisY[i] = debris.getPos().y;
            shockY[i] = shock.getPos().y;
            debris.tick();
            shock.tick();
        }
        assertEquals(0.5, debrisY[1] - debrisY[0], 1e-9, "debris starts at dy");
        // Debris steps shrink by 0.032 each tick. Shock steps keep a ratio of 0.9 with no downward
        // pull.
        assertEquals(-0.032, (debris.getPos().y - debrisY[2]) - (debrisY[2] - debrisY[1]), 1e-9, "debris falls");
        assertEquals(0.9, (shock.getPos().y - shockY[2]) / (shockY[2] - shockY[1]), 1e-6, "a shock slows without gravity");
        ShockwaveParticle rising = particle(ShockwaveParticleOptions.KIND_SMOKE, 0.05);
        rising.tick();
        // Smoke with dy 0.05 rises 0.06 from y 64 in its first tick, 0.01 more than dy.
        assertEquals(64.06, rising.getPos().y, 1e-9, "smoke starts at dy plus its lift");
    }
}
