/*
 * Drives the camera item, the cutscene timeline editor and cutscene playback through host input
 * lines, then checks chat output, files in ProchercEngine.CADRS_DIR and the player's state. The
 * camera test collects two points and saves them to a .cadr file. The editor tests click fixed
 * screen coordinates and then reload the saved timeline. The playback test writes a .cadr file and
 * a same-named .timeline.json, runs them from scripts and stops one run early. timelineRules calls
 * CutsceneTimeline directly. All tests share one host, its files and its open screen.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.main.Main;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.client.ProchercEngineClient;
import org.telbeto.prochercengine.cutscene.CutsceneEvent;
import org.telbeto.prochercengine.cutscene.CutsceneTimeline;
import org.telbeto.prochercengine.cutscene.CutsceneTimelineScreen;

/** The camera item, the timeline editor and cutscene playback, as the player uses them. */
class CameraCutsceneTest {
    /**
     * Started once; every test reads and writes the same game and cutscene folder.
     */
    static Main host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
    }

    /**
     * Sends each line in order and discards what it printed.
     */
    static void inputs(String... lines) {
        for (String line : lines) TestHost.input(host, line);
    }

    @Test
    void cameraAddsPointsAndSavesThemOnConfirm() throws Exception {
        // Posting the tab-building event on the mod bus shows whether the camera item is placed
        // into that tab.
        BuildCreativeModeTabContentsEvent tab = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_);
        FMLJavaModLoadingContext.get().getModEventBus().post(tab);
        assertTrue(tab.getEntries().stream().anyMatch(s -> s.m_41720_() == ProchercEngine.CAMERA_ITEM.get()));

        // With no camera in hand, saving is refused before points are looked at.
        List<String> out = TestHost.input(host, "/procherc_camera save yes");
        assertTrue(TestHost.has(out, "§cВозьмите камеру в руку!"), out.toString());
        // The player stands at 1, 70, 2 with both angles 0, which the first point records.
        inputs("!give prochercengine:camera", "!tp 1 70 2 0 0");
        // A sneaking use with no points reports that nothing can be saved instead of asking to
        // confirm.
        out = TestHost.input(host, "!use sneak");
        assertTrue(TestHost.has(out, "§cНет точек для сохранения!"), out.toString());

        // A plain use appends a point at the current position, printed with two decimals.
        out = TestHost.input(host, "!use");
        assertTrue(TestHost.has(out, "§aТочка #1 добавлена!") && TestHost.has(out, "§7Позиция: X=1.00 Y=70.00 Z=2.00"), out.toString());
        inputs("!tp 11 72 2 90 10");
        out = TestHost.input(host, "!use");
        assertTrue(TestHost.has(out, "§aТочка #2 добавлена!"), out.toString());
        // A sneaking use with points asks for confirmation, which is answered by save yes or save
        // no.
        out = TestHost.input(host, "!use sneak");
        assertTrue(TestHost.has(out, "§eВы точно хотите сохранить этот кадр?") && TestHost.has(out, "§a[Да] §7| §c[Нет]"), out.toString());
        // Answering no keeps the points, since the later save yes still writes both.
        out = TestHost.input(host, "/procherc_camera save no");
        assertTrue(TestHost.has(out, "§7Сохранение отменено."), out.toString());

        out = TestHost.input(host, "/procherc_camera save yes");
        // The file name starts with the player's name followed by _cutscene_; the digits after it
        // are matched by the pattern below.
        assertTrue(TestHost.has(out, "§aКатсцена сохранена: §ePlayer_cutscene_"), out.toString());
        Path file;
        // The directory stream is closed by try-with-resources; any matching file is taken.
        try (var files = Files.list(ProchercEngine.CADRS_DIR)) {
            file = files.filter(p -> p.getFileName().toString().matches("Player_cutscene_\\d+\\.cadr")).findFirst().orElseThrow();
        }
        JsonArray points = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("points");
        assertEquals(2, points.size());
        JsonObject second = points.get(1).getAsJsonObject();
        // The second point kept x 11 and yaw 90 from the teleport to 11 72 2 90 10.
        assertEquals(11.0, second.get("x").getAsDouble());
        assertEquals(90.0, second.get("yaw").getAsDouble());
        // A save right after a successful one finds no points, so saving empties the list.
        out = TestHost.input(host, "/procherc_camera save yes");
        assertTrue(TestHost.has(out, "§cНет точек для сохранения!"), out.toString());
    }

    @Test
    void timelineEditorEditsSavesAndReopens() throws Exception {
        inputs("/prochercengine timeline");
        assertInstanceOf(CutsceneTimelineScreen.class, host.minecraft.f_91080_);
        inputs("!key ESCAPE", "!key DELETE");
        assertInstanceOf(CutsceneTimelineScreen.class, host.minecraft.f_91080_);
        // Closes the unnamed editor before the named one is opened.
        inputs("!key ESCAPE");

        // Ruler x 10..147 is 0..10 s at y 48..92; add buttons, event rows and SAVE are on the right.
        inputs("/prochercengine timeline edit",
                "!click 300 158", "!key ENTER",                                          // CMD at 0 s
                "!click 79 60",                                                           // playhead 5.04 s
                "!click 300 158", "!key CTRL+A", "!type prochercengine list", "!key ENTER", // CMD at 5.04 s
                "!click 350 190", "!key ENTER",                                           // SFX at 5.04 s
                "!click 79 70", "!drag 37 70", "!release 37 70",                          // CMD marker to 1.97 s
                "!click 415 76",                                                          // × of the 0 s row
                "!click 120 105", "!key CTRL+A", "!type 35", "!key LEFT", "!key DELETE",  // duration; Delete edits it
                "!click 200 220");                                                        // SAVE
        Path file = CutsceneTimeline.timelinePath("edit");
        String saved = Files.readString(file);
        CutsceneTimeline t = CutsceneTimeline.load("edit");
        // Typing 35, moving left one place and pressing DELETE removes the 5, leaving 3.
        assertEquals(3f, t.duration);
        // Three events were added (CMD at 0 s, CMD and SFX at 5.04 s) and the 0 s row was removed
        // with its ×, leaving two; the saved text is shown on failure.
        assertEquals(2, t.events.size(), saved);
        assertEquals("prochercengine list", t.events.get(0).value);
        // The drag ended at x 37, giving (37 − 10) / 137 × 10 = 1.97 s; the 0.01 tolerance covers
        // pixel rounding.
        assertEquals(1.97f, t.events.get(0).timeSeconds, 0.01f);
        assertEquals(CutsceneEvent.TYPE_SOUND, t.events.get(1).type);
        // The SFX stayed at the playhead, (79 − 10) / 137 × 10 = 5.036 s, and is listed after the
        // moved CMD because events come back ordered by time.
        assertEquals(5.04f, t.events.get(1).timeSeconds, 0.01f);

        inputs("!key ESCAPE");
        inputs("/prochercengine timeline edit");
        // The file is deleted after the editor reopened, so the next SAVE writes from what the
        // screen loaded; equal text shows the reload lost nothing.
        Files.delete(file);
        inputs("!click 200 220", "!key ESCAPE");
        assertEquals(saved, Files.readString(file));
    }

    @Test
    void timelineAddButtonTakesTheClickOverTheSelectedValueField() throws Exception {
        // With two rows listed, the selected event's value field (y 146..166) lies under add CMD (158).
        inputs("/prochercengine timeline adds",
                "!click 300 158", "!key ENTER",
                "!click 300 184", "!key CTRL+A", "!type minecraft:block.note_block.bell", "!key ENTER",
                "!click 300 158", "!key CTRL+A", "!type /say three", "!key ENTER",
                "!click 200 220", "!key ESCAPE");
        // Three events mean the last click at 158 added a CMD instead of focusing the value field,
        // and the typed text went to the new event.
        CutsceneTimeline t = CutsceneTimeline.load("adds");
        assertEquals(3, t.events.size());
        assertEquals("minecraft:block.note_block.bell", t.events.get(1).value);
        assertEquals("/say three", t.events.get(2).value);
    }

    @Test
    void cutscenePlaysTheTimelineAndStops() throws Exception {
        // The points are at 0,70,0 with yaw 0, then 10,70,0 with yaw 90, then 10,70,10 with yaw
        // 180.
        Files.writeString(ProchercEngine.CADRS_DIR.resolve("cut.cadr"), "{\"points\":["
                + "{\"x\":0,\"y\":70,\"z\":0,\"yaw\":0,\"pitch\":0},{\"x\":10,\"y\":70,\"z\":0,\"yaw\":90,\"pitch\":0},"
                + "{\"x\":10,\"y\":70,\"z\":10,\"yaw\":180,\"pitch\":0}]}");
        // The timeline has the same base name as the .cadr file and a duration of 2 s: a command
        // at 0.5 s and, as type 1, the sound at exactly 2.0 s.
        Files.writeString(ProchercEngine.CADRS_DIR.resolve("cut.timeline.json"), "{\"duration\":2.0,\"events\":["
                + "{\"type\":0,\"time\":0.5,\"value\":\"/prochercengine list\"},"
                + "{\"type\":1,\"time\":2.0,\"value\":\"minecraft:entity.player.levelup\"}]}");
        TestHost.script(host, "cutplay", "Camera.play(Player, 'cut.cadr');");
        TestHost.script(host, "cutstop", "Camera.stop(Player);");

        // The output index before the run, so printed(host, from) returns only the lines printed
        // after it.
        int from = host.output.size();
        TestHost.input(host, "/prochercengine run-script cutplay");
        assertTrue(ProchercEngineClient.isCutsceneActive());
        host.tick(19);
        // The checked values equal the second point's x 10, z 0 and yaw 90.
        assertEquals(10.0, host.player.m_20185_(), 1e-6);
        assertEquals(0.0, host.player.m_20189_(), 1e-6);
        assertEquals(90f, host.player.m_146908_(), 1e-4f);
        // The 0.5 s command event ran /prochercengine list, whose listing includes cutplay.pec and
        // appears as a server line.
        assertTrue(TestHost.has(TestHost.printed(host, from), "[Server] §7 - §ecutplay.pec"));
        // 39 ticks in total reach the 2 s end: the z value is the third point's 10, the 2.0 s
        // sound has played and the cutscene is no longer active.
        host.tick(20);
        List<String> out = TestHost.printed(host, from);
        assertEquals(10.0, host.player.m_20189_(), 1e-6);
        assertTrue(TestHost.has(out, "[Sound] play minecraft:entity.player.levelup (player)"), out.toString());
        assertFalse(ProchercEngineClient.isCutsceneActive());

        inputs("/prochercengine run-script cutplay");
        host.tick(5);
        // Stopping mid-play must end the cutscene at once; the unchanged value over the next 10
        // ticks shows nothing keeps moving the player.
        inputs("/prochercengine run-script cutstop");
        assertFalse(ProchercEngineClient.isCutsceneActive());
        double x = host.player.m_20185_();
        host.tick(10);
        assertEquals(x, host.player.m_20185_());

        TestHost.script(host, "nothere", "Camera.play(Player, 'nothere.cadr');");
        out = TestHost.input(host, "/prochercengine run-script nothere");
        // A missing .cadr file is reported in red with the name as the script gave it.
        assertTrue(TestHost.has(out, "§c[Camera] Катсцена не найдена: nothere.cadr"), out.toString());
    }

    @Test
    void timelineRules() throws Exception {
        CutsceneTimeline t = new CutsceneTimeline();
        t.events.add(new CutsceneEvent(0, 5.0f, "a"));
        // The window includes its start and excludes its end: an event at 5.0 is not in 4.9 to 5.0
        // but is in 5.0 to 5.1.
        assertTrue(t.getPending(4.9f, 5.0f).isEmpty());
        assertEquals(1, t.getPending(5.0f, 5.1f).size());

        // A missing timeline gives the defaults, a duration of 10 s and no events; the .cadr
        // suffix on the name is accepted.
        CutsceneTimeline missing = CutsceneTimeline.load("none.cadr");
        assertEquals(10f, missing.duration);
        assertTrue(missing.events.isEmpty());
        Files.writeString(CutsceneTimeline.timelinePath("broken"), "{\"duration\": 4, \"events\": [ {\"type\":");
        // Truncated JSON also falls back to the 10 s default rather than the 4 written in the
        // file.
        assertEquals(10f, CutsceneTimeline.load("broken").duration);

        t.duration = 7.5f;
        t.events.add(new CutsceneEvent(CutsceneEvent.TYPE_SOUND, 1.0f, "minecraft:block.note_block.bell"));
        // save is given the name with .cadr and load is given it without; the round trip shows
        // both refer to one file.
        t.save("rules.cadr");
        CutsceneTimeline back = CutsceneTimeline.load("rules");
        assertEquals(7.5f, back.duration);
        // The events were added as 5.0 then 1.0 but read back as 1.0 then 5.0, ordered by time.
        assertEquals(List.of(1.0f, 5.0f), back.events.stream().map(e -> e.timeSeconds).toList());
        assertEquals("minecraft:block.note_block.bell", back.events.get(0).value);
        assertEquals(CutsceneEvent.TYPE_SOUND, back.events.get(0).type);
    }
}
