/*
 * Checks the mod as the host loads it: its registry entries under the mod's namespace, the
 * creative tab's contents and order, and the packet, entity renderer and particle factories on the
 * client. It then checks server behaviour. Each server test builds a MinecraftServer over its own
 * temporary world folder. ModConfig holds static fields, so each config assertion reads what the
 * server just built left there: the defaults when no file is written, and the written file's
 * values otherwise. TestHost.load must run first so the registries are filled.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import shockwave.client.NukeVfxRenderer;
import shockwave.config.ModConfig;
import shockwave.network.ShockWavePacket;
import shockwave.particle.ShockwaveParticle;
import shockwave.particle.ShockwaveParticleOptions;

/** J1 and J2: the mod as the host loads it, and its server config. */
class LoadTest {
    @BeforeAll
    static void load() throws Exception { TestHost.load(); }

    /**
     * Keeps only keys in the mod's namespace and strips the namespace, so vanilla entries drop
     * out; as a Set, order and duplicates are not checked.
     */
    private static Set<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(ShockWaveMod.MOD_ID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    @Test
    void registersEverythingAndRunsOnTheServerTick(@TempDir Path world) throws Exception {
        assertEquals(Set.of("100_ton_filler", "kiloton_filler", "2_kilotons_nuclear_filler", "100_ton_bomb", "kiloton_bomb",
                "2_kilotons_nuclear_bomb"), ids(BuiltInRegistries.BLOCK));
        // Only the count is checked here: six block items plus the geiger counter and detonator,
        // the same eight the tab must list below.
        assertEquals(8, ids(BuiltInRegistries.ITEM).size());
        assertEquals(Set.of("shockwave", "shockwave_1000", "shockwave_nuclear", "geiger_click", "detonator_click", "flash"),
                ids(BuiltInRegistries.SOUND_EVENT));
        assertEquals(Set.of("radiation_sickness"), ids(BuiltInRegistries.MOB_EFFECT));
        assertEquals(Set.of("nuke_vfx"), ids(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(Set.of("shockwave_particle", "campfire_wave"), ids(BuiltInRegistries.PARTICLE_TYPE));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath(ShockWaveMod.MOD_ID, "shockwave_tab"));
        // buildContents runs first so that getDisplayItems has entries to return.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> expected = List.of(ShockWaveMod.FILLER_100_ITEM.get(), ShockWaveMod.FILLER_KT_ITEM.get(), ShockWaveMod.FILLER_2KT_ITEM.get(),
                ShockWaveMod.BOMB_100_ITEM.get(), ShockWaveMod.BOMB_KT_ITEM.get(), ShockWaveMod.BOMB_2KT_ITEM.get(),
                ShockWaveMod.GEIGER_COUNTER.get(), ShockWaveMod.DETONATOR.get());
        // Compared as lists, so the tab's order is checked as well as its members.
        assertEquals(expected, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals(ShockWaveMod.FILLER_100_ITEM.get(), tab.getIconItem().getItem());

        assertNotNull(NetworkRegistry.get(ShockWavePacket.TYPE.id()));
        // getInstance gives the last Minecraft constructed, and getRenderer finds a renderer only
        // if createEntityRenderers ran while the client side loaded.
        Minecraft mc = Minecraft.getInstance();
        assertInstanceOf(NukeVfxRenderer.class, mc.getRenderer(ShockWaveMod.NUKE_VFX.get()));
        // Both particle kinds must go through the engine's factory to a ShockwaveParticle; the
        // other constructor arguments are fixed and do not matter here.
        for (int kind : new int[] { ShockwaveParticleOptions.KIND_FLASH, ShockwaveParticleOptions.KIND_SMOKE }) {
            assertInstanceOf(ShockwaveParticle.class, mc.particleEngine.createParticle(new ShockwaveParticleOptions(1, 1, 1, 1, kind), 0, 0, 0, 0, 0, 0));
        }

        MinecraftServer server = TestHost.server(world, null);
        // No serverconfig file was written, so these are the config defaults.
        assertEquals(600, ModConfig.rayCount);
        assertEquals(3.33, ModConfig.waveSpeed);
        assertEquals(0.8, ModConfig.verticalThreshold);

        // The handler's delayed detonation runs on the server tick: the bomb goes 20 ticks later.
        ServerLevel level = new ServerLevel(server, 16, TestHost.GROUND);
        BlockPos bomb = TestHost.place(level, ShockWaveMod.BOMB_100.get(), 0, 0);
        ShockWaveHandler.addDelayedExplosion(level, bomb, 4.0f);
        // After 19 ticks the bomb block is still there, and the 20th tick turns it to air, so a
        // delay one tick short or long fails one of the two checks.
        TestHost.tick(server, 19);
        assertInstanceOf(CustomTntBlockModel.class, level.getBlockState(bomb).getBlock());
        TestHost.tick(server, 1);
        assertTrue(level.getBlockState(bomb).isAir());
    }

    @Test
    void serverConfigFileReachesTheBlastAndOutOfRangeFallsBack(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, """
                [Destruction]
                rayCount = 100
                maxRadius = 500.0
                [Damage]
                maxDamage = 0.0
                minDamage = 0.0
                """);
        // rayCount 100 is accepted, while maxRadius 500.0 is out of range, so the config falls
        // back to 50.0 instead of keeping it.
        assertEquals(100, ModConfig.rayCount);
        assertEquals(50.0, ModConfig.maxRadius);

        ServerLevel level = new ServerLevel(server, 16, TestHost.GROUND);
        // The player stands 8 blocks east of the blast centre at x 0.5.
        var player = TestHost.player(level, 8.5, 0.5);
        ShockWaveHandler.addWave(new ShockWave(level, new BlockPos(0, TestHost.GROUND, 0).getCenter(), 4.0f));
        TestHost.tick(server, 60);
        // Both damage bounds are 0, so the player keeps 20 health; a positive x velocity, away
        // from the origin, shows the push still applies.
        assertEquals(20.0f, player.getHealth());
        assertTrue(player.getDeltaMovement().x > 0, "the wave still pushed the player");
    }
}
