package org.telbeto.prochercengine.particle;

import org.telbeto.prochercengine.particle.molang.MoLang;
import org.joml.Vector3f;

/**
 * One live particle instance.  Holds mutable physics state and evaluates its
 * MoLang expressions each frame.  The renderer reads {@code billboardPos},
 * {@code billboardRotAngle}, {@code sizeX/Y}, the UV fields, and the colour
 * RGBA fields directly after calling {@code prepareBillboard()}.
 */
public class BedrockParticle {

    // ── Physics ───────────────────────────────────────────────────────────────
    /** World-space position.  Updated by update(). */
    public final Vector3f position        = new Vector3f();
    /** Normalised spawn direction.  NOT the same as velocity (see below). */
    public final Vector3f direction       = new Vector3f(0, 1, 0);
    /**
     * World-space velocity vector (units/sec), set to
     * {@code direction × speed} at spawn.  When {@code motion_dynamic} is
     * active the linear-acceleration and drag equations modify this vector
     * directly so that acceleration accumulates across frames.
     */
    public final Vector3f velocity        = new Vector3f();

    // ── Lifetime ──────────────────────────────────────────────────────────────
    public float age      = 0f;
    /**
     * Used as-is when no lifetime expression exists, so such particles last one second.
     */
    public float lifetime = 1f;

    // ── Spin state (motion_dynamic) ───────────────────────────────────────────
    public float rotationAngle = 0f;
    public float rotationRate  = 0f;

    // ── Computed render state (updated by prepareBillboard()) ─────────────────

    /** Billboard quad centre, copied from position. */
    public final Vector3f billboardPos    = new Vector3f();
    /** Billboard rotation, copied from rotationAngle. */
    public float billboardRotAngle        = 0f;

    /** Size of the billboard quad (world units). */
    public float sizeX = 0.1f, sizeY = 0.1f;

    /** UV rectangle in (0–1) normalised texture space. */
    public float minU = 0f, minV = 0f, maxU = 1f, maxV = 1f;

    /** RGBA tint [0-1]. */
    public float r = 1f, g = 1f, b = 1f, a = 1f;

    // ── Per-particle MoLang environment ──────────────────────────────────────
    public final float[] randoms = new float[4];

    // ── Back-reference to the owning emitter ─────────────────────────────────
    final BedrockEmitter emitter;

    // Shorthand references into the component record.
    final BedrockParticleFile.Components comp;
    final MoLang molang;

    // ─────────────────────────────────────────────────────────────────────────

    BedrockParticle(BedrockEmitter emitter, MoLang molang, float[] randoms) {
        this.emitter       = emitter;
        this.comp          = emitter.file.particleEffect.components;
        this.molang        = molang;   // already has emitter_age set by caller
        // Values are copied, and particle_random_1…4 are set before the lifetime and spin
        // expressions below so those can read them.
        for (int i = 0; i < 4; i++) {
            this.randoms[i] = randoms[i];
            molang.set("particle_random_" + (i + 1), randoms[i]);
        }

        // Resolve lifetime immediately so it can be used in the update loop.
        if (comp.particleLifetimeExpression != null) {
            // Evaluated once; later changes to the expression's inputs do not shorten or extend
            // the particle.
            lifetime = (float) molang.eval(comp.particleLifetimeExpression.maxLifetime);
        }
        // Resolve initial spin values.
        if (comp.particleInitialSpin != null) {
            rotationAngle = (float) molang.eval(comp.particleInitialSpin.rotation);
            rotationRate  = (float) molang.eval(comp.particleInitialSpin.rotationRate);
        }
    }

    // ── Update ────────────────────────────────────────────────────────────────

    /**
     * Advances the particle's age and motion.
     *
     * @param dt     elapsed seconds since last frame.
     * @param system the owning particle system (for terrain collision, may be null).
     * @return false when the particle should be removed.
     */
    public boolean update(float dt, BedrockParticleSystem system) {
        // Age advances and is published before the expiry checks, so the expiration expression
        // sees this frame's age.
        age += dt;
        molang.set("particle_age",      age);
        molang.set("particle_lifetime", lifetime);

        // ── Expiry ────────────────────────────────────────────────────────────
        if (age >= lifetime) return false;
        if (comp.particleLifetimeExpression != null
                && comp.particleLifetimeExpression.expirationExpression != null) {
            // Any nonzero result expires the particle; this is only reached while age is below
            // lifetime.
            if (molang.eval(comp.particleLifetimeExpression.expirationExpression) != 0.0) {
                return false;
            }
        }

        // ── Motion ────────────────────────────────────────────────────────────
        if (comp.particleMotionParametric != null) {
            BedrockParticleFile.ParticleMotionParametric pm = comp.particleMotionParametric;
            // Parametric motion assigns position from the expressions each frame instead of
            // integrating, and takes precedence over dynamic motion; velocity is left unchanged.
            position.x = emitter.position.x + (float) molang.eval(pm.relativePosition[0]);
            position.y = emitter.position.y + (float) molang.eval(pm.relativePosition[1]);
            position.z = emitter.position.z + (float) molang.eval(pm.relativePosition[2]);
            rotationAngle = (float) molang.eval(pm.rotation);

        } else if (comp.particleMotionDynamic != null) {
            BedrockParticleFile.ParticleMotionDynamic pd = comp.particleMotionDynamic;

            // Linear acceleration modifies world-space velocity each frame.
            float ax = (float) molang.eval(pd.linearAcceleration[0]);
            float ay = (float) molang.eval(pd.linearAcceleration[1]);
            float az = (float) molang.eval(pd.linearAcceleration[2]);
            float drag = (float) molang.eval(pd.linearDragCoefficient);

            // Semi-implicit Euler with linear drag.
            velocity.x += (ax - velocity.x * drag) * dt;
            velocity.y += (ay - velocity.y * drag) * dt;
            velocity.z += (az - velocity.z * drag) * dt;

            // Terrain collision check.
            if (comp.particleMotionCollision != null && system != null
                    && molang.eval(comp.particleMotionCollision.enabled) != 0.0) {
                // The step uses the already-updated velocity and is only applied when no hit is
                // reported.
                float dx = velocity.x * dt, dy = velocity.y * dt, dz = velocity.z * dt;
                float r = comp.particleMotionCollision.collisionRadius;
                boolean hit = system.checkCollision(
                    position.x, position.y, position.z, dx, dy, dz, r);
                // On a hit the particle stays put this frame. Restitution 0.5 turns velocity (2,
                // -4, 0) into (-1, 2, 0).
                if (hit) {
                    if (comp.particleMotionCollision.expireOnContact) return false;
                    // Simple bounce: reverse velocity scaled by restitution.
                    float rest = comp.particleMotionCollision.coefficientOfRestitution;
                    // (Full face-normal reflection requires ray data; flip sign as approximation.)
                    velocity.mul(-rest);
                } else {
                    position.x += dx; position.y += dy; position.z += dz;
                }
            } else {
                // Used when there is no collision component, it is disabled, or no system to query.
                position.x += velocity.x * dt;
                position.y += velocity.y * dt;
                position.z += velocity.z * dt;
            }

            // Angular spin with drag.
            float rotDrag = (float) molang.eval(pd.rotationDragCoefficient);
            float rotAccel = (float) molang.eval(pd.rotationAcceleration);
            // With rate 10, drag 0.2, no acceleration and dt 0.5, the rate drops by 1 to 9 and the
            // angle advances by 4.5.
            rotAccel -= rotationRate * rotDrag;
            rotAccel *= dt;
            rotationRate += rotAccel;
            rotationAngle += rotationRate * dt;
        }

        return true;
    }

    // ── Render state ──────────────────────────────────────────────────────────

    /**
     * Computes the render state (billboard position and rotation, size, tint
     * and UV rectangle) from the particle's current state.  The camera
     * position is currently unused.
     */
    public void prepareBillboard(float camX, float camY, float camZ) {
        billboardPos.set(position);
        billboardRotAngle = rotationAngle;

        // Without a billboard component, size, tint and UV keep their previous values.
        if (comp.particleAppearanceBillboard == null) return;

        BedrockParticleFile.ParticleAppearanceBillboard ab = comp.particleAppearanceBillboard;

        // Size
        sizeX = (float) molang.eval(ab.size[0]);
        sizeY = (float) molang.eval(ab.size[1]);

        // Tint
        if (comp.particleAppearanceTinting != null) {
            BedrockParticleFile.ParticleAppearanceTinting t = comp.particleAppearanceTinting;
            if (t.colorArray != null) {
                // Expression colours are clamped to [0, 1]; constant colours are used unclamped.
                r = clamp((float) molang.eval(t.colorArray[0]));
                g = clamp((float) molang.eval(t.colorArray[1]));
                b = clamp((float) molang.eval(t.colorArray[2]));
                a = clamp((float) molang.eval(t.colorArray[3]));
            } else {
                r = t.colorConst[0]; g = t.colorConst[1];
                b = t.colorConst[2]; a = t.colorConst[3];
            }
        }

        // UV
        BedrockParticleFile.UV uv = ab.uv;
        float tw = uv.textureWidth;
        float th = uv.textureHeight;

        if (uv.flipbook != null) {
            BedrockParticleFile.Flipbook fb = uv.flipbook;
            int maxFrame = (int) molang.eval(fb.maxFrame);
            // Stretching spreads the frames over the lifetime: lifetime 2 and 8 frames give 0.25 s
            // per frame, so age 0.6 shows frame 2. Otherwise framesPerSecond sets the pace.
            float timePerFrame = fb.stretchToLifetime && lifetime > 0
                ? lifetime / maxFrame
                : 1f / fb.framesPerSecond;
            int frame = (int)(age / timePerFrame);
            if (fb.loop) {
                // Looping wraps back to frame 0; otherwise the last frame holds.
                frame %= maxFrame;
            } else {
                frame = Math.min(frame, maxFrame - 1);
            }
            // Base and step are in texels. Texture width 128, base 16, step 8 and frame 2 give bu
            // = 32, so minU = 0.25; a size of 8 makes maxU 0.3125.
            float bu = (float) molang.eval(fb.baseUV[0]) + fb.stepUV[0] * frame;
            float bv = (float) molang.eval(fb.baseUV[1]) + fb.stepUV[1] * frame;
            minU = bu / tw;
            minV = bv / th;
            maxU = (bu + fb.sizeUV[0]) / tw;
            maxV = (bv + fb.sizeUV[1]) / th;
        } else {
            float u0 = (float) molang.eval(uv.uv[0]);
            float v0 = (float) molang.eval(uv.uv[1]);
            float uw = (float) molang.eval(uv.uvSize[0]);
            float vh = (float) molang.eval(uv.uvSize[1]);
            // uv and uvSize are texels too, divided by the texture size into 0–1 space.
            minU = u0 / tw;
            minV = v0 / th;
            maxU = (u0 + uw) / tw;
            maxV = (v0 + vh) / th;
        }
    }

    private float clamp(float v) { return Math.max(0f, Math.min(1f, v)); }
}
