/*
 * JUnit tests of the explosive blocks and the detonator on a headless test server. Fillers are set
 * off by fire, by another blast and by redstone. Bombs ignore fire and redstone, face their placer
 * and go off through the detonator. Each test starts a server in a JUnit temporary directory,
 * places blocks with TestHost.place, calls block and item methods directly and advances time with
 * TestHost.tick. It then checks entities, the level's last sound and game event, blocks below
 * ground and the radiation zones saved for the level.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import shockwave.entity.NukeVfxEntity;

/** J3 to J6: fire, redstone, placing a bomb and the detonator. */
class ChargesTest {
    @BeforeAll
    static void load() throws Exception { TestHost.load(); }

    /**
     * Counts air blocks in a square of side 2r+1 around the origin, over the six layers just below
     * GROUND. Radius 12 checks 25 x 25 x 6 = 3750 blocks, and any count above 0 is taken as blast
     * damage.
     */
    private static int brokenBelowGround(ServerLevel level, int radius) {
        int broken = 0;
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                for (int y = TestHost.GROUND - 6; y < TestHost.GROUND; y++)
                    if (level.getBlockState(new BlockPos(x, y, z)).isAir()) broken++;
        return broken;
    }

    /**
     * isInstance also matches subclasses, so each count includes subtypes of the class.
     */
    private static long count(ServerLevel level, Class<? extends Entity> type) {
        return level.getEntities().stream().filter(type::isInstance).count();
    }

    @Test
    void firePrimesTheFillerAndTheFuseEndsInAWave(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 12, TestHost.GROUND);
        BlockPos pos = TestHost.place(level, ShockWaveMod.FILLER_100.get(), 0, 0);
        BlockState state = level.getBlockState(pos);
        // Lighting the filler removes the block and leaves one primed entity, with the vanilla
        // priming sound and game event.
        state.getBlock().onCaughtFire(state, level, pos, Direction.UP, null);

        assertTrue(level.getBlockState(pos).isAir());
        assertEquals(1, count(level, CustomPrimedTnt.class));
        assertEquals(SoundEvents.TNT_PRIMED, level.lastSound.sound());
        assertEquals(GameEvent.PRIME_FUSE, level.lastGameEvent.event());
        // The fuse lasts 80 ticks. After 79 nothing below ground is broken; on tick 80 the primed
        // entity is gone, and within the next 50 ticks the wave has broken blocks below ground.
        TestHost.tick(server, 79);
        assertEquals(0, brokenBelowGround(level, 12));
        TestHost.tick(server, 1);
        assertEquals(0, count(level, CustomPrimedTnt.class));
        TestHost.tick(server, 50);
        assertTrue(brokenBelowGround(level, 12) > 0);
    }

    @Test
    void anotherBlastPrimesAFillerButNotABomb(@TempDir Path world) throws Exception {
        ServerLevel level = new ServerLevel(TestHost.server(world, null), 12, TestHost.GROUND);
        for (Block block : List.of(ShockWaveMod.FILLER_100.get(), ShockWaveMod.BOMB_100.get())) {
            BlockPos pos = TestHost.place(level, block, 0, 0);
            // Each block is removed before wasExploded runs, as a real blast leaves it, and the
            // explosion passed in has no source entity.
            level.removeBlock(pos, false);
            block.wasExploded(level, pos, new Explosion(level, null));
        }
        assertEquals(1, count(level, PrimedTnt.class));
        assertEquals(1, count(level, CustomPrimedTnt.class));
    }

    @Test
    void theTwoKilotonFillerAlsoLeavesTheCloudAndAZone(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 8, TestHost.GROUND);
        // The level has a player because the cloud sends particles only to a level with one, as
        // the aftermath tests show.
        TestHost.player(level, 4.5, 0.5);
        BlockPos pos = TestHost.place(level, ShockWaveMod.FILLER_2KT.get(), 0, 0);
        level.getBlockState(pos).getBlock().onCaughtFire(level.getBlockState(pos), level, pos, null, null);
        // After the 80-tick fuse, one zone is centred at (0.5, GROUND, 0.5).
        TestHost.tick(server, 80);
        Vec3 at = new Vec3(0.5, TestHost.GROUND, 0.5);
        assertEquals(List.of(at), RadiationSavedData.get(level).getActiveZones(level.getGameTime()).stream().map(z -> z.center()).toList());
        TestHost.tick(server, 150); // the wave of power 24 is over by now
        // Five more ticks still add particles, so the cloud outlasts the wave.
        int particles = level.particleCount;
        TestHost.tick(server, 5);
        assertTrue(level.particleCount > particles, "the cloud still sends particles");
    }

    @Test
    void redstoneSetsTheFillerOffAtOnceButNotABomb(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 12, TestHost.GROUND);
        BlockPos filler = TestHost.place(level, ShockWaveMod.FILLER_2KT.get(), 0, 0);
        // Powering the filler from above sets it off at once, with no primed entity. It leaves one
        // effect entity at the block centre and a zone centred there.
        level.setBlockAndUpdate(filler.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(level.getBlockState(filler).isAir());
        assertEquals(0, count(level, CustomPrimedTnt.class));
        assertEquals(List.of(filler.getCenter()), level.getEntities().stream().filter(e -> e instanceof NukeVfxEntity).map(Entity::position).toList());
        assertEquals(filler.getCenter(), RadiationSavedData.get(level).getActiveZones(0).get(0).center());

        // The bomb at (6, 6) gets fire, flint and steel used by a player, and a redstone block
        // above it. Its state is unchanged after all three.
        BlockPos bomb = TestHost.place(level, ShockWaveMod.BOMB_2KT.get(), 6, 6);
        BlockState state = level.getBlockState(bomb);
        state.getBlock().onCaughtFire(state, level, bomb, null, null);
        state.useItemOn(new ItemStack(Items.FLINT_AND_STEEL), level, TestHost.player(level, 8.5, 8.5), InteractionHand.MAIN_HAND, new BlockHitResult(bomb.getCenter(), Direction.UP, bomb, false));
        level.setBlockAndUpdate(bomb.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertEquals(state, level.getBlockState(bomb));
        // A bomb placed next to the redstone block is powered from its first update and still
        // stays.
        level.setBlockAndUpdate(bomb.above().relative(Direction.EAST), state);
        assertEquals(state, level.getBlockState(bomb.above().relative(Direction.EAST)), "placed on a signal");
        // The only effect entity is the filler's, so none of the attempts on the bombs made one.
        assertEquals(1, count(level, NukeVfxEntity.class));
    }

    @Test
    void aPlacedBombFacesThePlayerWithItsHitboxTurned(@TempDir Path world) throws Exception {
        ServerLevel level = new ServerLevel(TestHost.server(world, null), 8, TestHost.GROUND);
        ServerPlayer player = TestHost.player(level, 0.5, 0.5);
        BlockPos pos = new BlockPos(0, TestHost.GROUND, 3);
        // The tip box of the shape, facing south, runs from x 1.8125 to 2; each facing turns it.
        AABB[] tips = {
            new AABB(1.8125, 0.1875, 0.1875, 2.0, 0.8125, 0.8125),   // south
            new AABB(0.1875, 0.1875, 1.8125, 0.8125, 0.8125, 2.0),   // west
            new AABB(-1.0, 0.1875, 0.1875, -0.8125, 0.8125, 0.8125), // north
            new AABB(0.1875, 0.1875, -1.0, 0.8125, 0.8125, -0.8125), // east
        };
        // Yaw 0 looks south, so the bomb 3 blocks south of the player faces north, back toward the
        // player. The four yaws cover all four horizontal facings.
        for (float yaw : new float[] { 0, 90, 180, 270 }) {
            player.setYRot(yaw);
            BlockState state = ShockWaveMod.BOMB_KT.get().getStateForPlacement(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, pos));
            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            assertEquals(player.getDirection().getOpposite(), facing);
            level.setBlockAndUpdate(pos, state);
            // tips is indexed by the 2D data value (south 0, west 1, north 2, east 3), so each
            // facing looks up its own turned tip box among the shape's five boxes.
            List<AABB> boxes = level.getBlockState(pos).getShape(level, pos).toAabbs();
            assertEquals(5, boxes.size());
            assertTrue(boxes.contains(tips[facing.get2DDataValue()]), facing + ": " + boxes);
        }
    }

    @Test
    void theDetonatorBindsFiresOnceAndReportsErrors(@TempDir Path world) throws Exception {
        MinecraftServer server = TestHost.server(world, null);
        ServerLevel level = new ServerLevel(server, 12, TestHost.GROUND);
        ServerPlayer player = TestHost.player(level, 0.5, 5.5);
        ItemStack detonator = new ItemStack(ShockWaveMod.DETONATOR.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, detonator);
        BlockPos bomb = TestHost.place(level, ShockWaveMod.BOMB_100.get(), 0, 0);
        BlockPos stone = new BlockPos(3, TestHost.GROUND - 1, 3);

        // Firing while unbound fails and using the detonator on stone passes. Using it on the bomb
        // binds it and adds the foil glint, and a second bind attempt fails.
        assertEquals(InteractionResult.FAIL, detonator.getItem().use(level, player, InteractionHand.MAIN_HAND).getResult());
        assertEquals(InteractionResult.PASS, detonator.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, stone)));
        assertEquals(InteractionResult.SUCCESS, detonator.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, bomb)));
        assertTrue(detonator.isFoil());
        assertEquals(InteractionResult.FAIL, detonator.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, bomb)));

        // At 600 blocks firing fails but keeps the binding. Back in range it succeeds, plays the
        // click and removes the custom data that held the binding.
        player.setPos(600.5, TestHost.GROUND, 0.5);
        assertEquals(InteractionResult.FAIL, detonator.getItem().use(level, player, InteractionHand.MAIN_HAND).getResult());
        assertTrue(detonator.isFoil(), "too far keeps the binding");
        player.setPos(0.5, TestHost.GROUND, 5.5);
        assertEquals(InteractionResult.SUCCESS, detonator.getItem().use(level, player, InteractionHand.MAIN_HAND).getResult());
        assertEquals(ShockWaveMod.DETONATOR_CLICK.get(), level.lastSound.sound());
        assertNull(detonator.get(DataComponents.CUSTOM_DATA));
        // The bomb goes 20 ticks after the click: it is still there after 19 and gone after the
        // 20th.
        TestHost.tick(server, 19);
        assertFalse(level.getBlockState(bomb).isAir());
        TestHost.tick(server, 1);
        assertTrue(level.getBlockState(bomb).isAir());

        // Binding to a bomb that is then removed makes the next firing fail and clears the
        // binding.
        BlockPos gone = TestHost.place(level, ShockWaveMod.BOMB_100.get(), -5, 0);
        detonator.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, gone));
        level.removeBlock(gone, false);
        assertEquals(InteractionResult.FAIL, detonator.getItem().use(level, player, InteractionHand.MAIN_HAND).getResult());
        assertFalse(detonator.isFoil(), "a missing bomb clears the binding");
        // Six chat lines, one per failed use and one per bind. The pass on stone and the
        // successful firing add none.
        assertEquals(List.of("§cДетонатор не привязан!", "§aДетонатор привязан к бомбе!", "§cДетонатор уже привязан!",
                "§cСлишком далеко!", "§aДетонатор привязан к бомбе!", "§cБомба не найдена!"),
                player.systemMessages.stream().map(c -> c.getString()).toList());
    }
}
