package org.telbeto.prochercengine.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.entity.Entity;

import org.telbeto.prochercengine.particle.molang.MoLang;
import org.joml.Vector3f;

/**
 * Spawns and manages particles for one emitter instance.
 *
 * <p>Call {@link #update(float)} each frame; it drives particle aging and
 * spawning.  After {@code update()} returns false the emitter is finished –
 * either the one-shot {@code emitter_lifetime_once} fired and all particles
 * have expired, or the emitter was killed.
 */
public class BedrockEmitter {

    final BedrockParticleFile             file;
    final BedrockParticleFile.Components  comp;
    final MoLang                          molang;
    final Random                          random;

    /** World-space position of this emitter. */
    public final Vector3f position = new Vector3f();
    /** Entity whose position this emitter takes on each update, or null for a fixed emitter. */
    public Entity follow;

    // ── Timing ────────────────────────────────────────────────────────────────
    float emitterAge    =  0f;  // seconds elapsed in the current emitter cycle
    float activeTime    = Float.POSITIVE_INFINITY; // seconds until stop emitting
    float sleepTime     =  0f;  // pause between loop cycles
    float cooldown      =  0f;  // time until next particle spawn
    float maxParticles  = 50f;  // hard cap on live particles
    boolean active      = true;
    boolean looping     = false;

    // ── Live particles ────────────────────────────────────────────────────────
    final List<BedrockParticle> particles = new ArrayList<>();

    // ── Reference back to the owning system (for collision lookups) ───────────
    final BedrockParticleSystem system;

    // ─────────────────────────────────────────────────────────────────────────

    public BedrockEmitter(BedrockParticleFile file,
                          BedrockParticleSystem system,
                          float originX, float originY, float originZ) {
        this.file   = file;
        this.comp   = file.particleEffect.components;
        this.system = system;
        // The emitter's MoLang and every particle's MoLang draw from the system's Random, so they
        // share one random stream.
        this.random = system.random;
        this.molang = new MoLang(random);

        position.set(originX, originY, originZ);
        molang.set("emitter_age", 0.0);
        // Runs last so position and emitter_age are already set; any instant-rate burst is spawned
        // here, inside the constructor.
        initLifetime();
    }

    // ── Initialisation ────────────────────────────────────────────────────────

    private void initLifetime() {
        // Set emitter random slots (emitter_random_1 … emitter_random_4)
        for (int i = 1; i <= 4; i++) {
            // Set before the lifetime and rate expressions below are evaluated, so those
            // expressions can read the emitter randoms.
            molang.set("emitter_random_" + i, random.nextFloat());
        }

        // Looping wins if both lifetime components exist; with neither, activeTime stays infinite
        // and the emitter only stops through kill().
        if (comp.emitterLifetimeLooping != null) {
            activeTime = (float) molang.eval(comp.emitterLifetimeLooping.activeTime);
            sleepTime  = (float) molang.eval(comp.emitterLifetimeLooping.sleepTime);
            looping    = true;
        } else if (comp.emitterLifetimeOnce != null) {
            activeTime = (float) molang.eval(comp.emitterLifetimeOnce.activeTime);
            looping    = false;
        }

        if (comp.emitterRateSteady != null) {
            maxParticles = (float) molang.eval(comp.emitterRateSteady.maxParticles);
            // The first steady-rate spawn happens after one spawn interval.
            float rate = (float)molang.eval(comp.emitterRateSteady.spawnRate);
            // A rate of 4 gives a first spawn after 0.25 s; a rate of zero or below makes the
            // cooldown infinite, so the spawn loop never runs.
            cooldown = rate>0?1f / rate:Float.POSITIVE_INFINITY;
        }

        if (comp.emitterRateInstant != null) {
            // The cast truncates, so 2.9 spawns two and zero or a negative count spawns none; this
            // burst is not limited by maxParticles.
            int count = (int) molang.eval(comp.emitterRateInstant.numParticles);
            for (int i = 0; i < count; i++) spawnOne(0f);
        }
    }

    // ── Per-frame update ──────────────────────────────────────────────────────

    /**
     * @return true if the emitter still has work to do (spawning or live
     *         particles); false means it can be removed from the system.
     */
    public boolean update(float dt) {
        // Once active is cleared, by kill() or the one-shot branch below, this method does no
        // spawning; a one-shot emitter goes on aging its live particles until none remain.
        if (!active && particles.isEmpty()) return false;

        if (follow != null) position.set((float) follow.m_20185_(), (float) follow.m_20186_(), (float) follow.m_20189_());
        emitterAge += dt;
        molang.set("emitter_age", emitterAge);

        // ── Lifetime / looping logic ──────────────────────────────────────────
        if (emitterAge >= activeTime) {
            // The one-shot branch still ages the live particles this frame and reports whether any
            // remain.
            if (!looping) {
                // One-shot: stop spawning, wait for existing particles to die.
                active = false;
                updateParticles(dt);
                return !particles.isEmpty();
            } else {
                // Looping: check if we've exceeded active + sleep period.
                float loopTime = emitterAge - activeTime - sleepTime;
                // With activeTime 2 and sleepTime 1 the cycle restarts once emitterAge reaches 3;
                // any overshoot past that is dropped by the reset to zero.
                if (loopTime >= 0f) {
                    emitterAge = 0f;
                    // Re-roll emitter randoms and emit the instant burst for the new cycle.
                    initLifetime();
                }
            }
        }

        // ── Spawn new particles ───────────────────────────────────────────────
        if (comp.emitterRateSteady != null && active && emitterAge < activeTime) {
            cooldown -= dt;
            // Loops so that a long frame spawns several particles. With rate 10, cooldown 0.1 and
            // dt 0.35, the cooldown goes to -0.25, -0.15 and -0.05, spawning particles pre-aged by
            // those amounts, and ends at 0.05.
            while (cooldown <= 0f) {
                // At the cap the cooldown still advances, so skipped spawns are dropped rather
                // than queued; the float cap is truncated to an int here.
                if (particles.size() < (int) maxParticles) {
                    spawnOne(-cooldown); // pre-age by how much cooldown overshot
                }
                // Schedule next spawn using current MoLang rate value.
                float rate = (float)molang.eval(comp.emitterRateSteady.spawnRate);
                cooldown += rate>0?1f / rate:Float.POSITIVE_INFINITY;
            }
        }

        updateParticles(dt);
        return true;
    }

    private void updateParticles(float dt) {
        // A particle is removed as soon as its own update reports false.
        particles.removeIf(p -> !p.update(dt, system));
    }

    // ── Particle spawning ─────────────────────────────────────────────────────

    private void spawnOne(float timeSince) {
        float[] randoms = {
            random.nextFloat(), random.nextFloat(),
            random.nextFloat(), random.nextFloat()
        };

        // Per-particle MoLang instance with its own particle_* variables.
        MoLang pMolang = new MoLang(random);
        // These are snapshots; the particle's MoLang does not see later changes to the emitter's
        // age.
        pMolang.set("emitter_age",      emitterAge);
        pMolang.set("emitter_lifetime", activeTime);

        // The constructor sets particle_random_1…4 and evaluates lifetime and spin, so the shape
        // and speed expressions below can already read the particle randoms.
        BedrockParticle p = new BedrockParticle(this, pMolang, randoms);

        // ── Compute spawn position & velocity direction per emitter shape ─────
        Vector3f pos = new Vector3f();
        Vector3f dir = new Vector3f(0, 1, 0); // default: fire upward

        // Shapes are checked independently; if several are present, the last one wins for position
        // and direction. With none, the particle starts at the emitter origin heading straight up.
        if (comp.emitterShapePoint != null) {
            BedrockParticleFile.EmitterShapePoint sh = comp.emitterShapePoint;
            pos.x += (float) pMolang.eval(sh.offset[0]);
            pos.y += (float) pMolang.eval(sh.offset[1]);
            pos.z += (float) pMolang.eval(sh.offset[2]);
            // For a point, outwards means the direction of the offset from the emitter origin.
            dir = customOrOutwards(sh.direction, pos, pMolang);

        }
        if (comp.emitterShapeBox != null) {
            BedrockParticleFile.EmitterShapeBox sh = comp.emitterShapeBox;
            float hx = (float) pMolang.eval(sh.halfDimensions[0]);
            float hy = (float) pMolang.eval(sh.halfDimensions[1]);
            float hz = (float) pMolang.eval(sh.halfDimensions[2]);
            float px, py, pz;
            // Each face is equally likely regardless of its area; u and v range over [-1, 1).
            if (sh.surfaceOnly) {
                // Pick a face of the box: 0=+x 1=-x 2=+y 3=-y 4=+z 5=-z
                int face = random.nextInt(6);
                float u = (random.nextFloat() * 2f - 1f);
                float v = (random.nextFloat() * 2f - 1f);
                switch (face) {
                    case 0: px=hx;   py=u*hy; pz=v*hz; break;
                    case 1: px=-hx;  py=u*hy; pz=v*hz; break;
                    case 2: px=u*hx; py=hy;   pz=v*hz; break;
                    case 3: px=u*hx; py=-hy;  pz=v*hz; break;
                    case 4: px=u*hx; py=v*hy; pz=hz;   break;
                    default:px=u*hx; py=v*hy; pz=-hz;  break;
                }
            } else {
                px = (random.nextFloat() * 2f - 1f) * hx;
                py = (random.nextFloat() * 2f - 1f) * hy;
                pz = (random.nextFloat() * 2f - 1f) * hz;
            }
            pos.set((float) pMolang.eval(sh.offset[0]) + px,
                    (float) pMolang.eval(sh.offset[1]) + py,
                    (float) pMolang.eval(sh.offset[2]) + pz);
            // Outwards is measured from the box centre, not from the offset origin.
            dir = customOrOutwards(sh.direction, new Vector3f(px,py,pz), pMolang);

        }
        if (comp.emitterShapeSphere != null) {
            BedrockParticleFile.EmitterShapeSphere sh = comp.emitterShapeSphere;
            float radius = (float) pMolang.eval(sh.radius);
            Vector3f v = randomInsideUnitSphere();
            // Rejection sampling gives uniform volume density; normalising pushes the point onto
            // the surface.
            if (sh.surfaceOnly) v.normalize();
            v.mul(radius);
            pos.set((float) pMolang.eval(sh.offset[0]) + v.x,
                    (float) pMolang.eval(sh.offset[1]) + v.y,
                    (float) pMolang.eval(sh.offset[2]) + v.z);
            dir = customOrOutwards(sh.direction, v, pMolang);

        }
        if (comp.emitterShapeDisc != null) {
            BedrockParticleFile.EmitterShapeDisc sh = comp.emitterShapeDisc;
            float radius = (float) pMolang.eval(sh.radius);
            float angle  = random.nextFloat() * (float)(Math.PI * 2);
            // The square root keeps density uniform per area; without it half the points would
            // fall inside radius/2, which covers only a quarter of the disc.
            float r2     = sh.surfaceOnly ? radius : radius * (float) Math.sqrt(random.nextFloat());
            float vx = (float)Math.cos(angle) * r2;
            float vz = (float)Math.sin(angle) * r2;
            // The disc lies in the local XZ plane; only the offset moves it vertically.
            pos.set((float) pMolang.eval(sh.offset[0]) + vx,
                    (float) pMolang.eval(sh.offset[1]),
                    (float) pMolang.eval(sh.offset[2]) + vz);
            dir = customOrOutwards(sh.direction, new Vector3f(vx, 0f, vz), pMolang);
        }

        // Add world-space emitter origin.
        p.position.set(position).add(pos);

        // ── Initial speed ─────────────────────────────────────────────────────
        float speed = (float) pMolang.eval(comp.particleInitialSpeed);
        // A negative speed makes the velocity point opposite the stored direction.
        if (dir.lengthSquared() > 0f) dir.normalize();
        p.direction.set(dir);
        p.velocity.set(dir).mul(speed);

        particles.add(p);

        // If this spawn happened partway through a time step, age it.
        if (timeSince > 0f) p.update(timeSince, system);
    }

    /** Returns a direction vector for particles using "outwards" or custom values. */
    private Vector3f customOrOutwards(Object[] dirSpec, Vector3f point, MoLang mol) {
        if (dirSpec == null) {
            return new Vector3f(point);
        }
        // A single string selects a preset: "inwards" in any letter case points toward the centre,
        // and every other string is treated as outwards.
        if (dirSpec.length == 1 && dirSpec[0] instanceof String) {
            String s = ((String) dirSpec[0]).toLowerCase();
            if (s.equals("inwards")) return new Vector3f(point).negate();
            return new Vector3f(point);
        }
        // A two-element spec gets z = 0.
        return new Vector3f(
            (float) mol.eval(dirSpec[0]),
            (float) mol.eval(dirSpec[1]),
            dirSpec.length > 2 ? (float) mol.eval(dirSpec[2]) : 0f
        );
    }

    /**
     * From the cube-to-sphere volume ratio, about 52% of draws are accepted.
     */
    private Vector3f randomInsideUnitSphere() {
        float x, y, z;
        do {
            x = random.nextFloat() * 2f - 1f;
            y = random.nextFloat() * 2f - 1f;
            z = random.nextFloat() * 2f - 1f;
        } while (x*x + y*y + z*z > 1f);
        return new Vector3f(x, y, z);
    }

    // ── Status ────────────────────────────────────────────────────────────────

    /** True when emitter is done: not active and all particles have expired. */
    public boolean isFinished() {
        // Also true right after kill().
        return !active && particles.isEmpty();
    }

    public void kill() {
        // Drops live particles at once instead of letting them expire; the next update() returns
        // false.
        particles.clear();
        active = false;
    }
}
