/*
 * Runs waves from ORIGIN in small levels and checks their effects tick by tick. It covers which
 * blocks break and how deep, damage by distance, cover and armour, and a single push. It also
 * covers one packet per player with cleared tags, blast volume by distance, outward-moving dust
 * that stops with the wave, and the Sable log line. Each test builds its own server over a
 * temporary folder and queues waves with ShockWaveHandler.addWave.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import shockwave.network.ShockWavePacket;
import shockwave.particle.ShockwaveParticleOptions;

/** J7 to J9 and J19: what a wave does to blocks, entities and players, and the Sable hook. */
class WaveTest {
    /**
     * The centre of block (0, 64, 0), that is (0.5, 64.5, 0.5).
     */
    private static final Vec3 ORIGIN = new BlockPos(0, TestHost.GROUND, 0).getCenter();

    @BeforeAll
    static void load() throws Exception { TestHost.load(); }

    @Test
    void raysBreakBlocksOutToTheDestructionRadiusAndNoDeeper(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 70, TestHost.GROUND);
        // Bedrock two blocks east of the origin and one down must survive the blast.
        BlockPos bedrock = new BlockPos(2, TestHost.GROUND - 1, 0);
        level.setBlockAndUpdate(bedrock, Blocks.BEDROCK.defaultBlockState());
        ShockWaveHandler.addWave(new ShockWave(level, ORIGIN, 4.0f));
        TestHost.tick(server, 60);

        // Past the destruction radius only the surface goes: each broken block there has air above it.
        int inside = 0, buriedOutside = 0, surfaceOutside = 0, belowDepth = 0;
        // Every air block in y 56 to 63 within 70 blocks on x and z is sorted once, by depth
        // first. A block at or below 58 counts only there; then blocks within 50 count as inside;
        // then blocks past 52 split by whether the block above is air. Blocks between 50 and 52
        // fall through uncounted, a margin around the radius edge.
        for (int x = -70; x <= 70; x++) {
            for (int z = -70; z <= 70; z++) {
                for (int y = TestHost.GROUND - 8; y < TestHost.GROUND; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.getBlockState(pos).isAir()) continue;
                    double d = pos.getCenter().distanceTo(ORIGIN);
                    if (y <= 58) belowDepth++;
                    else if (d <= 50) inside++;
                    else if (d > 52 && level.getBlockState(pos.above()).isAir()) surfaceOutside++;
                    else if (d > 52) buriedOutside++;
                }
            }
        }
        assertTrue(inside > 1000, "broken within the destruction radius: " + inside);
        assertEquals(0, buriedOutside);
        assertEquals(0, belowDepth, "rays stop 5 blocks under the origin (64.5), the surface pass at 59");
        assertTrue(surfaceOutside > 0, "weak surface blocks go near the front");
        assertEquals(Blocks.BEDROCK, level.getBlockState(bedrock).getBlock());
    }

    @Test
    void entitiesAreHurtByDistanceCoverAndArmourPushedOnceAndEachPlayerHearsIt(@TempDir Path world) throws Exception {
        // Damage bounds of 20 and 2; the test only needs the near player to take more than the far
        // one.
        MinecraftServer server = TestHost.server(world, "[Damage]\nmaxDamage = 20.0\nminDamage = 2.0\n");
        ServerLevel level = new ServerLevel(server, 30, TestHost.GROUND);
        ServerPlayer near = TestHost.player(level, 10.5, 0.5);
        // near and armoured both stand 10 blocks from the origin, so the helmet is the only
        // difference between their first hits.
        ServerPlayer armoured = TestHost.player(level, -9.5, 0.5);
        armoured.setItemSlot(EquipmentSlot.HEAD, new ItemStack(new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties())));
        ServerPlayer covered = TestHost.player(level, 0.5, 10.5);
        // Bedrock at z 5 stands between the origin and the covered player at z 10.
        level.setBlockAndUpdate(new BlockPos(0, TestHost.GROUND, 5), Blocks.BEDROCK.defaultBlockState());
        ServerPlayer far = TestHost.player(level, 0.5, -99.5);
        List<ServerPlayer> players = List.of(near, armoured, covered, far);

        ShockWaveHandler.addWave(new ShockWave(level, ORIGIN, 4.0f));
        Map<ServerPlayer, Float> firstHit = new HashMap<>();
        List<Float> heard = new ArrayList<>(); // the latest volume of each tick with a blast sound
        Vec3 firstPush = null;
        for (int tick = 0; tick < 60; tick++) {
            // Health is snapshotted before each tick, and putIfAbsent keeps only each player's
            // first loss.
            Map<ServerPlayer, Float> before = new HashMap<>();
            players.forEach(p -> before.put(p, p.getHealth()));
            int sounds = level.soundCount;
            server.tickServer();
            players.forEach(p -> { if (p.getHealth() < before.get(p)) firstHit.putIfAbsent(p, before.get(p) - p.getHealth()); });
            // A rising soundCount marks a tick with a new sound, and only that tick's lastSound
            // volume is kept.
            if (level.soundCount > sounds) heard.add(level.lastSound.volume());
            if (firstPush == null && near.getDeltaMovement().lengthSqr() > 0) firstPush = near.getDeltaMovement();
        }
        assertTrue(firstHit.get(near) > firstHit.get(far));
        assertEquals(firstHit.get(near) - 8, firstHit.get(armoured), 0.01, "an iron helmet takes 8 off");
        assertFalse(firstHit.containsKey(covered), "bedrock in the line gives full cover");
        assertTrue(firstPush.x > 0);
        // The velocity at the end still equals the first push, so the wave pushed only once.
        assertEquals(firstPush, near.getDeltaMovement(), "pushed once per wave");
        for (ServerPlayer p : players) {
            // Each player gets exactly one ShockWavePacket, the far one at 100 blocks included.
            assertEquals(1, p.connection.sentCount);
            assertInstanceOf(ShockWavePacket.class, p.connection.lastSent);
            assertEquals(List.of(), p.getPersistentData().getAllKeys().stream()
                    .filter(k -> k.equals("heard_shockwave") || k.startsWith("sw_k_")).toList(), "the wave's tags are cleared");
        }
        // 10 blocks away: full volume; 100 away: half way along the fade from 50 to the radius of 150.
        assertEquals(2, heard.size());
        assertEquals(3.0f, heard.get(0), 0.01);
        // The second volume works out to 1.5 × 1.15 = 1.725, with 0.5 being (100 − 50) / (150 −
        // 50).
        assertEquals(1.5f * (2.0f - 1.7f * 0.5f), heard.get(1), 0.01);
    }

    @Test
    void theDustRingReachesPlayersWhileTheFrontMoves(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 16, TestHost.GROUND);
        TestHost.player(level, 20.5, 0.5);
        ShockWaveHandler.addWave(new ShockWave(level, ORIGIN, 4.0f));
        // Two ticks in, the last particle must be one of the two dust kinds, told apart by its r
        // component.
        TestHost.tick(server, 2);
        assertTrue(level.particleCount > 0);
        ShockwaveParticleOptions last = (ShockwaveParticleOptions) level.lastParticle;
        assertTrue(List.of(0.42f, 0.30f).contains(last.r()), "ring or ground dust: " + last);
        // For ticks 3 to 12 the last particle's horizontal motion must not point back toward the
        // origin, and its vertical speed stays within 0.03.
        for (int t = 3; t < 13; t++) {
            TestHost.tick(server, 1);
            Vec3 out = level.lastParticlePos.subtract(ORIGIN), motion = level.lastParticleMotion;
            assertTrue(motion.x * out.x + motion.z * out.z >= 0 && Math.abs(motion.y) <= 0.03, "moves out with the front: " + motion);
        }
        TestHost.tick(server, 50);
        // Sixty-two ticks in, the wave is over, so five more ticks must send no particles.
        int sent = level.particleCount;
        TestHost.tick(server, 5);
        assertEquals(sent, level.particleCount, "no ring once the wave is over");
    }

    @Test
    void eachExplosionIsLoggedWhenSableIsLoaded(@TempDir Path world) throws Exception {
        ServerLevel level = new ServerLevel(TestHost.server(world, null), 8, TestHost.GROUND);
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // System.err is swapped for an auto-flushing capture and restored in finally, even when an
        // assertion fails.
        System.setErr(new PrintStream(captured, true));
        try {
            // The constructor alone logs: neither wave is queued or ticked.
            new ShockWave(level, ORIGIN, 4.0f);
            assertFalse(captured.toString().contains("[Sable]"));
            // Adding sable to the mod list turns the log line on for the second wave, whose power
            // 12.0 and ORIGIN appear in it.
            ModList.get().add("sable");
            new ShockWave(level, ORIGIN, 12.0f);
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString().contains("[Sable] Explosion detected! Power: 12.0 at " + ORIGIN), captured.toString());
    }
}
