/*
 * Checks triggers end to end: the Insert-key editor writes triggers.json, scripts bound per
 * TriggerType run when the host performs the matching action, and TriggerConfig reads the file
 * back. Eight scripts, each printing 'ran' and its name, are written once; before each test the
 * file is deleted and TriggerConfig reloaded, so every test starts with no triggers.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.trigger.TriggerConfig;
import org.telbeto.prochercengine.trigger.TriggerEditorScreen;
import org.telbeto.prochercengine.trigger.TriggerType;

/** The trigger editor (Insert), triggers.json, and bound scripts running on their Forge events. */
class TriggersTest {
    static Main host;
    static Path config;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
        config = host.runDir.resolve("config/ProchercEngine/triggers.json");
        for (String name : List.of("alpha", "beta", "gamma", "delta", "onRespawn", "onBlockInteract", "onInteractEntity", "onClickAirLeft"))
            TestHost.script(host, name, "Player.sendMessage('ran " + name + "');");
    }

    @BeforeEach
    void noTriggers() throws Exception {
        Files.deleteIfExists(config);
        TriggerConfig.reload();
    }

    @Test
    void editorSavesScriptsAndBlockFiltersAndShowsThemAgain() throws Exception {
        TestHost.input(host, "!key INSERT");
        assertInstanceOf(TriggerEditorScreen.class, Minecraft.m_91087_().f_91080_);
        // The block triggers sit below the window: scroll the list, pick "break", add a script found by search
        // after scrolling the script list.
        for (String line : List.of("!scroll 100 100 -60", "!click 40 140", "!click 280 95", "!click 200 50",
                "!click 300 95", "!scroll 300 120 -5", "!type be", "!click 300 112", "!click 300 140", "!type minecraft:stone",
                "!click 40 164", "!click 300 140", "!type minecraft:dirt", "!click 290 220"))
            TestHost.input(host, line);
        String saved = Files.readString(config);
        // Compared as parsed JSON, so key order and spacing do not matter.
        assertEquals(JsonParser.parseString("{\"onBlockBreak\":[\"beta\"],\"_blockBreakFilter\":\"minecraft:stone\","
                + "\"_blockPlaceFilter\":\"minecraft:dirt\"}"), JsonParser.parseString(saved));

        // Reopened, the editor holds what was saved: saving again at once writes the same file.
        TestHost.input(host, "!key ESCAPE");
        TestHost.input(host, "!key INSERT");
        TestHost.input(host, "!click 290 220");
        // Compared as raw text, so saving the reopened editor must reproduce the file exactly.
        assertEquals(saved, Files.readString(config));
        TestHost.input(host, "!key ESCAPE");

        // A command action on "death" is saved beside the scripts and is there again on reopening.
        for (String line : List.of("!key INSERT", "!click 40 70", "!click 280 95", "!click 200 75", "!key CTRL+A",
                "!type /say hi", "!key ENTER", "!click 290 220", "!key ESCAPE", "!key INSERT", "!click 290 220", "!key ESCAPE"))
            TestHost.input(host, line);
        assertEquals("[\"/say hi\"]", JsonParser.parseString(Files.readString(config)).getAsJsonObject().get("onDeath.commands").toString());
    }

    @Test
    void boundScriptsRunOnTheirEvents() {
        TriggerConfig cfg = TriggerConfig.get();
        for (TriggerType t : List.of(TriggerType.ON_RESPAWN, TriggerType.ON_BLOCK_INTERACT, TriggerType.ON_INTERACT_ENTITY,
                TriggerType.ON_CLICK_AIR_LEFT))
            cfg.setScripts(t, List.of(t.key));

        assertTrue(TestHost.has(TestHost.input(host, "!kill"), "[Player] ran onRespawn"));
        List<String> out = TestHost.input(host, "!rightclick 0 64 0");
        // Forge posts the click for each hand; the trigger runs once.
        assertEquals(1, out.stream().filter(l -> l.contains("[Player] ran onBlockInteract")).count(), out.toString());
        // A block click must not also fire the entity-interaction trigger.
        assertFalse(TestHost.has(out, "ran onInteractEntity"), out.toString());

        // Forge posts clicks on air on the client only; the packet carries them to the server.
        int from = host.output.size();
        // Posted straight to the Forge bus with the client player; one tick then lets the server
        // run the bound script.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(Minecraft.m_91087_().f_91074_));
        host.tick();
        assertTrue(TestHost.has(TestHost.printed(host, from), "[Player] ran onClickAirLeft"));
    }

    @Test
    void blockFilterPassesTheNamedBlockOrAnyWhenBlank() {
        TriggerConfig cfg = TriggerConfig.get();
        cfg.setScripts(TriggerType.ON_BLOCK_BREAK, List.of("alpha"));
        cfg.setScripts(TriggerType.ON_BLOCK_PLACE, List.of("beta"));
        cfg.setBlockBreakFilter("minecraft:stone");
        cfg.setBlockPlaceFilter("minecraft:dirt");

        // Stone fails the dirt place filter, so beta stays silent, while breaking that stone
        // passes the stone break filter.
        assertFalse(TestHost.has(TestHost.input(host, "!place 0 70 0 minecraft:stone"), "ran beta"));
        assertTrue(TestHost.has(TestHost.input(host, "!break 0 70 0"), "[Player] ran alpha"));
        assertTrue(TestHost.has(TestHost.input(host, "!place 1 70 0 minecraft:dirt"), "[Player] ran beta"));
        assertFalse(TestHost.has(TestHost.input(host, "!break 1 70 0"), "ran alpha"));

        // A null break filter lets any block through; the dirt is placed again because it was just
        // broken.
        cfg.setBlockBreakFilter(null);
        TestHost.input(host, "!place 1 70 0 minecraft:dirt");
        assertTrue(TestHost.has(TestHost.input(host, "!break 1 70 0"), "[Player] ran alpha"));
    }

    @Test
    void configLoadsListsAndFiltersAndKeepsWhatWasReadBeforeAFault() throws Exception {
        assertTrue(TriggerConfig.get().getScripts(TriggerType.ON_DEATH).isEmpty());
        // With no file, the filter reads as an empty string, not null.
        assertEquals("", TriggerConfig.get().getBlockBreakFilter());

        Files.writeString(config, "{\"onDeath\":[\"a\",\"b\"],\"note\":5,\"_blockPlaceFilter\":\"minecraft:sand\","
                + "\"onChat\":[{}],\"onJump\":[\"c\"]}");
        TriggerConfig.reload();
        TriggerConfig cfg = TriggerConfig.get();
        assertEquals(List.of("a", "b"), cfg.getScripts(TriggerType.ON_DEATH));
        assertEquals("minecraft:sand", cfg.getBlockPlaceFilter());
        assertFalse(cfg.hasAnyTrigger(TriggerType.ON_CHAT));
        assertFalse(cfg.hasAnyTrigger(TriggerType.ON_JUMP));

        Files.writeString(config, "not json");
        TriggerConfig.reload();
        // Text that is not JSON leaves no triggers, so the earlier onDeath list is gone as well.
        assertFalse(TriggerConfig.get().hasAnyTrigger(TriggerType.ON_DEATH));
    }
}
