/*
 * Runs a script that builds a Gui with a label and three buttons, removes one, and opens it for
 * the player, then checks the client screen, clicks through the host's `!click` input and reads
 * the chat lines each callback prints. ScriptManager.activeGuis holds the player's Gui until the
 * script closes it, and a click that arrives after that must reach no callback.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.init.gui.BrowserScreen;

/** A script's Gui: opened on the player's client, its buttons clicked through the host, closed by the script. */
class ScriptGuiTest {
    static Main host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
    }

    @Test
    void openClickCloseThenAStaleClickDoesNothing() throws Exception {
        // Button 'stay' covers x 20..100 and y 40..60, and 'ok' covers x 120..200 at the same
        // height; the clicks at (30, 50) and (130, 50) land inside them.
        TestHost.script(host, "menu", "var g = Gui.create('Menu'); g.addLabel('Hi', 20, 20);"
                + "g.addButton('stay', null, 'Stay', 20, 40, 80, 20, function(e) { Player.sendMessage('clicked ' + e.id + ' by ' + e.player.getName()); });"
                + "g.addButton('ok', null, 'OK', 120, 40, 80, 20, function(e) { Player.sendMessage('closing ' + e.id); Gui.close(); });"
                + "g.addButton('gone', null, 'Gone', 20, 70, 80, 20, function() {}); g.removeElement('gone');"
                + "Player.sendMessage('found ' + g.getElement('ok').text + ' ' + g.getElement('gone')); Gui.open(g);");
        assertTrue(TestHost.input(host, "/prochercengine run-script menu").contains("[Player] found OK null"));
        host.tick();
        BrowserScreen screen = (BrowserScreen) host.minecraft.f_91080_;
        // Only two buttons remain, in the order they were added, because 'gone' was removed before
        // Gui.open.
        assertEquals(List.of("Stay", "OK"), screen.m_6702_().stream()
                .map(w -> ((Button) w).m_6035_().getString()).toList());
        // The label's text is drawn in white at its position.
        GuiGraphics graphics = new GuiGraphics(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
        screen.m_88315_(graphics, 0, 0, 0f);
        // The label sits at (20, 20), so at least one pixel in x 20..31, y 20..29 must be opaque
        // white.
        assertTrue(IntStream.range(20, 32).anyMatch(x -> IntStream.range(20, 30).anyMatch(y -> graphics.getImage().getRGB(x, y) == 0xFFFFFFFF)));

        List<String> out = TestHost.input(host, "!click 30 50");
        assertTrue(TestHost.has(out, "[Player] clicked stay by Player"), out.toString());
        assertTrue(host.minecraft.f_91080_ == screen);

        out = TestHost.input(host, "!click 130 50");
        // Gui.close() runs inside the click callback, and the screen is checked as cleared only
        // after this further tick.
        host.tick();
        assertTrue(TestHost.has(out, "[Player] closing ok"), out.toString());
        assertNull(host.minecraft.f_91080_);
        assertFalse(ScriptManager.activeGuis.containsKey(host.player.m_20148_()));

        // A click still in flight from the screen that just closed reaches a server with no GUI open.
        int from = host.output.size();
        // The closed screen object is clicked directly at the 'stay' spot; the player's Gui is
        // already gone, so 'clicked' must not be printed.
        screen.m_6375_(30, 50, 0);
        host.tick();
        assertFalse(TestHost.has(TestHost.printed(host, from), "clicked"));
    }
}
