// Stand-in for the host's class: the client of the integrated game. It mirrors the entities of the
// server level it joined (with their synched data), ticks, and draws frames into buffers it keeps.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import com.mojang.blaze3d.vertex.PoseStack;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public ClientLevel level;
    public LocalPlayer player;
    /** Host: the state of the Shift key. */
    public boolean shiftKeyDown;
    /** Host: what the last frame drew. */
    public float cameraYaw, cameraPitch;
    public MultiBufferSource.BufferSource frameBuffers = new MultiBufferSource.BufferSource();
    public GuiGraphics frameGui = new GuiGraphics(427, 240);

    private Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private ServerLevel joined;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public void createEntityRenderers() { renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()); }

    public EntityRenderer<?> getRenderer(EntityType<?> type) { return renderers.get(type); }

    /** Host: the client joins a server level, with its own player there. */
    public void joinWorld(ServerLevel server, int halfSize, int groundY) {
        joined = server;
        level = new ClientLevel(halfSize, groundY);
        player = new LocalPlayer(level);
        level.addFreshEntity(player);
    }

    public void tick() {
        if (level != null) {
            syncEntities();
            level.tickEntities();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        particleEngine.tick();
    }

    /** The server's entities (players aside) reach the client with their position and synched data. */
    private void syncEntities() {
        Map<Integer, Entity> mirrored = new HashMap<>();
        for (Entity e : level.getEntities()) if (!(e instanceof Player)) mirrored.put(e.getId(), e);
        for (Entity e : joined.getEntities()) {
            if (e instanceof Player || e.isRemoved()) continue;
            Entity twin = mirrored.remove(e.getId());
            if (twin == null) {
                twin = e.getType().create(level);
                if (twin == null) continue;
                twin.setId(e.getId());
                level.addFreshEntity(twin);
            }
            twin.setPos(e.getX(), e.getY(), e.getZ());
            twin.getEntityData().assignValues(e.getEntityData().packAll());
        }
        mirrored.values().forEach(Entity::discard);
        level.getEntities().removeIf(Entity::isRemoved);
    }

    /** One frame: camera angles, each entity through its renderer (relative to the camera), then the HUD. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void renderFrame(float partialTick) {
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(player.getYRot(), player.getXRot()));
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        frameBuffers = new MultiBufferSource.BufferSource();
        for (Entity e : level.getEntities()) {
            EntityRenderer renderer = renderers.get(e.getType());
            if (renderer == null) continue;
            PoseStack pose = new PoseStack();
            pose.translate(e.getX() - player.getX(), e.getY() - player.getEyePosition(partialTick).y, e.getZ() - player.getZ());
            renderer.render(e, e.getYRot(), partialTick, pose, frameBuffers, 0xF000F0);
        }
        frameGui = new GuiGraphics(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(frameGui));
    }
}
