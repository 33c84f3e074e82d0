/*
 * Loads and saves a cutscene's duration and event list as pretty-printed JSON in a "cadrs" folder
 * beside the scripts folder, named after the cadr file. load never throws: a missing file gives a
 * new timeline of 10 seconds with no events, and a bad file is logged and returns whatever was
 * read before the error. Events are sorted by time after a full load, and save writes them in list
 * order. getPending picks events in a half-open time window, so back-to-back windows that share an
 * edge report each event once.
 */
package org.telbeto.prochercengine.cutscene;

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
import java.util.Comparator;
import java.util.List;

import org.telbeto.prochercengine.ProchercEngine;

/**
 * JSON-таймлайн катсцены.
 * <pre>
 * intro.timeline.json
 * {
 *   "duration": 10.0,
 *   "events": [
 *     { "type": 0, "time": 0.0, "value": "/say Начало!" },
 *     { "type": 1, "time": 5.0, "value": "minecraft:entity.player.levelup" }
 *   ]
 * }
 * </pre>
 */
public class CutsceneTimeline {

    /**
     * Pretty printing keeps the saved file readable and hand-editable in the layout shown above.
     */
    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    public float                 duration = 10.0f;
    public List<CutsceneEvent>   events   = new ArrayList<>();

    // ── Запрос событий в диапазоне ────────────────────────────────────────
    public List<CutsceneEvent> getPending(float prevTime, float currentTime) {
        List<CutsceneEvent> out = new ArrayList<>();
        // The window is half-open: with prev 4.9 and current 5.0 an event at 5.0 is skipped, and
        // the next call from 5.0 to 5.1 picks it up. The scan checks every event, so it does not
        // depend on the list being sorted.
        for (CutsceneEvent e : events)
            if (e.timeSeconds >= prevTime && e.timeSeconds < currentTime)
                out.add(e);
        return out;
    }

    // ── Путь файла ────────────────────────────────────────────────────────
    public static Path timelinePath(String cadrFileName) {
        // replace drops every ".cadr" in the name, not only a suffix, so "intro.cadr" becomes
        // "intro" and the file is "intro.timeline.json". A name without ".cadr" is used as it is.
        String base = cadrFileName.replace(".cadr", "");
        return ProchercEngine.SCRIPTS_DIR.getParent()
                .resolve("cadrs").resolve(base + ".timeline.json");
    }

    // ── Загрузка ──────────────────────────────────────────────────────────
    public static CutsceneTimeline load(String cadrFileName) {
        Path path = timelinePath(cadrFileName);
        CutsceneTimeline t = new CutsceneTimeline();
        // No file is not an error: the caller gets the default 10-second empty timeline.
        if (!Files.exists(path)) return t;
        try {
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            t.duration = root.has("duration") ? root.get("duration").getAsFloat() : 10f;
            if (root.has("events")) {
                for (JsonElement el : root.getAsJsonArray("events")) {
                    JsonObject o = el.getAsJsonObject();
                    // type, time and value must all be present. A missing key fails here, the
                    // catch logs it and the events added so far are kept. The sort below is then
                    // skipped, so that partial list can be out of order.
                    t.events.add(new CutsceneEvent(
                            o.get("type").getAsInt(),
                            o.get("time").getAsFloat(),
                            o.get("value").getAsString()));
                }
            }
            // List.sort is stable, so events with equal times keep their order from the file.
            t.events.sort(Comparator.comparingDouble(e -> e.timeSeconds));
        } catch (Exception e) {
            // Only the message is logged, and t still holds the defaults or the partly read data.
            ProchercEngine.LOGGER.error("[Timeline] load {}: {}", cadrFileName, e.getMessage());
        }
        return t;
    }

    // ── Сохранение ────────────────────────────────────────────────────────
    public void save(String cadrFileName) {
        Path path = timelinePath(cadrFileName);
        try {
            // Creates the cadrs folder on first save so the write below does not fail.
            Files.createDirectories(path.getParent());
            JsonObject root = new JsonObject();
            root.addProperty("duration", duration);
            JsonArray arr = new JsonArray();
            for (CutsceneEvent e : events) {
                JsonObject o = new JsonObject();
                o.addProperty("type",  e.type);
                o.addProperty("time",  e.timeSeconds);
                o.addProperty("value", e.value);
                arr.add(o);
            }
            root.add("events", arr);
            // Files.writeString with no options creates the file or truncates an existing one, so
            // the whole timeline is replaced each time.
            Files.writeString(path, GSON.toJson(root));
        } catch (IOException e) {
            ProchercEngine.LOGGER.error("[Timeline] save {}: {}", cadrFileName, e.getMessage());
        }
    }
}
