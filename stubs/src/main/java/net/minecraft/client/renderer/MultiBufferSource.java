// Stand-in for the host's interface: hands out a buffer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps each vertex drawn (position after the pose, colour as ARGB) per render type. */
    class BufferSource implements MultiBufferSource {
        public record Vertex(Vector3f pos, int argb) { }

        private final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> list = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                    list.add(new Vertex(pose.transformPosition(x, y, z, new Vector3f()), 0xFFFFFFFF));
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    // Replaces the last vertex recorded, so a call before any addVertex throws;
                    // vertices stay opaque white until recoloured.
                    Vertex last = list.remove(list.size() - 1);
                    list.add(new Vertex(last.pos(), alpha << 24 | red << 16 | green << 8 | blue));
                    return this;
                }
            };
        }

        public Map<RenderType, List<Vertex>> vertices() { return vertices; }
    }
}
