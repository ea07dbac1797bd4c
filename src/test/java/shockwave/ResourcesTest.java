/*
 * Walks every registry entry in the mod's namespace and checks on the classpath that the files it
 * needs exist. For blocks that is blockstate, then models, then mod-owned parents, then textures.
 * Items need their item model, sounds the first sound file, and particle types the textures in
 * their particle description; each block, item, effect and entity also needs a language key. The
 * JSON is searched with regular expressions, not parsed, so only quoted ids in the mod's namespace
 * made of lowercase letters, digits, underscores and slashes are followed, and vanilla ids go
 * unchecked.
 */
package shockwave;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** J20: every block, item, sound and particle type the loaded mod registers has its resources. */
class ResourcesTest {
    private static final String ASSETS = "assets/" + ShockWaveMod.MOD_ID + "/";
    /**
     * Group 1 is the path after the namespace; any quoted mod id matches, wherever it sits in the
     * JSON.
     */
    private static final Pattern OWN_ID = Pattern.compile("\"" + ShockWaveMod.MOD_ID + ":([a-z0-9_/]+)\"");
    /**
     * Only a parent in the mod's namespace is found, so a vanilla parent is not followed.
     */
    private static final Pattern PARENT = Pattern.compile("\"parent\"\\s*:\\s*\"" + ShockWaveMod.MOD_ID + ":([a-z0-9_/]+)\"");

    @BeforeAll
    static void load() throws Exception { TestHost.load(); }

    private static String read(String path) throws IOException {
        try (InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(path)) {
            // Fails the test on a missing resource before readAllBytes is reached.
            assertNotNull(in, "missing " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void exists(String path) { assertNotNull(ResourcesTest.class.getClassLoader().getResource(path), "missing " + path); }

    /** The mod's own ids named in a JSON text, such as "shockwave_explosion:block/x". */
    private static List<String> ownIds(String json) {
        List<String> ids = new ArrayList<>();
        // Matches are kept in the order found, duplicates included.
        for (Matcher m = OWN_ID.matcher(json); m.find(); ) ids.add(m.group(1));
        return ids;
    }

    private static List<String> paths(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(ShockWaveMod.MOD_ID)).map(ResourceLocation::getPath).toList();
    }

    /** A model file, its parent when it is one of the mod's, and the textures it names. */
    private static void model(String id) throws IOException {
        String json = read(ASSETS + "models/" + id + ".json");
        Matcher parent = PARENT.matcher(json);
        String parentId = parent.find() ? parent.group(1) : null;
        // The parent model is checked first, recursing up the chain of mod-owned parents.
        if (parentId != null) model(parentId);
        // The parent id also matches OWN_ID, so it is skipped here; every other own id counts as a
        // texture, so a model naming block/a needs textures/block/a.png.
        for (String ref : ownIds(json)) if (!ref.equals(parentId)) exists(ASSETS + "textures/" + ref + ".png");
    }

    @Test
    void everythingRegisteredHasItsResources() throws IOException {
        String lang = read(ASSETS + "lang/en_us.json");
        for (String block : paths(BuiltInRegistries.BLOCK)) {
            // Every own id in the blockstate is read as a model id, and there must be at least
            // one.
            List<String> models = ownIds(read(ASSETS + "blockstates/" + block + ".json"));
            assertTrue(!models.isEmpty(), block);
            for (String m : models) model(m);
            assertTrue(lang.contains("\"block." + ShockWaveMod.MOD_ID + "." + block + "\""), block);
        }
        for (String item : paths(BuiltInRegistries.ITEM)) {
            model("item/" + item);
            // A block item may use the block's key, hence either prefix; unlike the block check,
            // the key is matched without its quotes.
            assertTrue(lang.contains("item." + ShockWaveMod.MOD_ID + "." + item) || lang.contains("block." + ShockWaveMod.MOD_ID + "." + item), item);
        }
        String sounds = read(ASSETS + "sounds.json");
        for (String sound : paths(BuiltInRegistries.SOUND_EVENT)) {
            // Only the first entry of the sound's list is checked, and only when it is a plain
            // string right after a sounds field that opens the sound's object.
            Matcher entry = Pattern.compile("\"" + sound + "\"\\s*:\\s*\\{\\s*\"sounds\"\\s*:\\s*\\[\\s*\"" + ShockWaveMod.MOD_ID + ":([a-z0-9_/]+)\"").matcher(sounds);
            assertTrue(entry.find(), sound);
            exists(ASSETS + "sounds/" + entry.group(1) + ".ogg");
        }
        for (String particle : paths(BuiltInRegistries.PARTICLE_TYPE)) {
            List<String> textures = ownIds(read(ASSETS + "particles/" + particle + ".json"));
            assertTrue(!textures.isEmpty(), particle);
            for (String t : textures) exists(ASSETS + "textures/particle/" + t + ".png");
        }
        // The effect and entity type get only their language keys checked.
        assertTrue(lang.contains("\"effect." + ShockWaveMod.MOD_ID + ".radiation_sickness\""));
        assertTrue(lang.contains("\"entity." + ShockWaveMod.MOD_ID + ".nuke_vfx\""));
    }
}
