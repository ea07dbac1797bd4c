/*
 * Reports radiation near a zone and plays it as clicks, taking the distance to that zone from
 * RadiationManager and turning it into a dose rate with getDoseRate. Using the item prints the
 * rate and the dose stored in the player's persistent data under radiation_dose, shown against
 * 5.00. While it sits in the selected slot, the server plays clicks whose spacing shrinks as the
 * rate rises. Whenever it is not selected, or the distance is negative, it sends stop-sound
 * packets instead.
 */
package shockwave.item;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import shockwave.RadiationManager;
import shockwave.ShockWaveMod;

public class GeigerCounterItem extends Item {
    public GeigerCounterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level lvl, Player player, InteractionHand hand) {
        if (!lvl.isClientSide()) {
            double dist = RadiationManager.getDistanceToZone(lvl, player.position());
            // CompoundTag.getDouble returns 0 when the key is absent, so a player with no recorded
            // dose reads 0.00.
            double dose = player.getPersistentData().getDouble("radiation_dose");
            double rate = getDoseRate(dist);
            player.sendSystemMessage(Component.literal(String.format("§7Радиация: §e%.3f рад/с §7| Накоплено: §c%.2f / 5.00 Гр", rate, dose)));
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level lvl, Entity entity, int slot, boolean selected) {
        if (lvl.isClientSide()) return;

        // Если предмет не в руке — выключаем звук щелчков счетчика
        if (!selected) {
            // Ticks while not selected send a stop-sound packet on every such tick.
            if (entity instanceof ServerPlayer sp) {
                sp.connection.send(new ClientboundStopSoundPacket(ShockWaveMod.GEIGER_CLICK.get().getLocation(), SoundSource.PLAYERS));
            }
            return;
        }

        if (entity instanceof Player player) {
            double dist = RadiationManager.getDistanceToZone(lvl, player.position());
            // При отрицательном расстоянии выключаем счетчик
            if (dist < 0) {
                if (player instanceof ServerPlayer sp) {
                    sp.connection.send(new ClientboundStopSoundPacket(ShockWaveMod.GEIGER_CLICK.get().getLocation(), SoundSource.PLAYERS));
                }
                return;
            }

            double rate = getDoseRate(dist);
            // At distance 0 the rate is 0.2, so 20 / 10 gives a click every 2 ticks; at 225 the
            // rate is 0.05075, so 20 / 2.5375 truncates to 7. A rate of 0, beyond 450, divides to
            // infinity, which the int cast turns into Integer.MAX_VALUE.
            int interval = (int) (20.0 / (rate * 50.0));
            // Clamping to 1..40 keeps the modulo below from dividing by zero and caps the gap at
            // two seconds, so an infinite or huge interval becomes 40.
            if (interval < 1) interval = 1;
            if (interval > 40) interval = 40;

            // Timing off the world's game time rather than a per-item counter needs no stored
            // state, and the clicks stay on the shared tick grid.
            if (lvl.getGameTime() % interval == 0) {
                // A null player argument lets the holder hear the sound too; the volume is 0.2 and
                // the pitch is random between 0.5 and 1.0.
                lvl.playSound(null, player.blockPosition(), ShockWaveMod.GEIGER_CLICK.get(), SoundSource.PLAYERS, 0.2f, 0.5f + lvl.random.nextFloat() * 0.5f);
            }
        }
    }

    /**
     * The rate falls off quadratically from 0.2 at distance 0 to 0.001 at 450 and drops to 0
     * beyond 450 or below 0; for example, at 225 f is 0.5, giving 0.001 + 0.199 × 0.25 = 0.05075.
     */
    private double getDoseRate(double dist) {
        double max = 450.0;
        if (dist > max || dist < 0) return 0.0;
        double min = 0.001;
        double maxR = 0.2;
        double f = 1.0 - dist / max;
        return min + (maxR - min) * f * f;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tt, TooltipFlag flag) {
        String lang = Minecraft.getInstance().options.languageCode;
        boolean en = lang != null && !lang.equals("ru_ru");
        if (Screen.hasShiftDown()) {
            tt.add(Component.literal(en ? "§7Type: §eRadiation Survey Tool" : "§7Тип: §eИнструмент радиационной разведки"));
            tt.add(Component.literal(en ? "§7Purpose: §aRadiation measurement" : "§7Назначение: §aИзмерение уровня радиации"));
            tt.add(Component.literal(en ? "§7RMB: §fShow radiation level" : "§7ПКМ: §fПоказать уровень радиации"));
            tt.add(Component.literal(en ? "§7In hand: §fClicks near radiation" : "§7В руке: §fТреск при радиации"));
            tt.add(Component.literal(en ? "§7Closer = faster clicking" : "§7Чем ближе — тем чаще треск"));
        } else {
            tt.add(Component.literal(en ? "§8Hold [§7Shift§8] for description" : "§8Зажмите [§7Shift§8] для описания"));
        }
    }
}
