/*
 * JUnit tests drive a headless test server through TestHost and check what follows a nuclear
 * blast: mushroom-cloud particles, saved radiation zones, radiation sickness and the Geiger
 * counter. Each test starts a fresh server in a JUnit temporary directory, builds ServerLevel
 * instances on it, and adds clouds, zones and players through the mod's static managers. It then
 * advances game time with TestHost.tick and reads what the test levels and players recorded, such
 * as particleCount, soundCount, lastSound, lastSent and systemMessages. TestHost.load runs once,
 * before every test in the class.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** J10 to J13: the mushroom cloud, the radiation zone, sickness and the Geiger counter. */
class AftermathTest {
    /**
     * getCenter adds 0.5 on each axis, so x and z are 0.5 and distances are measured from the
     * middle of the origin block.
     */
    private static final Vec3 CENTER = new BlockPos(0, TestHost.GROUND, 0).getCenter();

    @BeforeAll
    static void load() throws Exception { TestHost.load(); }

    @Test
    void theCloudSendsParticlesToPlayersAndFinishesAfter4402Ticks(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        // Two levels share one server, and only the watched one gets a player. The unseen cloud
        // must still age and finish while sending no particles.
        ServerLevel watched = new ServerLevel(server, 8, TestHost.GROUND);
        ServerLevel empty = new ServerLevel(server, 8, TestHost.GROUND);
        // The player stands 30 blocks east of the centre.
        TestHost.player(watched, 30.5, 0.5);
        NuclearMushroom seen = new NuclearMushroom(watched, CENTER);
        NuclearMushroom unseen = new NuclearMushroom(empty, CENTER);
        ShockWaveHandler.addMushroom(seen);
        ShockWaveHandler.addMushroom(unseen);
        // After one tick, the last particle sent has zero x and z motion and a positive y motion.
        TestHost.tick(server, 1);
        assertEquals(0, watched.lastParticleMotion.x);
        assertEquals(0, watched.lastParticleMotion.z);
        assertTrue(watched.lastParticleMotion.y > 0, "the glow at the roots rises: " + watched.lastParticleMotion);
        // After 1 + 4400 = 4401 ticks neither cloud has finished. Both finish on tick 4402,
        // whether or not anyone watches.
        TestHost.tick(server, 4400);
        assertFalse(seen.isFinished() || unseen.isFinished());
        assertTrue(watched.particleCount > 100_000, "particles sent: " + watched.particleCount);
        // The count is saved so the check after the finishing tick can show that tick sent no
        // particles.
        int sent = watched.particleCount;
        TestHost.tick(server, 1);
        assertTrue(seen.isFinished() && unseen.isFinished());
        assertEquals(sent, watched.particleCount);
        // The level with no player received no particles at all, even though its cloud ran for the
        // same number of ticks.
        assertEquals(0, empty.particleCount);
    }

    @Test
    void zonesAreSavedReadBackAfterARestartAndExpire(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 8, TestHost.GROUND);
        Vec3 second = new Vec3(300.5, 70, -20.5);
        RadiationManager.createZone(level, CENTER);
        RadiationManager.createZone(level, second);
        // Saves the zone data to a tag and loads a new instance from it. Asking at game time 0,
        // both zones come back in creation order with their centres unchanged.
        CompoundTag tag = RadiationSavedData.get(level).save(new CompoundTag(), HolderLookup.Provider.EMPTY);
        assertEquals(List.of(CENTER, second), RadiationSavedData.load(tag, HolderLookup.Provider.EMPTY).getActiveZones(0).stream()
                .map(RadiationManager.RadiationZone::center).toList());
        // Runs 300 ticks and saves, so the restart below reads zones that have already aged 300
        // ticks.
        TestHost.tick(server, 300);
        server.saveAllChunks();

        // A new server on the same world folder has to read the zones from disk. A distance of 0
        // at each centre shows both came back.
        MinecraftServer restarted = TestHost.server(world, null);
        ServerLevel again = new ServerLevel(restarted, 8, TestHost.GROUND);
        assertEquals(0.0, RadiationManager.getDistanceToZone(again, CENTER));
        assertEquals(0.0, RadiationManager.getDistanceToZone(again, second));
        TestHost.tick(restarted, 12000 - 300); // the zones end 12,000 ticks after they were made
        // Game time carries over the restart: after 300 + 11700 = 12000 ticks the zone still
        // holds, and one tick later it has expired.
        assertTrue(RadiationManager.isInRadiationZone(again, CENTER));
        TestHost.tick(restarted, 1);
        assertFalse(RadiationManager.isInRadiationZone(again, CENTER));
        // At time 0 both zones would still count as active, so an empty list shows the expired
        // zones were removed from the data, not merely filtered by time.
        assertEquals(List.of(), RadiationSavedData.get(again).getActiveZones(0));
    }

    @Test
    void aPlayerAtTheCentreFallsSickSpreadsItAndDies(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 8, TestHost.GROUND);
        ServerPlayer sick = TestHost.player(level, CENTER.x, CENTER.z);
        ServerPlayer outside = TestHost.player(level, 1000.5, 0.5);
        // The distant player starts with a dose of 1.0, so its decay can be measured while the
        // other player falls sick.
        outside.getPersistentData().putDouble("radiation_dose", 1.0);
        RadiationManager.createZone(level, CENTER);
        var effect = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(ShockWaveMod.RADIATION_SICKNESS.get());

        // Ticks until the sick flag appears and fails after 600 ticks. ticks ends as the number of
        // ticks to onset.
        int ticks = 0;
        while (!sick.getPersistentData().getBoolean("radiation_sick")) {
            TestHost.tick(server, 1);
            assertTrue(++ticks < 600, "not sick after 600 ticks at the centre");
        }
        // The sickness effect is given with a duration of 12,000 ticks.
        assertEquals(12000, sick.getEffect(effect).getDuration());
        // Outside every zone the dose falls by 0.0005 a tick. For example, an onset after 200
        // ticks would leave the far player at 1.0 - 0.1 = 0.9.
        assertEquals(1.0 - 0.0005 * ticks, outside.getPersistentData().getDouble("radiation_dose"), 1e-9);

        sick.setPos(1003.5, TestHost.GROUND, 0.5); // beside the other player, outside every zone
        // Standing 3 blocks from a sick player is enough for the other player to be flagged sick
        // within 2 ticks, even outside every zone.
        TestHost.tick(server, 2);
        assertTrue(outside.getPersistentData().getBoolean("radiation_sick"), "the dose spreads from a sick player");

        // The effect has already run 2 ticks; 11,997 more leave the player alive, and the next
        // tick, 12,000 after onset, kills them.
        TestHost.tick(server, 12000 - 3);
        assertTrue(sick.getHealth() > 0);
        TestHost.tick(server, 1);
        assertEquals(0.0f, sick.getHealth());
        // Death also removes the effect and all three persistent tags, so nothing carries over to
        // a respawn.
        assertFalse(sick.hasEffect(effect));
        for (String tag : List.of("radiation_sick", "radiation_sick_start", "radiation_dose")) {
            assertFalse(sick.getPersistentData().contains(tag), tag);
        }
    }

    @Test
    void theCounterReportsAndClicksFasterNearerTheCentre(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 8, TestHost.GROUND);
        ServerPlayer player = TestHost.player(level, CENTER.x, CENTER.z);
        ItemStack counter = new ItemStack(ShockWaveMod.GEIGER_COUNTER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, counter);
        RadiationManager.createZone(level, CENTER);
        // Using the counter sends one chat line with the rate and the accumulated dose. At the
        // centre of a fresh zone these are 0.2 and 0.00, against the fixed 5.00 in the text.
        counter.getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertEquals(String.format("§7Радиация: §e%.3f рад/с §7| Накоплено: §c%.2f / 5.00 Гр", 0.2, 0.0),
                player.systemMessages.get(0).getString());

        // At the centre the counter clicks every second tick, 20 times in 40 ticks. At 225 blocks
        // it clicks less often, but still clicks.
        int nearClicks = clicks(server, 40, level)[0];
        player.setPos(225.5, TestHost.GROUND, 0.5);
        int farClicks = clicks(server, 40, level)[0];
        assertEquals(20, nearClicks, "a click every 2 ticks at the centre");
        assertTrue(farClicks > 0 && farClicks < nearClicks, "far: " + farClicks);

        // a carried second counter and another holder 300 blocks out leave each its own rate
        player.setPos(10.5, TestHost.GROUND, 0.5);
        // A second counter sits in inventory slot 5, not in a hand. Another player in a separate
        // level, 300 blocks from that level's own zone, holds a third counter.
        player.getInventory().items.set(5, new ItemStack(ShockWaveMod.GEIGER_COUNTER.get()));
        ServerLevel other = new ServerLevel(server, 8, TestHost.GROUND);
        TestHost.player(other, 300.5, 0.5).setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ShockWaveMod.GEIGER_COUNTER.get()));
        RadiationManager.createZone(other, CENTER);
        // Each level is counted separately over 200 ticks: 100 clicks at 10 blocks (one every 2
        // ticks, as at the centre) and 11 at 300 blocks.
        assertArrayEquals(new int[] {100, 11}, clicks(server, 200, level, other));

        // At 600 blocks the clicking stops and the server sends a stop-sound packet for the click.
        player.setPos(600.5, TestHost.GROUND, 0.5);
        TestHost.tick(server, 1);
        assertStopSound(player);
        player.setPos(CENTER.x, TestHost.GROUND, CENTER.z);
        // Moving the selection off the counter also sends a stop. lastSent is cleared first so the
        // check cannot see the earlier packet.
        player.getInventory().selected = 1;
        player.connection.lastSent = null;
        TestHost.tick(server, 1);
        assertStopSound(player);
        assertEquals(0, clicks(server, 10, level)[0], "no clicks unless held");
    }

    /**
     * Ticks the server the given number of times and counts, for each level, the ticks in which
     * its sound count rose and its latest sound was the Geiger click. Several clicks in one tick
     * count once, and a click followed by another sound in the same tick is not counted.
     */
    private static int[] clicks(MinecraftServer server, int ticks, ServerLevel... levels) {
        int[] clicks = new int[levels.length];
        for (int i = 0; i < ticks; i++) {
            int[] before = new int[levels.length];
            for (int l = 0; l < levels.length; l++) before[l] = levels[l].soundCount;
            server.tickServer();
            for (int l = 0; l < levels.length; l++) {
                if (levels[l].soundCount > before[l] && levels[l].lastSound.sound() == ShockWaveMod.GEIGER_CLICK.get()) clicks[l]++;
            }
        }
        return clicks;
    }

    /**
     * Checks that the last packet sent to the player stops the Geiger click on the players sound
     * source.
     */
    private static void assertStopSound(ServerPlayer player) {
        ClientboundStopSoundPacket stop = assertInstanceOf(ClientboundStopSoundPacket.class, player.connection.lastSent);
        assertEquals(ShockWaveMod.GEIGER_CLICK.get().getLocation(), stop.name());
        assertEquals(SoundSource.PLAYERS, stop.source());
    }
}
