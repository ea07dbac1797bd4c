/*
 * Model variant of CustomTntBlock that keeps tonnage and power, read through getPower and the
 * inherited tooltip, and turns toward the player when placed. Its state stores FACING and an
 * UNSTABLE flag. The constructor precomputes one outline per horizontal direction by rotating five
 * boxes, some of which reach past the block's own cube. getShape then just indexes that array by
 * the facing's 2D data value, so no geometry is built per call.
 */
package shockwave;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Directional model block with a custom hitbox. Its detonation overrides are empty, so fire,
 * flint and steel, a burning projectile, another blast and redstone never set it off.
 */
public class CustomTntBlockModel extends CustomTntBlock {
    private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    private static final BooleanProperty UNSTABLE = BlockStateProperties.UNSTABLE;
    /**
     * Added to the direction index before masking with 3, so each placement turns by that many
     * quarter turns; 0 keeps the block facing the player.
     */
    private static final int PLACEMENT_OFFSET = 0;
    /**
     * Outline pieces laid out for index 0, SOUTH; x runs from -1.0 to 2.0, so the outline covers
     * parts of the neighbouring blocks on both sides.
     */
    private static final AABB[] BASE = {
        new AABB(0.0000, 0.1250, 0.1250, 1.0000, 0.8750, 0.8750),
        new AABB(1.0000, 0.1250, 0.1250, 1.8125, 0.8750, 0.8750),
        new AABB(-0.2500, 0.1250, 0.1250, 0.0000, 0.8750, 0.8750),
        new AABB(1.8125, 0.1875, 0.1875, 2.0000, 0.8125, 0.8125),
        new AABB(-1.0000, 0.1250, 0.1250, -0.5625, 0.8750, 0.8750)
    };
    /**
     * Indexed by the Direction 2D data value (0 south, 1 west, 2 north, 3 east); entry t is BASE
     * turned t times by rotateBox.
     */
    private final VoxelShape[] shapes = new VoxelShape[4];

    public CustomTntBlockModel(BlockBehaviour.Properties properties, int tonnage, float power) {
        // The passed properties are overridden here, so every model block has netherite sounds,
        // strength 5 with blast resistance 6, and drops only with the correct tool.
        super(properties.sound(SoundType.NETHERITE_BLOCK).strength(5f, 6f).requiresCorrectToolForDrops(), tonnage, power);
        for (int t = 0; t < 4; t++) {
            VoxelShape s = Shapes.empty();
            for (AABB box : BASE) s = Shapes.or(s, Shapes.create(rotateBox(box, t)));
            this.shapes[t] = s;
        }
        // Defaults to north with UNSTABLE false; getStateForPlacement replaces FACING when a
        // player places it.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(UNSTABLE, false));
    }
    public float getPower() {
        return this.power;
    }
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the setValue calls on the default state
        // fail.
        builder.add(FACING, UNSTABLE);
    }
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // For example, a player looking north (value 2) gives toPlayer south (0), and with offset
        // 0 i is 0, so the block faces south and uses the unrotated outline.
        Direction toPlayer = ctx.getHorizontalDirection().getOpposite();
        int i = (toPlayer.get2DDataValue() + PLACEMENT_OFFSET) & 3;

        return this.defaultBlockState().setValue(FACING, Direction.from2DDataValue(i));
    }
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.shapes[state.getValue(FACING).get2DDataValue()];
    }
    private static AABB rotateBox(AABB b, int turns) {
        // Each turn maps (x, z) to (1 - z, x), a quarter turn about the block's vertical centre
        // line that moves the east side to the south. The box x 1.8125..2.0, z 0.1875..0.8125
        // becomes x 0.1875..0.8125, z 1.8125..2.0, and y never changes.
        double x0 = b.minX, x1 = b.maxX, z0 = b.minZ, z1 = b.maxZ;
        for (int i = 0; i < turns; i++) {
            double nx0 = 1.0 - z1;
            double nx1 = 1.0 - z0;
            double nz0 = x0;
            double nz1 = x1;
            x0 = nx0;
            x1 = nx1;
            z0 = nz0;
            z1 = nz1;
        }
        return new AABB(x0, b.minY, z0, x1, b.maxY, z1);
    }

    /**
     * The inherited wasExploded only calls this method, so with this empty body it spawns no
     * primed entity either.
     */
    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
    }

    /**
     * Empty, so a redstone signal no longer triggers the parent's instant wave.
     */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
    }

    /**
     * Left empty, so placing it beside a redstone signal leaves it in place.
     */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /**
     * Passes to the default, so flint and steel or a fire charge neither primes nor removes it.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Left empty, so a burning projectile neither primes nor removes it.
     */
    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
    }
}
