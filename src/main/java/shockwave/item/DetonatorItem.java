/*
 * Binds the item to one custom TNT block and later sets that block off from a distance, keeping
 * the binding as three integer coordinates in the stack's custom data component. Clicking a bomb
 * block writes BoundX, BoundY and BoundZ. Using the item in the air reads them back, checks range
 * and the block, and hands the explosion to ShockWaveHandler. The presence of the BoundX key is
 * the one test for "bound", shared by binding, firing, the glint and the tooltip status line.
 * Binding and firing return early on the client, so only the server reads or changes the binding.
 */
package shockwave.item;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import shockwave.CustomTntBlockModel;
import shockwave.ShockWaveHandler;
import shockwave.ShockWaveMod;

public class DetonatorItem extends Item {
    public DetonatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level lvl = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        ItemStack stack = ctx.getItemInHand();

        // The client answers SUCCESS at once without touching the stack; the server alone decides
        // whether binding happens.
        if (lvl.isClientSide()) return InteractionResult.SUCCESS;

        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        // A bound detonator refuses to rebind; the binding is cleared only inside use, so the
        // stack must be fired before it can target another bomb.
        if (cd != null && cd.copyTag().contains("BoundX")) {
            ctx.getPlayer().sendSystemMessage(Component.literal("§cДетонатор уже привязан!"));
            return InteractionResult.FAIL;
        }

        if (lvl.getBlockState(pos).getBlock() instanceof CustomTntBlockModel) {
            // A fresh tag replaces any existing custom data on the stack rather than merging into
            // it.
            CompoundTag tag = new CompoundTag();
            tag.putInt("BoundX", pos.getX());
            tag.putInt("BoundY", pos.getY());
            tag.putInt("BoundZ", pos.getZ());
            
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            ctx.getPlayer().sendSystemMessage(Component.literal("§aДетонатор привязан к бомбе!"));
            return InteractionResult.SUCCESS;
        }
        // PASS for any other block leaves the stack unchanged and the click unhandled by this
        // item.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level lvl, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (lvl.isClientSide()) return InteractionResultHolder.success(stack);

        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null || !cd.copyTag().contains("BoundX")) {
            player.sendSystemMessage(Component.literal("§cДетонатор не привязан!"));
            return InteractionResultHolder.fail(stack);
        }

        CompoundTag tag = cd.copyTag();
        BlockPos bp = new BlockPos(tag.getInt("BoundX"), tag.getInt("BoundY"), tag.getInt("BoundZ"));

        // distSqr gives the squared distance between the two block positions, so the limit is 512
        // blocks in a straight line; for example, a bomb 400 east and 400 north squares to 320000,
        // which is over 262144, and is refused.
        if (player.blockPosition().distSqr(bp) > 512 * 512) {
            player.sendSystemMessage(Component.literal("§cСлишком далеко!"));
            return InteractionResultHolder.fail(stack);
        }

        // The block is checked again at fire time because it may have been broken or replaced
        // since binding; the matched block also supplies the power passed to the handler.
        if (lvl.getBlockState(bp).getBlock() instanceof CustomTntBlockModel bomb) {
            // Звук щелчка для игрока
            lvl.playSound(null, player.blockPosition(), ShockWaveMod.DETONATOR_CLICK.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            
            // Запуск через хендлер
            ShockWaveHandler.addDelayedExplosion(lvl, bp, bomb.getPower());
            // Removing the custom data unbinds the stack, so each binding fires once and the
            // explosion itself is left to the handler's delay.
            stack.remove(DataComponents.CUSTOM_DATA);
            return InteractionResultHolder.success(stack);
        } else {
            player.sendSystemMessage(Component.literal("§cБомба не найдена!"));
            // A missing bomb also clears the binding, so the player can bind again without an
            // already-bound refusal.
            stack.remove(DataComponents.CUSTOM_DATA);
            return InteractionResultHolder.fail(stack);
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        // The glint doubles as the bound indicator, and the tooltip's status line calls this same
        // test.
        return cd != null && cd.copyTag().contains("BoundX");
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tt, TooltipFlag flag) {
        // The language comes from the local client's options, so each viewer sees text for their
        // own setting.
        String lang = Minecraft.getInstance().options.languageCode;
        // Every language except ru_ru shows English text; ru_ru and a null code show Russian.
        boolean en = lang != null && !lang.equals("ru_ru");
        if (Screen.hasShiftDown()) {
            tt.add(Component.literal(en ? "§7Type: §eRemote Detonator" : "§7Тип: §eДистанционный взрыватель"));
            tt.add(Component.literal(en ? "§7Purpose: §aRemote bomb activation" : "§7Назначение: §aПодрыв бомб на расстоянии"));
            tt.add(Component.literal(en ? "§7RMB on bomb: §aBind detonator" : "§7ПКМ по бомбе: §aПривязать детонатор"));
            tt.add(Component.literal(en ? "§7RMB in air: §fActivate bound bomb" : "§7ПКМ по воздуху: §fАктивировать привязанную бомбу"));
            tt.add(Component.literal(en ? "§7Range: §f512 blocks" : "§7Радиус действия: §f512 блоков"));
            tt.add(Component.literal(isFoil(stack) ? (en ? "§7Status: §aBound" : "§7Статус: §aПривязан") : (en ? "§7Status: §cUnbound" : "§7Статус: §cНе привязан")));
        } else {
            tt.add(Component.literal(en ? "§8Hold [§7Shift§8] for description" : "§8Зажмите [§7Shift§8] для описания"));
        }
    }
}
