/*
 * TNT block whose blast is a ShockWave of the configured power instead of a vanilla explosion.
 * Fire and neighbouring blasts go through onCaughtFire, which swaps the block for a fused
 * CustomPrimedTnt carrying the same power. A redstone signal skips the fuse and queues the wave at
 * the block centre at once. At power 24 or more both paths also queue a NuclearMushroom and a
 * RadiationManager zone, while tonnage only picks which specification lines the tooltip shows.
 */
package shockwave;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

public class CustomTntBlock extends TntBlock {
    /**
     * Selects the tooltip specification set; only 100, 1000 and 2000 have lines, so any other
     * value shows nothing while Shift is held.
     */
    protected final int tonnage;
    /**
     * Strength handed to ShockWave and CustomPrimedTnt; a value of 24 or more also brings the
     * mushroom and the radiation zone.
     */
    protected final float power;

    public CustomTntBlock(BlockBehaviour.Properties properties, int tonnage, float power) {
        super(properties);
        this.tonnage = tonnage;
        this.power = power;
    }

    @Override
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {
        // World changes happen only on the server; on the client this call does nothing.
        if (!level.isClientSide()) {
            // Clearing the block before spawning leaves the new entity as the only carrier of the
            // charge at this spot.
            level.removeBlock(pos, false);
            // Spawns at the horizontal centre and bottom face of the block, so pos (10, 64, -3)
            // gives (10.5, 64, -2.5); the igniter becomes the owner and may be null.
            CustomPrimedTnt tntEntity = new CustomPrimedTnt(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, igniter, this.power);
            level.addFreshEntity(tntEntity);
            // A null player argument sends the priming sound to every nearby listener, including
            // the igniter.
            level.playSound(null, tntEntity.getX(), tntEntity.getY(), tntEntity.getZ(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.gameEvent(igniter, GameEvent.PRIME_FUSE, pos);
        }
    }

    /**
     * Another blast lights the charge as fire does, so it primes with its own power.
     */
    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        // The exploded block's state is not passed in, so the default state stands in, and the
        // blast's indirect source, which may be null, is credited as igniter.
        onCaughtFire(this.defaultBlockState(), level, pos, null, explosion.getIndirectSourceEntity());
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        // Any redstone power reaching the block detonates it at once, with no fuse entity, priming
        // sound or game event.
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) {
            level.removeBlock(pos, false);
            // The wave starts at pos.getCenter(), so (10, 64, -3) gives (10.5, 64.5, -2.5), half a
            // block above where a primed entity would start.
            ShockWave wave = new ShockWave(level, pos.getCenter(), this.power);
            ShockWaveHandler.addWave(wave);
            // Same threshold as CustomPrimedTnt.explode, so redstone and fuse detonations give the
            // same after-effects.
            if(power >= 24.0f) {
                ShockWaveHandler.addMushroom(new NuclearMushroom(level, pos.getCenter()));
                RadiationManager.createZone(level, pos.getCenter());
            }
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        String lang = Minecraft.getInstance().options.languageCode;
        // Only a null code or exactly ru_ru selects the Russian text; every other code, such as
        // en_us or de_de, gets English.
        boolean isEnglish = lang != null && !lang.equals("ru_ru");

        // Without Shift only the one hint line is added.
        if (Screen.hasShiftDown()) {
            if (this.tonnage == 100) {
                // The § codes set the colours, and every tier lists the same seven fields in the
                // same order in both languages.
                tooltip.add(Component.literal(isEnglish ? "§7Type: §2Low-Yield Atomic Charge" : "§7Тип: §2Маломощный Атомный заряд"));
                tooltip.add(Component.literal(isEnglish ? "§7TNT Equivalent: §a100 tons (0.1 kt)" : "§7TNT эквивалент: §a100 тонн (0,1 кт)"));
                tooltip.add(Component.literal(isEnglish ? "§7Energy Release: §e418.4 GJ" : "§7Высвобождение энергии: §e418,4 ГДж"));
                tooltip.add(Component.literal(isEnglish ? "§7Epicenter Temperature: §63,000°C" : "§7Температура в эпицентре: §63 000°C"));
                tooltip.add(Component.literal(isEnglish ? "§7Front Pressure: §610 atm" : "§7Давление на фронте: §610 атм"));
                tooltip.add(Component.literal(isEnglish ? "§7Destruction Radius: §f50 meters" : "§7Радиус разрушений: §f50 метров"));
                tooltip.add(Component.literal(isEnglish ? "§7Shockwave Radius: §f150 meters" : "§7Радиус ударной волны: §f150 метров"));

            } else if (this.tonnage == 1000) {
                tooltip.add(Component.literal(isEnglish ? "§7Type: §eAtomic Charge" : "§7Тип: §eАтомный заряд"));
                tooltip.add(Component.literal(isEnglish ? "§7TNT Equivalent: §e1,000 tons (1 kt)" : "§7TNT эквивалент: §e1 000 тонн (1 кт)"));
                tooltip.add(Component.literal(isEnglish ? "§7Energy Release: §64.18 TJ" : "§7Высвобождение энергии: §64,18 ТДж"));
                tooltip.add(Component.literal(isEnglish ? "§7Epicenter Temperature: §65,000°C" : "§7Температура в эпицентре: §65 000°C"));
                tooltip.add(Component.literal(isEnglish ? "§7Front Pressure: §630 atm" : "§7Давление на фронте: §630 атм"));
                tooltip.add(Component.literal(isEnglish ? "§7Destruction Radius: §f100 meters" : "§7Радиус разрушений: §f100 метров"));
                tooltip.add(Component.literal(isEnglish ? "§7Shockwave Radius: §f300 meters" : "§7Радиус ударной волны: §f300 метров"));
            } else if (this.tonnage == 2000) {
                tooltip.add(Component.literal(isEnglish ? "§7Type: §6Nuclear Charge" : "§7Тип: §6Ядерный заряд"));
                tooltip.add(Component.literal(isEnglish ? "§7TNT Equivalent: §62,000 tons (2 kt)" : "§7TNT эквивалент: §62 000 тонн (2 кт)"));
                tooltip.add(Component.literal(isEnglish ? "§7Energy Release: §c8.37 TJ" : "§7Высвобождение энергии: §c8,37 ТДж"));
                tooltip.add(Component.literal(isEnglish ? "§7Epicenter Temperature: §c10,000°C" : "§7Температура в эпицентре: §c10 000°C"));
                tooltip.add(Component.literal(isEnglish ? "§7Front Pressure: §c50 atm" : "§7Давление на фронте: §c50 атм"));
                tooltip.add(Component.literal(isEnglish ? "§7Destruction Radius: §f150 meters" : "§7Радиус разрушений: §f150 метров"));
                tooltip.add(Component.literal(isEnglish ? "§7Shockwave Radius: §f450 meters" : "§7Радиус ударной волны: §f450 метров"));
                // Blank line separating the fallout figures, which only the 2000 tier shows.
                tooltip.add(Component.literal(""));
                tooltip.add(Component.literal(isEnglish ? "§2☢ Radioactive Fallout from Epicenter:" : "§2☢ Радиоактивное заражение от эпицентра:"));
                tooltip.add(Component.literal(isEnglish ? "           §710 meters: §4190 rad/s" : "           §710 метров: §4190 рад/с"));
                tooltip.add(Component.literal(isEnglish ? "           §7100 meters: §c120 rad/s" : "           §7100 метров: §c120 рад/с"));
                tooltip.add(Component.literal(isEnglish ? "           §7300 meters: §620 rad/s" : "           §7300 метров: §620 рад/с"));
            }

        } else {
            tooltip.add(Component.literal(isEnglish ? "§8Hold [§7Shift§8] for specifications" : "§8Зажмите [§7Shift§8] чтобы увидеть характеристики"));
        }
    }
}
