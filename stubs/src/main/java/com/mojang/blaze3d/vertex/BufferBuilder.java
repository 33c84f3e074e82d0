// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.BufferBuilder: records the vertices written to it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One finished vertex: position, colour (0-255), texture uv, overlay and light coordinates, normal. */
    public record Vertex(double x, double y, double z, int r, int g, int b, int a,
                         float u, float v, int overlayU, int overlayV, int lightU, int lightV,
                         float nx, float ny, float nz) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255;
    private float u, v, nx, ny, nz;
    private int overlayU, overlayV, lightU, lightV;
    private boolean started;

    /**
     * The capacity is ignored and vertices are kept as records. Minecraft's BufferBuilder
     * allocates a byte buffer of that size and must be begun before any vertex is written.
     */
    public BufferBuilder(int capacity) {
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        if (started) throw new IllegalStateException("Not filled all elements of the vertex");
        this.x = x; this.y = y; this.z = z;
        started = true;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.r = r; this.g = g; this.b = b; this.a = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u; this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlayU = u; overlayV = v;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        lightU = u; lightV = v;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        nx = x; ny = y; nz = z;
        return this;
    }

    @Override
    public void m_5752_() {
        if (!started) throw new IllegalStateException("endVertex without vertex");
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlayU, overlayV, lightU, lightV, nx, ny, nz));
        started = false;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public void clear() {
        vertices.clear();
        started = false;
    }
}
