// Stand-in for the host's class: a named way to draw vertices. The render state (shader, blending,
// depth, culling) is GPU work that the stand-in does not do, so only the name is kept.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private RenderType(String name) { super(name); }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name);
    }

    public static final class CompositeState {
        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            public CompositeStateBuilder setShaderState(RenderStateShard shard) { return this; }
            public CompositeStateBuilder setTransparencyState(RenderStateShard shard) { return this; }
            public CompositeStateBuilder setDepthTestState(RenderStateShard shard) { return this; }
            public CompositeStateBuilder setCullState(RenderStateShard shard) { return this; }
            public CompositeStateBuilder setWriteMaskState(RenderStateShard shard) { return this; }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(); }
        }
    }
}
