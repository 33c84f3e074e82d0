/*
 * Drives the script IDE and the resource-pack command through the host's simulated keys, clicks
 * and typing, then checks the script files on disk and the chat lines printed. Each IDE test
 * empties the scripts folder and writes one script before opening the IDE, and finds a script's
 * sidebar row from its place in the folder listing. Fixed coordinates hit the sidebar, the editor
 * text, the toolbar and the right-click menu.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.init.gui.ide.ProchercIDE;

/** The script IDE (Home key) and /prochercengine create-rp, used through the host as a player does. */
class ScriptIdeTest {
    static Main host;
    static Path scripts;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
        scripts = host.runDir.resolve("config/ProchercEngine/scripts");
    }

    /** Leaves one script in the folder and opens the IDE with Home. */
    static void openWith(String name, String code) throws Exception {
        // Removes every file so the sidebar lists only the new script and any a test writes later.
        for (File f : scripts.toFile().listFiles()) Files.delete(f.toPath());
        TestHost.script(host, name, code);
        TestHost.input(host, "!key ESCAPE");
        TestHost.input(host, "!key HOME");
        assertInstanceOf(ProchercIDE.class, Minecraft.m_91087_().f_91080_);
    }

    /** The sidebar row (y) of a script, in the order the IDE lists them. */
    static int row(String file) {
        List<String> names = Arrays.stream(scripts.toFile().listFiles((d, n) -> n.endsWith(".pec"))).map(File::getName).toList();
        assertTrue(names.contains(file), names.toString());
        // Rows start at y 37 and are 15 apart: the second listed .pec file is at 52, the third at
        // 67.
        return 37 + 15 * names.indexOf(file);
    }

    static void inputs(String... lines) {
        for (String line : lines) TestHost.input(host, line);
    }

    @Test
    void editSaveAndRunAScript() throws Exception {
        openWith("hello", "Player.sendMessage('one');");
        inputs("!click 40 " + row("hello.pec"), "!click 400 37", "!key ENTER", "!type Player.sendMessage('twoo');",
                "!key LEFT", "!key LEFT", "!key LEFT", "!key BACKSPACE");
        List<String> out = TestHost.input(host, "!key CTRL+S");
        assertTrue(TestHost.has(out, "[Player action bar] §a[Engine] Сохранено!"), out.toString());
        assertEquals("Player.sendMessage('one');\nPlayer.sendMessage('two');", Files.readString(scripts.resolve("hello.pec")));

        // Run saves first, then sends the command as the player.
        inputs("!key UP", "!click 150 37", "!type //");
        out = TestHost.input(host, "!click 235 15");
        assertFalse(TestHost.has(out, "[Player] one"), out.toString());
        assertTrue(TestHost.has(out, "[Player] two"), out.toString());
        assertTrue(TestHost.has(out, "Скрипт 'hello' успешно выполнен."), out.toString());

        // Ctrl+A then typing replaces everything; a shift-click selection within a line is replaced too.
        inputs("!key CTRL+A", "!type Player.sendMessage('all');", "!click 266 37", "!click 284 37 SHIFT", "!type any");
        out = TestHost.input(host, "!click 235 15");
        assertEquals("Player.sendMessage('any');", Files.readString(scripts.resolve("hello.pec")));
        assertTrue(TestHost.has(out, "[Player] any"), out.toString());
    }

    @Test
    void createRenameRunAndDeleteFromTheMenu() throws Exception {
        openWith("old", "Player.sendMessage('old one');");
        // A right-click (button 1) on empty sidebar space at y 200 opens the menu; its entry at y
        // 210 asks for a name, and Enter creates fresh.pec and opens it for the code typed next.
        inputs("!click 40 200 1", "!click 60 210", "!type fresh", "!key ENTER", "!type Player.sendMessage(1);", "!key CTRL+S");
        assertEquals("Player.sendMessage(1);", Files.readString(scripts.resolve("fresh.pec")));

        // Menu entries lie below the clicked row: +10 renames, +25 runs, +40 deletes; three
        // BACKSPACE keys erase old before renamed is typed.
        inputs("!click 40 " + row("old.pec") + " 1", "!click 60 " + (row("old.pec") + 10),
                "!key BACKSPACE", "!key BACKSPACE", "!key BACKSPACE", "!type renamed", "!key ENTER");
        assertFalse(Files.exists(scripts.resolve("old.pec")));
        assertEquals("Player.sendMessage('old one');", Files.readString(scripts.resolve("renamed.pec")));
        inputs("!click 40 " + row("renamed.pec") + " 1");
        List<String> out = TestHost.input(host, "!click 60 " + (row("renamed.pec") + 25));
        assertTrue(TestHost.has(out, "[Player] old one"), out.toString());

        inputs("!click 40 " + row("fresh.pec") + " 1", "!click 60 " + (row("fresh.pec") + 40));
        assertFalse(Files.exists(scripts.resolve("fresh.pec")));
        assertTrue(Files.exists(scripts.resolve("renamed.pec")));

        // The naming dialog shows its OK button over the dialog box.
        inputs("!click 40 200 1", "!click 60 210");
        GuiGraphics graphics = new GuiGraphics(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
        Minecraft.m_91087_().f_91080_.m_88315_(graphics, 0, 0, 0f);
        // Reads one pixel where the OK button is drawn; a dialog box painted over the button would
        // change this color.
        assertEquals(0xFF6F6F6F, graphics.getImage().getRGB(112, 137));
        inputs("!key ESCAPE");
    }

    @Test
    void deletingTheOpenFileOrFailingToReadOneLeavesAnEditableBuffer() throws Exception {
        openWith("three", "a\nb\nc");
        // Opens three, clicks into its text, then deletes it from its row menu while it is open;
        // typing afterwards must print no line tagged [Host].
        inputs("!click 40 " + row("three.pec"), "!click 200 61", "!click 40 " + row("three.pec") + " 1");
        List<String> out = TestHost.input(host, "!click 60 " + (row("three.pec") + 40));
        out.addAll(TestHost.input(host, "!type x"));
        assertFalse(Files.exists(scripts.resolve("three.pec")));
        assertFalse(TestHost.has(out, "[Host]"), out.toString());

        // A script that is not valid UTF-8 is not opened, so saving cannot empty it.
        byte[] bad = {'v', 'a', 'r', (byte) 0xFF, '\n'};
        Files.write(scripts.resolve("bad.pec"), bad);
        inputs("!click 40 " + row("bad.pec"));
        out = TestHost.input(host, "!type y");
        out.addAll(TestHost.input(host, "!key CTRL+S"));
        assertFalse(TestHost.has(out, "[Host]"), out.toString());
        assertArrayEquals(bad, Files.readAllBytes(scripts.resolve("bad.pec")));
    }

    @Test
    void createRpWritesTheResourcePackTemplate() throws Exception {
        List<String> out = TestHost.input(host, "/prochercengine create-rp");
        assertTrue(TestHost.has(out, "[Player] §b[Procherc] Шаблон ресурспака успешно создан!"), out.toString());
        Path pack = host.runDir.resolve("resourcepacks/ProchercEngine");
        for (String dir : new String[] {"geo", "animations", "textures"}) {
            assertTrue(Files.isDirectory(pack.resolve("assets/prochercengine_rp").resolve(dir)), dir);
        }
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"pack_format\": 15"));
    }
}
