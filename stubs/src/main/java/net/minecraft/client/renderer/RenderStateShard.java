// Stand-in for the host's class: one piece of render state (shader, blending, depth, culling, mask).
package net.minecraft.client.renderer;

/**
 * Only a name: the game's shards also hold the GPU setup and clear actions.
 */
public class RenderStateShard {
    public static final RenderStateShard POSITION_COLOR_SHADER = new RenderStateShard("position_color_shader");
    public static final RenderStateShard ADDITIVE_TRANSPARENCY = new RenderStateShard("additive_transparency");
    public static final RenderStateShard LEQUAL_DEPTH_TEST = new RenderStateShard("lequal_depth_test");
    public static final RenderStateShard NO_CULL = new RenderStateShard("no_cull");
    public static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write");

    protected final String name;

    public RenderStateShard(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
