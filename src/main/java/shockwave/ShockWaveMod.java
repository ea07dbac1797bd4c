/*
 * Declares every block, item, creative tab, sound, mob effect and entity type of the mod as
 * deferred registry entries, then wires them up when the loader constructs the mod. The static
 * fields only queue suppliers in their registers at class load. The constructor attaches each
 * register to the mod event bus, and the entries are built when the matching registry event fires.
 * It also registers a server config, a client-bound network payload and the game-bus handler
 * class, so all of these are in place before the game starts loading registries.
 */
package shockwave;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

import shockwave.effect.RadiationSicknessEffect;
import shockwave.entity.NukeVfxEntity;
import shockwave.item.DetonatorItem;
import shockwave.item.GeigerCounterItem;
import shockwave.network.ShockWavePacket;
import shockwave.particle.ModParticleTypes;

/**
 * The loader instantiates this class for the mod id given here, and passes the mod bus and
 * container into the constructor below.
 */
@Mod(ShockWaveMod.MOD_ID)
public class ShockWaveMod {
    /**
     * Used as the namespace of every registered name and sound location in this class, so changing
     * it changes every id the mod registers.
     */
    public static final String MOD_ID = "shockwave_explosion";
    public static final Logger LOGGER = LogUtils.getLogger();

    // --- Registries ---
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    /**
     * A register only collects suppliers; no block, item or other object exists until the register
     * is attached to the mod bus and its registry event runs.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, MOD_ID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, MOD_ID);
    /**
     * The wildcard type lets one register hold entity types of any entity class.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MOD_ID);

    // --- Effects ---
    public static final Supplier<MobEffect> RADIATION_SICKNESS = EFFECTS.register("radiation_sickness", RadiationSicknessEffect::new);

    // --- Visual effect entity (detonation flash / shockwave) ---
    public static final Supplier<EntityType<NukeVfxEntity>> NUKE_VFX = ENTITY_TYPES.register("nuke_vfx",
            () -> EntityType.Builder.<NukeVfxEntity>of(NukeVfxEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f)
                    .noSummon()
                    .fireImmune()
                    .clientTrackingRange(32)
                    .updateInterval(1)
                    .build("nuke_vfx"));

    // --- Blocks ---
    public static final DeferredBlock<CustomTntBlock> FILLER_100 = BLOCKS.register("100_ton_filler", 
            () -> new CustomTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 100, 4.0f));
    /**
     * Each block item is registered under the same path as its block, and FILLER_100.get() sits
     * inside the supplier so the block is looked up only when the item registry is filled, not at
     * class load.
     */
    public static final Supplier<BlockItem> FILLER_100_ITEM = ITEMS.register("100_ton_filler", 
            () -> new BlockItem(FILLER_100.get(), new Item.Properties()));

    /**
     * Same pattern as the 100-ton entries, only with different constructor constants.
     */
    public static final DeferredBlock<CustomTntBlock> FILLER_KT = BLOCKS.register("kiloton_filler", 
            () -> new CustomTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 1000, 12.0f));
    public static final Supplier<BlockItem> FILLER_KT_ITEM = ITEMS.register("kiloton_filler", 
            () -> new BlockItem(FILLER_KT.get(), new Item.Properties()));

    public static final DeferredBlock<CustomTntBlock> FILLER_2KT = BLOCKS.register("2_kilotons_nuclear_filler", 
            () -> new CustomTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 2000, 24.0f));
    public static final Supplier<BlockItem> FILLER_2KT_ITEM = ITEMS.register("2_kilotons_nuclear_filler",
            () -> new BlockItem(FILLER_2KT.get(), new Item.Properties()));

    /**
     * The bomb entries use CustomTntBlockModel but pass the same numbers as the matching filler
     * entries, so each bomb pairs with a filler by its constants.
     */
    public static final DeferredBlock<CustomTntBlockModel> BOMB_100 = BLOCKS.register("100_ton_bomb", 
            () -> new CustomTntBlockModel(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 100, 4.0f));
    public static final Supplier<BlockItem> BOMB_100_ITEM = ITEMS.register("100_ton_bomb", 
            () -> new BlockItem(BOMB_100.get(), new Item.Properties()));

    public static final DeferredBlock<CustomTntBlockModel> BOMB_KT = BLOCKS.register("kiloton_bomb", 
            () -> new CustomTntBlockModel(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 1000, 12.0f));
    public static final Supplier<BlockItem> BOMB_KT_ITEM = ITEMS.register("kiloton_bomb", 
            () -> new BlockItem(BOMB_KT.get(), new Item.Properties()));

    public static final DeferredBlock<CustomTntBlockModel> BOMB_2KT = BLOCKS.register("2_kilotons_nuclear_bomb",
            () -> new CustomTntBlockModel(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 2000, 24.0f));
    public static final Supplier<BlockItem> BOMB_2KT_ITEM = ITEMS.register("2_kilotons_nuclear_bomb",
            () -> new BlockItem(BOMB_2KT.get(), new Item.Properties()));

    // --- Items ---
    public static final Supplier<Item> GEIGER_COUNTER = ITEMS.register("geiger_counter",
            () -> new GeigerCounterItem(new Item.Properties().stacksTo(1)));

    /**
     * Like the Geiger counter, the detonator is limited to one per stack by stacksTo(1).
     */
    public static final Supplier<Item> DETONATOR = ITEMS.register("detonator",
            () -> new DetonatorItem(new Item.Properties().stacksTo(1)));

    // --- Creative Tab ---
    public static final Supplier<CreativeModeTab> SHOCKWAVE_TAB = CREATIVE_TABS.register("shockwave_tab", 
            () -> CreativeModeTab.builder()
                    .title(Component.literal("ShockWave: Explosion"))
                    .icon(() -> new ItemStack(FILLER_100_ITEM.get()))
                    .displayItems((params, output) -> {
                        // The tab lists the items in exactly this call order, and the get() calls
                        // run only when the tab contents are built, after registration has
                        // finished.
                        output.accept(FILLER_100_ITEM.get());
                        output.accept(FILLER_KT_ITEM.get());
                        output.accept(FILLER_2KT_ITEM.get());
                        output.accept(BOMB_100_ITEM.get());
                        output.accept(BOMB_KT_ITEM.get());
                        output.accept(BOMB_2KT_ITEM.get());
                        output.accept(GEIGER_COUNTER.get());
                        output.accept(DETONATOR.get());
                    }).build());

    // --- Sounds ---
    public static final Supplier<SoundEvent> SHOCKWAVE_SOUND = SOUNDS.register("shockwave", 
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MOD_ID, "shockwave"))); 
    /**
     * Each sound's location reuses MOD_ID and the register path, so the id in the registry and the
     * sound event's own location always agree; variable range means the hearing distance grows
     * with the volume it is played at.
     */
    public static final Supplier<SoundEvent> SHOCKWAVE_SOUND_1000 = SOUNDS.register("shockwave_1000", 
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MOD_ID, "shockwave_1000"))); 
    public static final Supplier<SoundEvent> SHOCKWAVE_SOUND_NUCLEAR = SOUNDS.register("shockwave_nuclear", 
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MOD_ID, "shockwave_nuclear")));
    public static final Supplier<SoundEvent> GEIGER_CLICK = SOUNDS.register("geiger_click",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MOD_ID, "geiger_click")));
    public static final Supplier<SoundEvent> DETONATOR_CLICK = SOUNDS.register("detonator_click",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MOD_ID, "detonator_click")));
    /** Played on the client when a player sees a detonation flash. */
    public static final Supplier<SoundEvent> FLASH_SOUND = SOUNDS.register("flash",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MOD_ID, "flash")));

    /**
     * NeoForge supplies both arguments; everything that needs the mod bus or container has to
     * happen in this constructor.
     */
    public ShockWaveMod(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("ShockWave Mod initializing...");
        
        // Register components
        BLOCKS.register(modEventBus);
        // Each register must be attached before its registry event fires, which is why all of them
        // are attached here during construction.
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        SOUNDS.register(modEventBus);
        EFFECTS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        // The particle register lives in its own class but needs the same mod bus to be filled.
        ModParticleTypes.PARTICLE_TYPES.register(modEventBus);

        // Register Config
        modContainer.registerConfig(ModConfig.Type.SERVER, shockwave.config.ModConfig.SPEC);

        // --- Networking ---
        modEventBus.addListener((RegisterPayloadHandlersEvent event) -> {
            // The string passed to registrar is the protocol version of these payloads; peers that
            // register a different string for this mod do not match.
            final PayloadRegistrar registrar = event.registrar("1");
            // playToClient means the packet only travels from server to client, where
            // ShockWavePacket::handle runs; the codec encodes and decodes its fields on both
            // sides.
            registrar.playToClient(
                    ShockWavePacket.TYPE,
                    ShockWavePacket.STREAM_CODEC,
                    ShockWavePacket::handle
            );
        });

        // --- Logic Handlers ---
        NeoForge.EVENT_BUS.register(ShockWaveHandler.class);

        LOGGER.info("ShockWave Mod initialized!");
    }
}
