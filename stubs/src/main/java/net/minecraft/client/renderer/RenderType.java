// Stand-in for the host's class: a named vertex format, primitive mode and render state.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final CompositeState state;

    private RenderType(String name, VertexFormat format, VertexFormat.Mode mode, CompositeState state) {
        super(name);
        this.format = format;
        this.mode = mode;
        this.state = state;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, state);
    }

    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }
    public List<RenderStateShard> shards() { return state.shards; }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) { this.shards = List.copyOf(shards); }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private CompositeStateBuilder add(RenderStateShard shard) { shards.add(shard); return this; }

            public CompositeStateBuilder setShaderState(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder setTransparencyState(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder setDepthTestState(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder setCullState(RenderStateShard shard) { return add(shard); }
            public CompositeStateBuilder setWriteMaskState(RenderStateShard shard) { return add(shard); }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(shards); }
        }
    }
}
