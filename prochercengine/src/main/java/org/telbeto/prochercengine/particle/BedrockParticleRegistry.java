package org.telbeto.prochercengine.particle;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.telbeto.prochercengine.ProchercEngine;

// BedrockParticleRegistry singleton instance.
//
// Load flow:
//   [background thread] m_5944_ scans and parses all particle files
//   [main thread] m_5787_ registers entries into the byId / byPath maps
// After that, a particle can be queried via BedrockParticleRegistry.get(...)
//
// Thread safety notice:
// - m_5944_ runs in a background thread, stay away from Minecraft.getInstance() API
// - m_5787_ runs in the main thread

public class BedrockParticleRegistry extends SimplePreparableReloadListener<Map<String, BedrockParticleFile>> {

    public static final BedrockParticleRegistry INSTANCE = new BedrockParticleRegistry();

    // Key: particle identifier (eg. "particles:circleguard")
    private final Map<String, BedrockParticleFile> byId   = new HashMap<>();
    // Key: file name (eg. "circleguard") or full resource location of the file
    private final Map<String, BedrockParticleFile> byPath = new HashMap<>();

    private BedrockParticleRegistry() {}

    // ────────────────── Background Thread: Parse ──────────────────

    @Override
    protected Map<String, BedrockParticleFile> m_5944_(ResourceManager rm, ProfilerFiller profiler) {
        // The result is built fresh off-thread, and the shared maps are touched only in m_5787_.
        Map<String, BedrockParticleFile> result = new HashMap<>();

        rm.m_214159_("particles", path ->
                path.m_135815_().endsWith(".particle.json") || path.m_135815_().endsWith(".bedrock.json")
        ).forEach((location, resource) -> {
            try (InputStream is = resource.m_215507_()) {
                String json = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                BedrockParticleFile file = BedrockParticleFile.fromJson(json);

                // Files without a particle_effect are dropped. The description is always non-null
                // once an effect has been parsed.
                if (file.particleEffect != null && file.particleEffect.description != null) {
                    // Key: resource location of the file
                    result.put(location.toString(), file);
                }
            } catch (Exception e) {
                ProchercEngine.LOGGER.error("[BedrockParticles] Failed to load: {}", location, e);
            }
        });

        return result;
    }

    @Override
    protected void m_5787_(Map<String, BedrockParticleFile> data, ResourceManager rm, ProfilerFiller profiler) {
        // Clearing first ensures that effects removed from resources disappear on reload.
        byId.clear();
        byPath.clear();
        for (Map.Entry<String, BedrockParticleFile> e : data.entrySet()) {
            BedrockParticleFile file = e.getValue();

            // Register for identifier
            String identifier = file.particleEffect.description.identifier;
            // Duplicate identifiers overwrite each other. HashMap iteration order is unspecified,
            // so which file wins is not defined.
            byId.put(identifier, file);

            // Register for path key (eg. "particles/xxx.particle.json" -> "xxx")
            String path = e.getKey();
            int lastSlash = path.lastIndexOf('/');
            // For example, "ns:particles/fire.particle.json" becomes "fire". Equal short names
            // from different folders or namespaces collide, and the last one written wins.
            String shortName = path.substring(lastSlash + 1)
                    .replace(".particle.json", "")
                    .replace(".bedrock.json", "");
            byPath.put(shortName, file);
            byPath.put(e.getKey(), file); // Full path is also registered

            ProchercEngine.LOGGER.info("[BedrockParticles] Loaded: {}", identifier);
        }
        // This counts distinct identifiers, which can be fewer than the number of files loaded.
        ProchercEngine.LOGGER.info("[BedrockParticles] Total: {} particle effects.", byId.size());
    }

    // ────────────────── Query interface ──────────────────

    /**
     * Query by identifier (eg. "particles:circleguard")
     * Also compatible with queries by file name（eg. "circleguard"）
     */
    public BedrockParticleFile get(String key) {
        BedrockParticleFile f = byId.get(key);
        if (f != null) return f;
        f = byPath.get(key);
        if (f != null) return f;
        // Try removing the file suffix
        return byPath.get(key.replace(".particle.json", "").replace(".bedrock.json", ""));
    }

    public Map<String, BedrockParticleFile> getAll() {
        // This is a read-only view, not a copy, so it reflects later reloads. It holds id keys
        // only.
        return Collections.unmodifiableMap(byId);
    }
}
