// Stand-in for FML's loader: finds the mods beside META-INF/neoforge.mods.toml, constructs them on
// their own mod bus, registers their @EventBusSubscriber classes and posts the loading events.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<String> HOST_PACKAGES = List.of("net.minecraft.", "net.neoforged.", "com.mojang.", "example.");
    private static final List<ModContainer> containers = new ArrayList<>();

    public static synchronized void loadMods(Dist dist) throws Exception {
        if (!containers.isEmpty()) throw new IllegalStateException("Mods are loaded once per run");
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
            Path root = root(url);
            List<String> modIds = new ArrayList<>();
            try (FileConfig toml = FileConfig.of(root.resolve(MODS_TOML), TomlFormat.instance())) {
                toml.load();
                for (Config mod : toml.<List<Config>>get("mods")) modIds.add(mod.get("modId"));
            }
            List<Class<?>> classes = scan(root, loader);
            for (String modId : modIds) {
                ModList.get().add(modId);
                IEventBus modBus = BusBuilder.builder().build();
                ModContainer container = new ModContainer(modId, modBus);
                containers.add(container);
                for (Class<?> c : classes) {
                    EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                    if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
                    if (!List.of(sub.value()).contains(dist)) continue;
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                }
                for (Class<?> c : classes) {
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId)) {
                        // Needs a public constructor taking exactly (IEventBus, ModContainer) and
                        // throws NoSuchMethodException otherwise; the game's loader also accepts
                        // other parameter sets, such as one that adds a Dist or one with no
                        // parameters.
                        c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                    }
                }
            }
        }
        // Only the registry, payload, renderer and particle events are posted; the game's loader
        // also posts setup events such as FMLCommonSetupEvent, which mods loaded here never
        // receive.
        BuiltInRegistries.REGISTRY.forEach(registry -> postAll(new RegisterEvent(registry)));
        postAll(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            Minecraft minecraft = new Minecraft();
            postAll(new EntityRenderersEvent.RegisterRenderers());
            minecraft.createEntityRenderers();
            postAll(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        }
    }

    private static void postAll(Event event) {
        for (ModContainer container : containers) container.getEventBus().post(event);
    }

    private static Path root(URL url) throws Exception {
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
            } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                return FileSystems.getFileSystem(uri).getPath("/");
            }
        }
        return Path.of(uri).getParent().getParent();
    }

    /** The mod's annotated classes under root, loaded without running their static initialisers. */
    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(file).toString().replace('\\', '/');
                if (!rel.endsWith(".class")) continue;
                String name = rel.substring(0, rel.length() - 6).replace('/', '.');
                if (HOST_PACKAGES.stream().anyMatch(name::startsWith)) continue;
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(EventBusSubscriber.class)) classes.add(c);
            }
        }
        return classes;
    }

    private ModLoader() { }
}
