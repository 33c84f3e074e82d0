/*
 * Turns the text of a Bedrock particle JSON file into a tree of plain mutable objects. fromJson
 * reads the root, then parseDescription and parseComponents fill a ParticleEffect, and parseUV
 * handles the billboard's uv block. Each component object stays null unless its "minecraft:" key
 * is present, so readers must null-check. Values that may be MoLang are kept as Object:
 * jsonToMoLang turns JSON numbers into Double and other primitives into String. The small getters
 * fall back to a given default only when a key is absent.
 */
package org.telbeto.prochercengine.particle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Bedrock particle file structure
 */
public class BedrockParticleFile {

    /**
     * Taken from format_version, or "1.10.0" when the key is absent; a numeric value is kept as
     * its text.
     */
    public String formatVersion;

    /**
     * Stays null when the root has no particle_effect object, and BedrockParticleRegistry drops
     * such files.
     */
    public ParticleEffect particleEffect;

    // ======================== Main Structure ========================

    public static class ParticleEffect {
        /**
         * parseDescription always sets this once particle_effect exists, even without a
         * description key; in that case identifier stays null.
         */
        public Description description;
        public Components components;
        /**
         * parseComponents replaces this instance, so the one made here only matters for objects
         * built outside fromJson.
         */
        public ParticleEffect() { components = new Components(); }
    }

    public static class Description {
        public String identifier;
        public BasicRenderParameters basicRenderParameters;
        /**
         * The default instance keeps the material and texture defaults when
         * basic_render_parameters is absent.
         */
        public Description() { basicRenderParameters = new BasicRenderParameters(); }
    }

    public static class BasicRenderParameters {
        /**
         * These initializers equal the fallbacks parseDescription passes to getString, so a
         * missing key gives the same result either way.
         */
        public String material = "particles_alpha";
        public String texture = "textures/particle/particles";
    }

    // ======================== Components ========================

    public static class Components {
        // Lifetime
        public EmitterLifetimeLooping emitterLifetimeLooping;

        /**
         * The looping and once lifetimes are filled independently; a file with both keys leaves
         * both non-null, and nothing here picks one.
         */
        public EmitterLifetimeOnce emitterLifetimeOnce;

        // Spawn rate
        public EmitterRateSteady emitterRateSteady;

        /**
         * As with lifetimes, steady and instant rates can both be set at once.
         */
        public EmitterRateInstant emitterRateInstant;

        // Emitter shape
        public EmitterShapePoint emitterShapePoint;

        public EmitterShapeBox emitterShapeBox;

        /**
         * Each shape field is set only from its own key, and nothing stops more than one shape
         * from being non-null.
         */
        public EmitterShapeSphere emitterShapeSphere;

        public EmitterShapeDisc emitterShapeDisc;

        // Particle lifetime
        public ParticleLifetimeExpression particleLifetimeExpression;

        // Particle motion
        public ParticleMotionDynamic particleMotionDynamic;

        public ParticleMotionParametric particleMotionParametric;

        public ParticleMotionCollision particleMotionCollision;

        // Appearance
        public ParticleAppearanceBillboard particleAppearanceBillboard;

        public ParticleAppearanceTinting particleAppearanceTinting;

        /**
         * True whenever the lighting key exists, whatever its content.
         */
        public boolean particleAppearanceLighting = false;

        // Initial values
        public Object particleInitialSpeed = 0.0;

        /**
         * Null unless the particle_initial_spin key is present.
         */
        public InitialSpin particleInitialSpin;
    }

    // ======================== Lifetime ========================

    public static class EmitterLifetimeLooping {
        /**
         * Each Object field holds either a Double or a MoLang expression String; the initializers
         * apply only to the parts of a component that are missing.
         */
        public Object activeTime = 10.0;
        public Object sleepTime = 0.0;
    }

    public static class EmitterLifetimeOnce {
        public Object activeTime = 10.0;
    }

    // ======================== Rate ========================

    public static class EmitterRateSteady {
        public Object spawnRate = 1.0;
        public Object maxParticles = 50.0;
    }

    public static class EmitterRateInstant {
        public Object numParticles = 10.0;
    }

    // ======================== Emitter Shape ========================

    public static class EmitterShapePoint {
        /**
         * The initializers hold Integer zeros, but parsing replaces offset with Double or String
         * elements, so readers must handle Integer, Double and String.
         */
        public Object[] offset = {0, 0, 0};
        /**
         * Null when the key is absent, a one-element String[] for a mode word, otherwise three
         * values. Because the array may really be a String[], storing a non-String into it throws
         * ArrayStoreException.
         */
        public Object[] direction = null;
    }

    public static class EmitterShapeBox {
        public Object[] offset = {0, 0, 0};
        /**
         * Parsing always overwrites this; a missing half_dimensions key gives {0.0, 0.0, 0.0} from
         * getMoLangVec3, not this default.
         */
        public Object[] halfDimensions = {1, 1, 1};
        public Object[] direction = null;
        public boolean surfaceOnly = false;
    }

    public static class EmitterShapeSphere {
        public Object[] offset = {0, 0, 0};
        public Object radius = 1.0;
        public Object[] direction = null;
        public boolean surfaceOnly = false;
    }

    public static class EmitterShapeDisc {
        public Object[] offset = {0, 0, 0};
        public Object radius = 1.0;
        /**
         * The disc parser only replaces planeNormal when plane_normal is present, so this default
         * survives, unlike offset.
         */
        public Object[] planeNormal = {0, 1, 0};
        public Object[] direction = null;
        public boolean surfaceOnly = false;
    }

    // ======================== Particle Lifetime ========================

    public static class ParticleLifetimeExpression {
        public Object maxLifetime = 1.0;
        /**
         * Null means the file has no expiration_expression; otherwise a Double or String.
         */
        public Object expirationExpression = null;
    }

    // ======================== Particle Motion ========================

    public static class ParticleMotionDynamic {
        /**
         * A missing linear_acceleration becomes the zero vector; a two-element array gets 0.0 as
         * its third value.
         */
        public Object[] linearAcceleration = {0, 0, 0};
        public Object linearDragCoefficient = 0.0;
        public Object rotationAcceleration = 0.0;
        public Object rotationDragCoefficient = 0.0;
    }

    public static class ParticleMotionParametric {
        public Object[] relativePosition = {0, 0, 0};
        public Object[] direction = null;
        public Object rotation = 0.0;
    }

    public static class ParticleMotionCollision {
        /**
         * Kept as Object because enabled may be a MoLang expression, while the float fields below
         * must be numeric.
         */
        public Object enabled = 1.0;
        /**
         * Read with getFloat, so a non-numeric string here throws NumberFormatException out of
         * fromJson, which the registry catches and logs.
         */
        public float collisionRadius = 0.1f;
        public float collisionDrag = 0.0f;
        public float coefficientOfRestitution = 0.0f;
        public boolean expireOnContact = false;
    }

    // ======================== Appearance ========================

    public static class ParticleAppearanceBillboard {
        /**
         * Replaced by two values from the JSON size array; an array shorter than two throws
         * IndexOutOfBoundsException.
         */
        public Object[] size = {0.1, 0.1};
        public String facingCameraMode = "rotate_xyz";
        /**
         * Never null after parsing a billboard: it becomes a default UV when the uv key is absent.
         */
        public UV uv;
        /**
         * One element for the object form (its mode) and three for the array form; stays null when
         * direction is absent or a plain primitive.
         */
        public String[] direction = null;

        public ParticleAppearanceBillboard() {}
    }

    public static class UV {
        public int textureWidth = 1;
        public int textureHeight = 1;
        public Object[] uv = {0, 0};
        public Object[] uvSize = {1, 1};
        /**
         * Null unless the uv block has a flipbook key.
         */
        public Flipbook flipbook = null;

        public UV() {}
    }

    public static class Flipbook {
        public Object[] baseUV = {0, 0};
        /**
         * Unlike baseUV these are floats, so they cannot hold MoLang strings; size and step come
         * from getAsFloat.
         */
        public float[] sizeUV = {1.0f, 1.0f};
        public float[] stepUV = {1.0f, 0.0f};
        public float framesPerSecond = 8.0f;
        /**
         * Object because max_frame may be a MoLang expression.
         */
        public Object maxFrame = 4.0;
        public boolean stretchToLifetime = false;
        public boolean loop = false;

        public Flipbook() {}
    }

    public static class ParticleAppearanceTinting {
        /**
         * The parser sets colorArray for an array color and colorConst for a hex string, so at
         * most one of them changes from its initializer.
         */
        public Object[] colorArray = null;
        /**
         * Stored as red, green, blue, alpha in the 0 to 1 range; the default is opaque white.
         */
        public float[] colorConst = {1.0f, 1.0f, 1.0f, 1.0f};

        public ParticleAppearanceTinting() {}
    }

    public static class InitialSpin {
        public Object rotation = 0.0;
        public Object rotationRate = 0.0;

        public InitialSpin() {}
    }

    // ======================== Public method: Load from JSON string ========================

    public static BedrockParticleFile fromJson(String json) {
        // Malformed text throws from Gson, and a root that is not an object makes getAsJsonObject
        // throw IllegalStateException.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        BedrockParticleFile file = new BedrockParticleFile();

        // format_version
        file.formatVersion = root.has("format_version")
                ? root.get("format_version").getAsString() : "1.10.0";

        // particle_effect
        JsonObject effectObj = root.getAsJsonObject("particle_effect");
        // The returned file has a null particleEffect, which the registry takes as "not a
        // particle" and skips.
        if (effectObj == null) return file;

        // Description and components are parsed separately; neither depends on the other's result.
        file.particleEffect = new ParticleEffect();

        // description
        parseDescription(effectObj, file.particleEffect);

        // components
        parseComponents(effectObj, file.particleEffect);

        return file;
    }

    // ======================== Manual parsing method (compatible with MoLang) ========================

    private static void parseDescription(JsonObject effectObj, ParticleEffect effect) {
        // Created before the null check, so the registry's description != null test passes for any
        // file that has particle_effect.
        effect.description = new Description();
        JsonObject desc = effectObj.getAsJsonObject("description");
        if (desc == null) return;

        // A description without an identifier gets "unknown:particle"; several such files share
        // that key in the registry, and the last one registered wins.
        effect.description.identifier = getString(desc, "identifier", "unknown:particle");

        JsonObject rp = desc.getAsJsonObject("basic_render_parameters");
        if (rp != null) {
            // The fallbacks below equal the field initializers, so a partial object gives the same
            // result as a missing one.
            effect.description.basicRenderParameters = new BasicRenderParameters();
            effect.description.basicRenderParameters.material = getString(rp, "material", "particles_alpha");
            effect.description.basicRenderParameters.texture = getString(rp, "texture", "textures/particle/particles");
        }
    }

    private static void parseComponents(JsonObject effectObj, ParticleEffect effect) {
        // Replaces the instance made by the ParticleEffect constructor; a missing components
        // object leaves every component null and lighting false.
        effect.components = new Components();
        JsonObject comp = effectObj.getAsJsonObject("components");
        if (comp == null) return;

        Components c = effect.components;

        // Lifetime
        if (comp.has("minecraft:emitter_lifetime_looping")) {
            // getAsJsonObject throws if the component value is not a JSON object, and this holds
            // for every branch below.
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_lifetime_looping");
            c.emitterLifetimeLooping = new EmitterLifetimeLooping();
            // getMoLang returns the default as a Double only for a missing key; a present JSON
            // null becomes 0.0 instead.
            c.emitterLifetimeLooping.activeTime = getMoLang(o, "active_time", 10.0);
            c.emitterLifetimeLooping.sleepTime  = getMoLang(o, "sleep_time", 0.0);
        }
        if (comp.has("minecraft:emitter_lifetime_once")) {
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_lifetime_once");
            c.emitterLifetimeOnce = new EmitterLifetimeOnce();
            c.emitterLifetimeOnce.activeTime = getMoLang(o, "active_time", 10.0);
        }

        // Rate
        if (comp.has("minecraft:emitter_rate_steady")) {
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_rate_steady");
            c.emitterRateSteady = new EmitterRateSteady();
            c.emitterRateSteady.spawnRate    = getMoLang(o, "spawn_rate", 1.0);
            c.emitterRateSteady.maxParticles = getMoLang(o, "max_particles", 50.0);
        }
        if (comp.has("minecraft:emitter_rate_instant")) {
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_rate_instant");
            c.emitterRateInstant = new EmitterRateInstant();
            c.emitterRateInstant.numParticles = getMoLang(o, "num_particles", 10.0);
        }

        // Shape
        if (comp.has("minecraft:emitter_shape_point")) {
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_shape_point");
            c.emitterShapePoint = new EmitterShapePoint();
            // A missing offset becomes {0.0, 0.0, 0.0}.
            c.emitterShapePoint.offset = getMoLangVec3(o, "offset");
            // A string such as "outwards" gives a one-element array, an array gives three values,
            // and no key gives null.
            c.emitterShapePoint.direction = getMoLangVec3OrString(o, "direction");
        }
        if (comp.has("minecraft:emitter_shape_box")) {
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_shape_box");
            c.emitterShapeBox = new EmitterShapeBox();
            c.emitterShapeBox.offset         = getMoLangVec3(o, "offset");
            c.emitterShapeBox.halfDimensions = getMoLangVec3(o, "half_dimensions");
            c.emitterShapeBox.direction      = getMoLangVec3OrString(o, "direction");
            c.emitterShapeBox.surfaceOnly    = getBool(o, "surface_only", false);
        }
        if (comp.has("minecraft:emitter_shape_sphere")) {
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_shape_sphere");
            c.emitterShapeSphere = new EmitterShapeSphere();
            c.emitterShapeSphere.offset      = getMoLangVec3(o, "offset");
            c.emitterShapeSphere.radius      = getMoLang(o, "radius", 1.0);
            c.emitterShapeSphere.direction   = getMoLangVec3OrString(o, "direction");
            c.emitterShapeSphere.surfaceOnly = getBool(o, "surface_only", false);
        }
        if (comp.has("minecraft:emitter_shape_disc")) {
            JsonObject o = comp.getAsJsonObject("minecraft:emitter_shape_disc");
            c.emitterShapeDisc = new EmitterShapeDisc();
            c.emitterShapeDisc.offset      = getMoLangVec3(o, "offset");
            c.emitterShapeDisc.radius      = getMoLang(o, "radius", 1.0);
            // Guarded by has() because getMoLangVec3 would otherwise return a zero normal.
            if (o.has("plane_normal")) c.emitterShapeDisc.planeNormal = getMoLangVec3(o, "plane_normal");
            c.emitterShapeDisc.direction   = getMoLangVec3OrString(o, "direction");
            c.emitterShapeDisc.surfaceOnly = getBool(o, "surface_only", false);
        }

        // Particle lifetime
        if (comp.has("minecraft:particle_lifetime_expression")) {
            JsonObject o = comp.getAsJsonObject("minecraft:particle_lifetime_expression");
            c.particleLifetimeExpression = new ParticleLifetimeExpression();
            c.particleLifetimeExpression.maxLifetime = getMoLang(o, "max_lifetime", 1.0);
            // Checked with has() first so an absent expression stays null instead of taking the
            // 0.0 default.
            c.particleLifetimeExpression.expirationExpression =
                    o.has("expiration_expression") ? getMoLang(o, "expiration_expression", 0.0) : null;
        }

        // Initial values
        if (comp.has("minecraft:particle_initial_speed")) {
            // Read with get rather than getAsJsonObject because the speed is a bare value, not an
            // object.
            JsonElement spd = comp.get("minecraft:particle_initial_speed");
            c.particleInitialSpeed = jsonToMoLang(spd);
        }
        if (comp.has("minecraft:particle_initial_spin")) {
            JsonObject o = comp.getAsJsonObject("minecraft:particle_initial_spin");
            c.particleInitialSpin = new InitialSpin();
            c.particleInitialSpin.rotation     = getMoLang(o, "rotation", 0.0);
            c.particleInitialSpin.rotationRate = getMoLang(o, "rotation_rate", 0.0);
        }

        // Motion
        if (comp.has("minecraft:particle_motion_dynamic")) {
            JsonObject o = comp.getAsJsonObject("minecraft:particle_motion_dynamic");
            c.particleMotionDynamic = new ParticleMotionDynamic();
            c.particleMotionDynamic.linearAcceleration    = getMoLangVec3(o, "linear_acceleration");
            c.particleMotionDynamic.linearDragCoefficient = getMoLang(o, "linear_drag_coefficient", 0.0);
            c.particleMotionDynamic.rotationAcceleration  = getMoLang(o, "rotation_acceleration", 0.0);
            c.particleMotionDynamic.rotationDragCoefficient = getMoLang(o, "rotation_drag_coefficient", 0.0);
        }
        if (comp.has("minecraft:particle_motion_parametric")) {
            JsonObject o = comp.getAsJsonObject("minecraft:particle_motion_parametric");
            c.particleMotionParametric = new ParticleMotionParametric();
            c.particleMotionParametric.relativePosition = getMoLangVec3(o, "relative_position");
            c.particleMotionParametric.direction        = getMoLangVec3OrString(o, "direction");
            c.particleMotionParametric.rotation         = getMoLang(o, "rotation", 0.0);
        }
        if (comp.has("minecraft:particle_motion_collision")) {
            JsonObject o = comp.getAsJsonObject("minecraft:particle_motion_collision");
            c.particleMotionCollision = new ParticleMotionCollision();
            c.particleMotionCollision.enabled                = getMoLang(o, "enabled", 1.0);
            // Example: "collision_radius": 0.25 gives 0.25f, while a missing key keeps 0.1f.
            c.particleMotionCollision.collisionRadius        = getFloat(o, "collision_radius", 0.1f);
            c.particleMotionCollision.collisionDrag          = getFloat(o, "collision_drag", 0.0f);
            c.particleMotionCollision.coefficientOfRestitution = getFloat(o, "coefficient_of_restitution", 0.0f);
            c.particleMotionCollision.expireOnContact        = getBool(o, "expire_on_contact", false);
        }

        // Appearance Billboard
        if (comp.has("minecraft:particle_appearance_billboard")) {
            JsonObject o = comp.getAsJsonObject("minecraft:particle_appearance_billboard");
            c.particleAppearanceBillboard = new ParticleAppearanceBillboard();
            if (o.has("size")) {
                // getAsJsonArray throws if size is not an array; only the first two entries are
                // read.
                JsonArray sz = o.getAsJsonArray("size");
                c.particleAppearanceBillboard.size = new Object[]{
                        jsonToMoLang(sz.get(0)), jsonToMoLang(sz.get(1))
                };
            }
            c.particleAppearanceBillboard.facingCameraMode =
                    getString(o, "facing_camera_mode", "rotate_xyz");
            if (o.has("direction")) {
                JsonElement dir = o.get("direction");
                if (dir.isJsonObject()) {
                    JsonObject dirObj = dir.getAsJsonObject();
                    // An object without a mode field falls back to "derive_from_velocity".
                    String mode = getString(dirObj, "mode", "derive_from_velocity");
                    c.particleAppearanceBillboard.direction = new String[]{mode};
                } else if (dir.isJsonArray()) {
                    // In a std format, direction may be an array of MoLang
                    JsonArray da = dir.getAsJsonArray();
                    // toString keeps JSON quoting, so a string entry "v.x" is stored with its
                    // quote marks and a number 1 as "1"; fewer than three entries throws.
                    c.particleAppearanceBillboard.direction = new String[]{
                            da.get(0).toString(), da.get(1).toString(), da.get(2).toString()
                    };
                }
            }
            if (o.has("uv")) {
                // getAsJsonObject throws if uv is not an object.
                c.particleAppearanceBillboard.uv = parseUV(o.getAsJsonObject("uv"));
            } else {
                c.particleAppearanceBillboard.uv = new UV();
            }
        }

        // Appearance Tinting
        if (comp.has("minecraft:particle_appearance_tinting")) {
            JsonObject o = comp.getAsJsonObject("minecraft:particle_appearance_tinting");
            c.particleAppearanceTinting = new ParticleAppearanceTinting();
            if (o.has("color")) {
                JsonElement col = o.get("color");
                if (col.isJsonArray()) {
                    JsonArray arr = col.getAsJsonArray();
                    // A three-element color gets alpha 1.0; entries are stored as given, Double or
                    // String, with no scaling.
                    c.particleAppearanceTinting.colorArray = new Object[]{
                            jsonToMoLang(arr.get(0)),
                            jsonToMoLang(arr.get(1)),
                            jsonToMoLang(arr.get(2)),
                            arr.size() > 3 ? jsonToMoLang(arr.get(3)) : 1.0
                    };
                } else if (col.isJsonPrimitive()) {
                    // Hex string "#AARRGGBB", "#RRGGBB" or without '#'
                    String hex = col.getAsString().replace("#", "");
                    // Example: "#FF8000" loses '#', has six digits, becomes "ffFF8000", so v =
                    // 0xFFFF8000, giving red 1.0, green 128/255 about 0.502, blue 0 and alpha 1.0.
                    if (hex.length() == 6) hex = "ff" + hex; // Add alpha
                    // A long is needed because eight hex digits can reach 0xFFFFFFFF, past int
                    // range; invalid hex throws NumberFormatException.
                    long v = Long.parseLong(hex, 16);
                    // The bits are read as AARRGGBB, alpha in bits 24 to 31, then put in RGBA
                    // order.
                    c.particleAppearanceTinting.colorConst = new float[]{
                            ((v >> 16) & 0xFF) / 255f,
                            ((v >>  8) & 0xFF) / 255f,
                            ( v        & 0xFF) / 255f,
                            ((v >> 24) & 0xFF) / 255f
                    };
                }
            }
        }

        // Set outside any branch, so it is false when the key is missing.
        c.particleAppearanceLighting = comp.has("minecraft:particle_appearance_lighting");
    }

    /**
     * Starts from a default UV, so every field the uv object leaves out keeps its initializer.
     */
    private static UV parseUV(JsonObject o) {
        UV uv = new UV();
        uv.textureWidth  = getInt(o, "texture_width", 1);
        uv.textureHeight = getInt(o, "texture_height", 1);
        // Only an array replaces the default; any other value type leaves {0, 0}.
        if (o.has("uv") && o.get("uv").isJsonArray()) {
            JsonArray arr = o.getAsJsonArray("uv");
            uv.uv = new Object[]{jsonToMoLang(arr.get(0)), jsonToMoLang(arr.get(1))};
        }
        if (o.has("uv_size") && o.get("uv_size").isJsonArray()) {
            JsonArray arr = o.getAsJsonArray("uv_size");
            uv.uvSize = new Object[]{jsonToMoLang(arr.get(0)), jsonToMoLang(arr.get(1))};
        }
        if (o.has("flipbook")) {
            JsonObject fb = o.getAsJsonObject("flipbook");
            uv.flipbook = new Flipbook();
            // The keys base_UV, size_UV and step_UV are matched with this exact casing.
            if (fb.has("base_UV") && fb.get("base_UV").isJsonArray()) {
                JsonArray arr = fb.getAsJsonArray("base_UV");
                uv.flipbook.baseUV = new Object[]{jsonToMoLang(arr.get(0)), jsonToMoLang(arr.get(1))};
            }
            if (fb.has("size_UV") && fb.get("size_UV").isJsonArray()) {
                JsonArray arr = fb.getAsJsonArray("size_UV");
                // getAsFloat makes numbers or numeric strings required here; a MoLang string
                // throws.
                uv.flipbook.sizeUV = new float[]{arr.get(0).getAsFloat(), arr.get(1).getAsFloat()};
            }
            if (fb.has("step_UV") && fb.get("step_UV").isJsonArray()) {
                JsonArray arr = fb.getAsJsonArray("step_UV");
                uv.flipbook.stepUV = new float[]{arr.get(0).getAsFloat(), arr.get(1).getAsFloat()};
            }
            // Defaults of 8 fps and 4.0 frames apply only when the keys are missing.
            uv.flipbook.framesPerSecond   = getFloat(fb, "frames_per_second", 8.0f);
            uv.flipbook.maxFrame          = getMoLang(fb, "max_frame", 4.0);
            uv.flipbook.stretchToLifetime = getBool(fb, "stretch_to_lifetime", false);
            uv.flipbook.loop              = getBool(fb, "loop", false);
        }
        return uv;
    }

    // ======================== Utils method ========================

    private static Object jsonToMoLang(JsonElement e) {
        // Null, JSON null, arrays and objects all become 0.0, so callers never get null or a
        // nested structure.
        if (e == null || e.isJsonNull()) return 0.0;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            // Numbers become Double, even whole ones, so 5 is stored as 5.0.
            if (p.isNumber()) return p.getAsDouble();
            // Any other primitive is kept as text; a boolean true becomes the String "true".
            return p.getAsString(); // MoLang 字符串表达式
        }
        return 0.0;
    }

    /**
     * The default is boxed as a Double and used only when the key is absent.
     */
    private static Object getMoLang(JsonObject o, String key, double def) {
        if (!o.has(key)) return def;
        return jsonToMoLang(o.get(key));
    }

    /**
     * Always returns exactly three elements: a two-element array gets 0.0 as the third, and a
     * one-element array throws IndexOutOfBoundsException at arr.get(1).
     */
    private static Object[] getMoLangVec3(JsonObject o, String key) {
        if (!o.has(key)) return new Object[]{0.0, 0.0, 0.0};
        JsonElement e = o.get(key);
        if (e.isJsonArray()) {
            JsonArray arr = e.getAsJsonArray();
            return new Object[]{
                    jsonToMoLang(arr.get(0)),
                    jsonToMoLang(arr.get(1)),
                    arr.size() > 2 ? jsonToMoLang(arr.get(2)) : 0.0
            };
        }
        // Non-array value -> zero vector
        return new Object[]{0.0, 0.0, 0.0};
    }

    /**
     * Returns null for a missing key, so callers can tell "no direction" from a zero vector.
     */
    private static Object[] getMoLangVec3OrString(JsonObject o, String key) {
        if (!o.has(key)) return null;
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            // String direction mode such as "outwards"
            return new String[]{e.getAsString()};
        }
        // Numbers, booleans, arrays and objects all go through getMoLangVec3, so a bare number
        // direction becomes {0.0, 0.0, 0.0}.
        return getMoLangVec3(o, key);
    }

    private static String getString(JsonObject o, String key, String def) {
        // A number is returned as its text; a JSON null, array or object value throws.
        return o.has(key) ? o.get(key).getAsString() : def;
    }

    private static float getFloat(JsonObject o, String key, float def) {
        // Numeric strings are parsed, so "0.5" gives 0.5f.
        return o.has(key) ? o.get(key).getAsFloat() : def;
    }

    private static int getInt(JsonObject o, String key, int def) {
        return o.has(key) ? o.get(key).getAsInt() : def;
    }

    private static boolean getBool(JsonObject o, String key, boolean def) {
        // A string value is parsed as true only for "true", ignoring case, and a number 1 also
        // yields false.
        return o.has(key) ? o.get(key).getAsBoolean() : def;
    }
}
