/*
 * Keeps the trigger configuration as a lazily loaded singleton: one map holds the script names per
 * trigger key and also the command or sound action lists under "key.kind" entries, plus two
 * block-ID filter strings. get() creates and loads the instance on first use, reload() swaps in a
 * fresh copy read from disk, and save() writes the current state back as pretty-printed JSON.
 * TriggerManager reads getScripts and the filters each time it fires, so in-memory edits take
 * effect at once but only persist after save(). The filters share the JSON object with the lists
 * under reserved underscore-prefixed keys.
 */
package org.telbeto.prochercengine.trigger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.telbeto.prochercengine.ProchercEngine;

/**
 * Хранит конфигурацию триггеров.
 * Каждый тип триггера имеет список имён скриптов.
 * Для onBlockBreak / onBlockPlace — дополнительно фильтр по ID блока.
 * Хранится в triggers.json в родительской папке каталога скриптов.
 */
public class TriggerConfig {

    /**
     * Used only for pretty-printed output in save(); load() parses with JsonParser instead.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static TriggerConfig INSTANCE;

    // Маппинг TriggerType.key → список имён скриптов
    private final Map<String, List<String>> scripts = new LinkedHashMap<>();

    // Фильтры для block-событий (пустая строка = любой блок)
    private String blockBreakFilter = "";
    /**
     * An empty string means no filtering; the setters turn null into an empty string, so the
     * getters never return null.
     */
    private String blockPlaceFilter = "";

    // ── Синглтон ──────────────────────────────────────────────────────────────

    public static TriggerConfig get() {
        // Only the first call reads the file; if triggers.json is absent the instance stays empty.
        if (INSTANCE == null) {
            INSTANCE = new TriggerConfig();
            INSTANCE.load();
        }
        return INSTANCE;
    }

    // ── Доступ к данным ───────────────────────────────────────────────────────

    public List<String> getScripts(TriggerType type) {
        // When the key is absent a new empty list is returned, so adding to it stores nothing;
        // when present the stored list itself is returned and changes to it go into the config.
        return scripts.getOrDefault(type.key, new ArrayList<>());
    }

    public void setScripts(TriggerType type, List<String> scriptNames) {
        // Null or empty removes the key, so hasAnyTrigger reports false and save() omits it;
        // otherwise a copy is stored so later changes to the caller's list do not leak in.
        if (scriptNames == null || scriptNames.isEmpty())
            scripts.remove(type.key);
        else
            scripts.put(type.key, new ArrayList<>(scriptNames));
    }

    /**
     * Command or sound actions of a trigger, kept under the trigger's key plus "." and the kind, so
     * getScripts never returns them.
     */
    public List<String> getActions(TriggerType type, String kind) {
        // For example ON_DEATH with kind "command" reads the entry "onDeath.command".
        return scripts.getOrDefault(type.key + "." + kind, new ArrayList<>());
    }

    public void setActions(TriggerType type, String kind, List<String> values) {
        // values must not be null; an empty list removes the entry, any other list is stored as a
        // copy.
        if (values.isEmpty()) scripts.remove(type.key + "." + kind);
        else scripts.put(type.key + "." + kind, new ArrayList<>(values));
    }

    public void addScript(TriggerType type, String scriptName) {
        // Creates the list on first add; duplicates are kept, and TriggerManager.fire runs each
        // entry, so a name added twice runs twice.
        scripts.computeIfAbsent(type.key, k -> new ArrayList<>()).add(scriptName);
    }

    public void removeScript(TriggerType type, String scriptName) {
        List<String> list = scripts.get(type.key);
        // Removes only the first matching name; a list emptied this way stays in the map and is
        // saved as an empty array.
        if (list != null) list.remove(scriptName);
    }

    public String getBlockBreakFilter() { return blockBreakFilter; }
    public void setBlockBreakFilter(String f) { blockBreakFilter = f == null ? "" : f; }

    public String getBlockPlaceFilter() { return blockPlaceFilter; }
    public void setBlockPlaceFilter(String f) { blockPlaceFilter = f == null ? "" : f; }

    /**
     * Looks only at the script list, not at the "key.kind" action entries.
     */
    public boolean hasAnyTrigger(TriggerType type) {
        List<String> list = scripts.get(type.key);
        return list != null && !list.isEmpty();
    }

    // ── Сохранение / Загрузка ─────────────────────────────────────────────────

    private static Path configPath() {
        // triggers.json sits beside the scripts directory: for scripts in "config/pe/scripts" the
        // file is "config/pe/triggers.json".
        return ProchercEngine.SCRIPTS_DIR.getParent().resolve("triggers.json");
    }

    public void save() {
        try {
            JsonObject root = new JsonObject();
            // LinkedHashMap keeps insertion order, so keys are written in the order they were
            // first added.
            for (Map.Entry<String, List<String>> e : scripts.entrySet()) {
                JsonArray arr = new JsonArray();
                e.getValue().forEach(arr::add);
                root.add(e.getKey(), arr);
            }
            root.addProperty("_blockBreakFilter", blockBreakFilter);
            root.addProperty("_blockPlaceFilter", blockPlaceFilter);

            Path path = configPath();
            // Creates missing parent directories so the first save succeeds.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(root));
            ProchercEngine.LOGGER.info("[TriggerConfig] Saved triggers to {}", path);
        } catch (IOException e) {
            ProchercEngine.LOGGER.error("[TriggerConfig] Failed to save", e);
        }
    }

    public void load() {
        // Resetting first means a missing file yields an empty config rather than leftovers from a
        // previous load.
        scripts.clear();
        blockBreakFilter = "";
        blockPlaceFilter = "";
        Path path = configPath();
        if (!Files.exists(path)) return;
        try {
            String json = Files.readString(path);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String key = entry.getKey();
                if (key.equals("_blockBreakFilter")) {
                    blockBreakFilter = entry.getValue().getAsString();
                } else if (key.equals("_blockPlaceFilter")) {
                    blockPlaceFilter = entry.getValue().getAsString();
                } else if (entry.getValue().isJsonArray()) {
                    List<String> list = new ArrayList<>();
                    entry.getValue().getAsJsonArray().forEach(element -> list.add(element.getAsString()));
                    scripts.put(key, list);
                }
            }
            ProchercEngine.LOGGER.info("[TriggerConfig] Loaded triggers from {}", path);
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[TriggerConfig] Failed to load", e);
        }
    }

    /** Перезагружает конфиг с диска. */
    public static void reload() {
        // Creates a new instance rather than clearing the old one, so references obtained from an
        // earlier get() keep the old data, and unsaved edits are dropped.
        INSTANCE = new TriggerConfig();
        INSTANCE.load();
    }
}
