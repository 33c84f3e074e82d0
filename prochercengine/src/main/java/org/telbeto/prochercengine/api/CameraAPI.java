package org.telbeto.prochercengine.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.cutscene.CutsceneEvent;
import org.telbeto.prochercengine.cutscene.CutsceneTimeline;
import org.telbeto.prochercengine.network.CutsceneStartPacket;
import org.telbeto.prochercengine.network.CutsceneStopPacket;

/**
 * Cutscenes: a .cadr file in CADRS_DIR holds the camera points, its timeline (CutsceneTimeline)
 * the duration and the events. While one plays, tick() moves the player along the points, which
 * are spread evenly over the duration, and runs each event when its time comes. Running
 * cutscenes sit in a static map keyed by player UUID, one per player.
 * <pre>
 * intro.cadr
 * {
 *   "points": [
 *     { "x": 0.5, "y": 70.0, "z": 0.5, "yaw": 90.0, "pitch": 10.0 },
 *     { "x": 10.5, "y": 72.0, "z": 0.5, "yaw": 180.0, "pitch": 0.0 }
 *   ]
 * }
 * </pre>
 */
public class CameraAPI {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Map<UUID, Cutscene> active = new ConcurrentHashMap<>();

    private final MinecraftServer server;

    public CameraAPI(MinecraftServer server) {
        this.server = server;
    }

    // ==================== SAVE ====================

    /**
     * Writes the CameraItem points (CompoundTags with double x/y/z and float yaw/pitch) to
     * CADRS_DIR/fileName. Returns false, after logging why, when nothing could be written.
     */
    public static boolean saveCameraPoints(String fileName, ListTag points, ServerPlayer player) {
        if (ProchercEngine.CADRS_DIR == null || fileName == null || points == null) return false;
        try {
            JsonArray arr = new JsonArray();
            for (int i = 0; i < points.size(); i++) {
                CompoundTag point = points.m_128728_(i);
                JsonObject o = new JsonObject();
                o.addProperty("x", point.m_128459_("x"));
                o.addProperty("y", point.m_128459_("y"));
                o.addProperty("z", point.m_128459_("z"));
                o.addProperty("yaw", point.m_128457_("yaw"));
                o.addProperty("pitch", point.m_128457_("pitch"));
                arr.add(o);
            }
            JsonObject root = new JsonObject();
            root.add("points", arr);

            Files.createDirectories(ProchercEngine.CADRS_DIR);
            Files.writeString(ProchercEngine.CADRS_DIR.resolve(fileName), GSON.toJson(root));
            ProchercEngine.LOGGER.info("[CameraAPI] {} saved {} camera points to {}",
                    player != null ? player.m_7755_().getString() : "?", points.size(), fileName);
            return true;
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[CameraAPI] Failed to save camera points: " + fileName, e);
            return false;
        }
    }

    // ==================== PLAY / STOP ====================

    /**
     * Starts the cutscene in cadrFile ("intro" or "intro.cadr") for the player. A cutscene
     * already playing for that player is replaced. A missing or empty file is reported to the
     * player and nothing starts.
     */
    public void play(PlayerAPI playerApi, String cadrFile) {
        if (playerApi == null || cadrFile == null) return;
        ServerPlayer player = playerApi.getServerPlayer();
        String fileName = cadrFile.endsWith(".cadr") ? cadrFile : cadrFile + ".cadr";

        Path path = ProchercEngine.CADRS_DIR != null ? ProchercEngine.CADRS_DIR.resolve(fileName) : null;
        if (path == null || !Files.exists(path)) {
            player.m_213846_(Component.m_237113_("§c[Camera] Катсцена не найдена: " + fileName));
            return;
        }

        List<double[]> points = loadPoints(path);
        if (points.isEmpty()) {
            player.m_213846_(Component.m_237113_("§c[Camera] В катсцене нет точек: " + fileName));
            return;
        }

        Cutscene c = new Cutscene(server, player, points, CutsceneTimeline.load(fileName));
        active.put(player.m_20148_(), c);

        ProchercEngine.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), new CutsceneStartPacket(true));
        // The player stands on the first point straight away; tick() takes over from there.
        c.moveTo(0f);
    }

    /** Ends the player's cutscene early. Does nothing if none is playing. */
    public void stop(PlayerAPI playerApi) {
        if (playerApi == null) return;
        Cutscene c = active.get(playerApi.getServerPlayer().m_20148_());
        if (c != null) finish(c);
    }

    // ==================== TICK ====================

    /** Called once per server tick (20 times a second). */
    public static void tick() {
        for (Cutscene c : active.values()) {
            // A player who left loses the cutscene; there is no client left to tell.
            if (c.player.m_213877_()) {
                active.remove(c.player.m_20148_(), c);
                continue;
            }

            float prev = c.ticks / 20f;
            c.ticks++;
            float now = c.ticks / 20f;
            boolean done = now >= c.timeline.duration;

            c.moveTo(Math.min(now, c.timeline.duration));

            // getPending takes [prev, now). On the last tick the range is stretched just past the
            // duration, so an event placed exactly at the end still runs.
            float upTo = done ? Math.nextUp(c.timeline.duration) : now;
            for (CutsceneEvent e : c.timeline.getPending(prev, upTo)) {
                c.run(e);
                // An event may have stopped or replaced this cutscene.
                if (active.get(c.player.m_20148_()) != c) break;
            }

            if (done && active.get(c.player.m_20148_()) == c) finish(c);
        }
    }

    private static void finish(Cutscene c) {
        // remove(key, value) so that a cutscene started in its place is left alone.
        if (active.remove(c.player.m_20148_(), c)) {
            ServerPlayer player = c.player;
            ProchercEngine.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), new CutsceneStopPacket(true));
        }
    }

    /** Each point is {x, y, z, yaw, pitch}; a file that cannot be read gives no points. */
    private static List<double[]> loadPoints(Path path) {
        List<double[]> points = new ArrayList<>();
        try {
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            for (JsonElement el : root.getAsJsonArray("points")) {
                JsonObject o = el.getAsJsonObject();
                points.add(new double[]{
                        o.get("x").getAsDouble(),
                        o.get("y").getAsDouble(),
                        o.get("z").getAsDouble(),
                        o.get("yaw").getAsDouble(),
                        o.get("pitch").getAsDouble()});
            }
        } catch (Exception e) {
            ProchercEngine.LOGGER.error("[CameraAPI] Failed to read " + path, e);
            points.clear();
        }
        return points;
    }

    private static class Cutscene {
        final MinecraftServer server;
        final ServerPlayer player;
        final List<double[]> points;
        final CutsceneTimeline timeline;
        int ticks = 0;

        Cutscene(MinecraftServer server, ServerPlayer player, List<double[]> points, CutsceneTimeline timeline) {
            this.server = server;
            this.player = player;
            this.points = points;
            this.timeline = timeline;
        }

        /**
         * Places the player where the path is at the given second. With n points, point i sits at
         * i * duration / (n - 1). Example: 3 points over 10 s give 0, 5 and 10 s, so at 7.5 s the
         * player is halfway between the second and the third point.
         */
        void moveTo(float time) {
            double[] p;
            int n = points.size();
            if (n == 1 || timeline.duration <= 0) {
                // A single point, or no time to travel: the path is its last point.
                p = points.get(n - 1);
            } else {
                double f = time / timeline.duration * (n - 1);
                int i = Math.min((int) f, n - 2);
                double t = Math.max(0.0, Math.min(1.0, f - i));
                double[] a = points.get(i);
                double[] b = points.get(i + 1);
                // Yaw turns the short way round: 170 to -170 goes through 180, not through 0.
                double dYaw = ((b[3] - a[3]) % 360 + 540) % 360 - 180;
                p = new double[]{
                        a[0] + (b[0] - a[0]) * t,
                        a[1] + (b[1] - a[1]) * t,
                        a[2] + (b[2] - a[2]) * t,
                        a[3] + dYaw * t,
                        a[4] + (b[4] - a[4]) * t};
            }
            player.m_8999_(player.m_284548_(), p[0], p[1], p[2], (float) p[3], (float) p[4]);
        }

        /** Commands run as the server does them in ServerAPI; sounds play for this player only. */
        void run(CutsceneEvent e) {
            try {
                if (e.type == CutsceneEvent.TYPE_SOUND) {
                    new SoundAPI(server).playForPlayer(new PlayerAPI(player), e.value);
                } else {
                    new ServerAPI(server).executeCommand(e.value);
                }
            } catch (Exception ex) {
                ProchercEngine.LOGGER.error("[CameraAPI] Timeline event failed: " + e.value, ex);
            }
        }
    }
}
