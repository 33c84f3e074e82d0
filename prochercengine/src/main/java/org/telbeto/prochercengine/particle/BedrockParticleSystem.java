/*
 * Keeps a singleton list of live particle emitters for the current world, advances them each tick
 * and draws their particles as camera-facing quads. Emitters join the list through spawn and leave
 * it when their update reports false or when a stop method removes them. The stop methods call
 * kill on each emitter they remove, while update and onWorldUnload drop emitters without it.
 * Rendering first has every particle refresh its billboard position and groups particles by
 * texture. It then sorts each group far to near and writes four vertices per particle into the
 * buffer chosen from that group's material.
 */
package org.telbeto.prochercengine.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class BedrockParticleSystem {

    /**
     * The private constructor keeps this the single shared instance.
     */
    public static final BedrockParticleSystem INSTANCE = new BedrockParticleSystem();
    final Random random = new Random();

    private final List<BedrockEmitter> emitters = new ArrayList<>();
    /**
     * Set by onWorldLoad and nulled by onWorldUnload; while it is null, checkCollision reports no
     * collision.
     */
    private Level world;

    private BedrockParticleSystem() {}

    public void onWorldLoad(Level world) {
        this.world = world;
    }

    public void onWorldUnload() {
        this.world = null;
        emitters.clear();
    }

    /**
     * The emitter gets this system as its owner and the spawn coordinates, and it is returned so
     * the caller can keep a handle; from now on every update call advances it.
     */
    public BedrockEmitter spawn(BedrockParticleFile file, float x, float y, float z) {
        BedrockEmitter e = new BedrockEmitter(file, this, x, y, z);
        emitters.add(e);
        return e;
    }

    /**
     * Removes and kills every emitter whose effect identifier equals the given one exactly, case
     * included.
     */
    public void stop(String effectIdentifier) {
        emitters.removeIf(e -> {
            boolean m = e.file.particleEffect.description.identifier.equals(effectIdentifier);
            if (m) e.kill();
            return m;
        });
    }

    /**
     * Matches per axis, so the hit region is a cube reaching just under 1 unit each way: an
     * emitter at (5.5, 64, 3) is stopped by stopAt(5, 64, 3.9) because each difference is below 1.
     */
    public void stopAt(float x, float y, float z) {
        emitters.removeIf(e -> {
            boolean m = Math.abs(e.position.x - x) < 1
                    && Math.abs(e.position.y - y) < 1
                    && Math.abs(e.position.z - z) < 1;
            if (m) e.kill();
            return m;
        });
    }

    public void stopAll() {
        emitters.forEach(BedrockEmitter::kill);
        emitters.clear();
    }

    /**
     * An emitter whose update returns false is removed here without kill being called.
     */
    public void update(float dt) {
        emitters.removeIf(e -> !e.update(dt));
    }

    // ── 碰撞检测 ─────────────────────────────────────────────────────────────
    boolean checkCollision(float x, float y, float z,
                           float vx, float vy, float vz, float radius) {
        // Probes the block the point would enter on the next step, lowered by radius and floored
        // per axis: x 1.2 with vx 0.9 gives column 2, and y 3.1 with vy -0.05 and radius 0.1 gives
        // 2.95, so block 2.
        if (world == null) return false;
        BlockPos pos = new BlockPos(
                (int) Math.floor(x + vx),
                (int) Math.floor(y + vy - radius),
                (int) Math.floor(z + vz)
        );
        // The result is the negation of the check made on the block state at pos, and any
        // exception during the lookup counts as no collision.
        try {
            return !world.m_8055_(pos).m_60795_();
        } catch (Exception e) {
            return false;
        }
    }

    // ── 渲染 ──────────────────────────────────────────────────────────────────

    public void render(PoseStack matrices, MultiBufferSource buffers,
                       Camera camera, float tickDelta) {
        // Returning here skips the camera and client lookups when no emitter is alive.
        if (emitters.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no client level loaded there is nothing to draw.
        if (mc.f_91073_ == null) return;

        // 相机世界坐标
        float camX = (float) camera.m_90583_().f_82479_;
        float camY = (float) camera.m_90583_().f_82480_;
        float camZ = (float) camera.m_90583_().f_82481_;

        // 按材质纹理分组收集粒子，每帧每粒子调用一次 prepareBillboard
        Map<String, List<BedrockParticle>> byTexture = new LinkedHashMap<>();
        for (BedrockEmitter emitter : emitters) {
            String texId = emitter.file.particleEffect.description.basicRenderParameters.texture;
            for (BedrockParticle p : emitter.particles) {
                // Billboard positions must be refreshed before sorting and drawing, since both
                // read billboardPos.
                p.prepareBillboard(camX, camY, camZ);
                byTexture.computeIfAbsent(texId, k -> new ArrayList<>()).add(p);
            }
        }

        // 相机旋转四元数（只取一次，避免循环内重复计算）
        Quaternionf camRot = camera.m_253121_();

        for (Map.Entry<String, List<BedrockParticle>> entry : byTexture.entrySet()) {
            List<BedrockParticle> list = entry.getValue();
            if (list.isEmpty()) continue;

            // * 从远到近排序（保证 Alpha 混合正确）
            list.sort((a, b) -> Float.compare(
                    distSq(b.billboardPos, camX, camY, camZ),
                    distSq(a.billboardPos, camX, camY, camZ)
            ));

            String texId = entry.getKey();
            // After sorting, element 0 is the farthest particle, so its emitter's material picks
            // the layer for the whole texture group.
            BedrockEmitter  emitter = list.get(0).emitter;
            String material = emitter.file.particleEffect.description.basicRenderParameters.material;

            // An id with a namespace is used as given, and a bare path such as
            // textures/particle/x.png is placed in the minecraft namespace.
            ResourceLocation texLoc = texId.contains(":")
                    ? new ResourceLocation(texId)
                    : new ResourceLocation("minecraft", texId);

            RenderType layer;
            // Material names are compared lower-cased; particles_blend and particles_add share one
            // layer factory, and every other material, unknown ones included, uses the other.
            switch (material.toLowerCase()) {
                case "particles_blend", "particles_add" ->
                        layer = RenderType.m_110473_(texLoc);
                default ->
                        layer = RenderType.m_110458_(texLoc);
            }

            // All particles of the group go into this one consumer in far-to-near order.
            VertexConsumer buf = buffers.m_6299_(layer);
            for (BedrockParticle p : list) {
                renderParticle(p, buf, matrices, camRot, camX, camY, camZ);
            }
        }
    }

    /**
     * Builds the quad's two in-plane axes from the camera rotation, the facing mode and the
     * particle's own spin, then emits four corners placed relative to the camera.
     */
    private void renderParticle(BedrockParticle p, VertexConsumer buf,
                                PoseStack matrices, Quaternionf camRot,
                                float camX, float camY, float camZ) {

        // 粒子相对相机的偏移（世界坐标）
        // billboardPos 已在 prepareBillboard 里预计算，直接使用
        float wx = p.billboardPos.x - camX;
        float wy = p.billboardPos.y - camY;
        float wz = p.billboardPos.z - camZ;

        // 默认公告板朝向（相机右/上向量）
        org.joml.Vector3f right = new Vector3f(1, 0, 0).rotate(camRot);
        org.joml.Vector3f up    = new Vector3f(0, 1, 0).rotate(camRot);

        // * rotate_xyz（X/Y/Z轴都可旋转，用 camRot 做完美球形公告板）
        // * rotate_y / lookat_y（只绕 Y 轴旋转，公告板只绕Y朝向相机）
        String mode = p.comp.particleAppearanceBillboard != null
                ? p.comp.particleAppearanceBillboard.facingCameraMode
                : "rotate_xyz";

        // A case-insensitive substring test, so any mode containing lookat_y or rotate_y takes
        // this branch. Example: a camera at (10, y, 0) and a particle at the origin give yaw =
        // atan2(10, 0) = π/2 and right = (0, 0, -1).
        if (mode.toLowerCase().contains("lookat_y") || mode.toLowerCase().contains("rotate_y")) {
            // 绕世界 Y 轴：只朝向相机的水平方向
            float yaw = (float) Math.atan2(camX - p.billboardPos.x, camZ - p.billboardPos.z);
            // 公告板右向量 = (cos, 0, -sin)，上向量 = (0,1,0)
            right = new Vector3f((float) Math.cos(yaw), 0, -(float) Math.sin(yaw));
            up    = new Vector3f(0, 1, 0);
        }

        // * rotation（粒子自身旋转，在公告板平面内旋转）
        float rot = p.billboardRotAngle;
        // Turns both axes within their plane by the angle in radians: at π/2 right becomes -up and
        // up becomes the old right, while a zero angle skips the trigonometry.
        if (rot != 0f) {
            float cos = (float) Math.cos(rot);
            float sin = (float) Math.sin(rot);
            Vector3f r2 = new Vector3f(right).mul(cos).add(new Vector3f(up).mul(-sin));
            Vector3f u2 = new Vector3f(right).mul(sin).add(new Vector3f(up).mul(cos));
            right = r2;
            up    = u2;
        }

        int light = 0xF000F0;  // MAX 光照（粒子自发光）

        matrices.m_85836_();
        // Vertices are already camera-relative, so this matrix is the only further transform
        // applied to them.
        Matrix4f mat = matrices.m_85850_().m_252922_();

        // 四个顶点：左下 → 右下 → 右上 → 左上
        emitVertex(buf, mat, wx, wy, wz, right, up, -p.sizeX, -p.sizeY, p.minU, p.maxV, p.r, p.g, p.b, p.a, light);
        emitVertex(buf, mat, wx, wy, wz, right, up,  p.sizeX, -p.sizeY, p.maxU, p.maxV, p.r, p.g, p.b, p.a, light);
        emitVertex(buf, mat, wx, wy, wz, right, up,  p.sizeX,  p.sizeY, p.maxU, p.minV, p.r, p.g, p.b, p.a, light);
        emitVertex(buf, mat, wx, wy, wz, right, up, -p.sizeX,  p.sizeY, p.minU, p.minV, p.r, p.g, p.b, p.a, light);

        matrices.m_85849_();
    }

    private void emitVertex(VertexConsumer buf, Matrix4f mat,
                            float wx, float wy, float wz,
                            Vector3f right, Vector3f up,
                            float ox, float oy,
                            float u, float v,
                            float r, float g, float b, float a,
                            int light) {
        // 粒子中心 + 公告板偏移
        float vx = wx + right.x * ox + up.x * oy;
        float vy = wy + right.y * ox + up.y * oy;
        float vz = wz + right.z * ox + up.z * oy;

        // Arguments are passed on in the order position through mat, color, texture coordinates,
        // then light.
        buf.m_252986_(mat, vx, vy, vz)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_85969_(light)
                .m_5752_();
    }

    /**
     * Squared distance orders particles the same as true distance without a square root; a
     * particle at (3, 4, 0) with the camera at the origin gives 25.
     */
    private float distSq(org.joml.Vector3f pos, float cx, float cy, float cz) {
        float dx = pos.x - cx, dy = pos.y - cy, dz = pos.z - cz;
        return dx * dx + dy * dy + dz * dz;
    }
}
