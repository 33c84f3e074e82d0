/*
 * Runs small scripts through the run-script command, each required to report success, and checks
 * the script objects through the chat, sound and inventory lines the host prints. One host is
 * shared by every test, so players who joined stay online in later tests. Some checks need later
 * input or ticks: the chat answer, delayed callbacks, tick events and key binds.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The script objects (Player, World, Time, Server, Item, Sound, Java, Import, pos, Event, Async, KeyBind), run by the command. */
class ScriptObjectsTest {
    static Main host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
    }

    static List<String> run(String name, String code) throws Exception {
        return TestHost.runScript(host, name, code);
    }

    @Test
    void playerMovesTalksAndGetsItsNextChatLine() throws Exception {
        List<String> out = run("player", "Player.teleport(3, 70, 4);"
                + "Player.sendMessage(Player.getName() + ' at ' + Player.getPos());"
                + "Player.input('Your name?', function(a) { Player.sendMessage('answer ' + a); });");
        // getPos reports the teleported position as doubles; the input callback waits for the next
        // chat line.
        assertTrue(out.contains("[Player] Player at (3.0, 70.0, 4.0)"), out.toString());
        out = TestHost.input(host, "Steve");
        assertTrue(out.contains("[Player] answer Steve"), out.toString());
        out = TestHost.input(host, "again");
        // 'Steve' used up the answer callback, so a second chat line gets no answer.
        assertFalse(TestHost.has(out, "answer"), out.toString());
    }

    @Test
    void worldSetsGetsAndExplodesBlocks() throws Exception {
        List<String> out = run("world", "World.setBlock(5, 64, 5, 'minecraft:stone');"
                + "var a = World.getBlock(5, 64, 5) + ' ' + World.getBlock(5, 64, 5, 'minecraft:stone');"
                + "World.setBlock(5, 64, 5, 'minecraft:no_such_block'); var b = World.getBlock(5, 64, 5);"
                + "World.setBlock(7, 64, 5, 'minecraft:stone'); World.spawnExplosion(7, 64, 5, 2);"
                + "Player.sendMessage(a + ' ' + b + ' ' + World.getBlock(7, 64, 5));");
        // Expected: stone, true from the id check, stone again because the unknown id left the
        // block unchanged, and air where the power-2 explosion hit.
        assertTrue(out.contains("[Player] minecraft:stone true minecraft:stone minecraft:air"), out.toString());
    }

    @Test
    void timeIsSetFrozenResumedAndWaited() throws Exception {
        ServerLevel level = host.player.m_284548_();
        run("freeze", "Time.setTime(6000); Time.freezeTime();");
        host.tick(5);
        // The freeze script ran in its own tick with time stopped, and five further ticks still
        // leave 6000.
        assertEquals(6000, level.m_46468_());
        assertFalse(level.m_46469_().m_46207_(GameRules.f_46140_));
        long start = System.nanoTime();
        run("resume", "Time.freezeResume(); Time.wait(0.2);");
        assertTrue(System.nanoTime() - start >= 200_000_000L);
        host.tick(5);
        // The resume run's tick plus five more advance the time by 6, from 6000 to 6006;
        // Time.wait(0.2) above held that run for at least 200 ms.
        assertEquals(6006, level.m_46468_());
    }

    @Test
    void serverReportsPlayersRunsCommandsAndBroadcasts() throws Exception {
        host.join("Eve");
        String online = host.server.m_6846_().m_11314_().stream().map(p -> p.m_36316_().getName()).toList().toString();
        long ticks = host.server.m_129921_();
        List<String> out = run("server", "Player.sendMessage(Server.getPlayerCount() + ' ' + Server.getMaxPlayers() + ' '"
                + " + Server.getOnlinePlayer() + ' ' + Server.getPlayerByName('Eve').getName() + ' ' + Server.getPlayerByName('Zed')"
                + " + ' ' + Server.getTicks() + ' ' + (Server.getRandomPlayer() != null));"
                + "Server.executeCommand('prochercengine list-running'); Server.broadcast('hello all');");
        int count = host.server.m_6846_().m_11314_().size();
        // Server.getTicks() must equal the count read before the run, the maximum must be 20, and
        // the unknown name Zed must give null.
        assertTrue(out.contains("[Player] " + count + " 20 " + online + " Eve null " + ticks + " true"), out.toString());
        assertTrue(out.contains("[Server] §7 - §eserver §7(1 игрок(ов))"), out.toString());
        // The broadcast reaches both the player and Eve.
        assertTrue(out.contains("[Player] hello all") && out.contains("[Eve] hello all"), out.toString());
    }

    @Test
    void itemsAreSharedByNameGivenDroppedWhenFullAndSpawned() throws Exception {
        List<String> out = run("item", "var a = Item.create('My Sword!', 'm', 'd', 'a'); var b = Item.create('my sword?', 'x', 'y', 'z', 't');"
                + "Player.sendMessage('same ' + (a.getItem() === b.getItem()) + ' ' + b.getModelPath() + ' ' + a.getTexturePath());"
                + "Player.sendMessage('cyrillic ' + (Item.create('Меч', 'm', 'd', 'a').getItem() === Item.create('Щит', 'm', 'd', 'a').getItem()));"
                + "a.give(Player); a.spawn(pos(2, 65, 2));");
        // Names differing only in case and punctuation share one item, which keeps a's model path
        // m yet reports b's texture path t; two Cyrillic names must give different items.
        assertTrue(out.contains("[Player] same true m t") && out.contains("[Player] cyrillic false"), out.toString());
        out = TestHost.input(host, "!look");
        assertTrue(out.contains("[Look] slot 0: 1 scriptitem"), out.toString());
        assertTrue(TestHost.has(out, "minecraft:item at 2.00 65.00 2.00"), out.toString());

        // The sword holds slot 0, so 35 cameras fill slots 1 to 35 and leave no free slot.
        for (int i = 1; i < 36; i++) host.input("!give prochercengine:camera");
        run("full", "Item.create('Spare', 'm', 'd', 'a').give('Player'); Item.create('Spare', 'm', 'd', 'a').give('Nobody');");
        List<String> look = TestHost.input(host, "!look");
        // Two item entities: the sword spawned at (2, 65, 2) and the Spare dropped for the full
        // player; giving to Nobody adds none.
        assertEquals(2, look.stream().filter(l -> l.contains("minecraft:item")).count(), look.toString());
        assertFalse(TestHost.has(look, "slot 36"), look.toString());
    }

    @Test
    void soundsReachTheClient() throws Exception {
        List<String> out = run("sound", "Player.teleport(1, 64, 1); Sound.playForPlayer(Player, 'minecraft:block.note_block.bell');"
                + "Sound.playAt(pos(1, 2, 3), 'bell', 0.5, 2); Sound.playAll('bell');"
                + "Sound.stopForPlayer(Player, 'bell'); Sound.stopAllForPlayer(Player);");
        // Ids without a namespace gain prochercengine:; playAt uses the master category with the
        // given volume and pitch, while the player and playAll sounds play at the player's spot
        // (1, 64, 1) with volume and pitch 1.
        assertEquals(List.of("[Sound] play minecraft:block.note_block.bell (player) at 1.0, 64.0, 1.0 volume 1.0 pitch 1.0",
                "[Sound] play prochercengine:bell (master) at 1.0, 2.0, 3.0 volume 0.5 pitch 2.0",
                "[Sound] play prochercengine:bell (player) at 1.0, 64.0, 1.0 volume 1.0 pitch 1.0",
                "[Sound] stop prochercengine:bell", "[Sound] stop all sounds"),
                out.stream().filter(l -> l.startsWith("[Sound]")).toList());
    }

    @Test
    void javaPosAndNestedImportsWorkAndAMissingImportIsReported() throws Exception {
        TestHost.script(host, "inner", "exports.dbl = function(x) { return x * 2; };");
        TestHost.script(host, "util", "var inner = Import('inner'); exports.twice = function(x) { return inner.dbl(x); };");
        // Java.type resolves the short name BlockPos and Java(...) a full class name;
        // Import('util') loads inner in turn, so twice(21) gives 42.
        List<String> out = run("imports", "var BP = Java.type('BlockPos'); var list = new (Java('java.util.ArrayList'))();"
                + "list.add(new BP(1, 2, 3)); Player.sendMessage(list + ' ' + pos(1, 2, 3) + ' ' + Import('util').twice(21));"
                + "Import('missing');");
        assertTrue(out.contains("[Player] [BlockPos{x=1, y=2, z=3}] (1.0, 2.0, 3.0) 42"), out.toString());
        // The missing import is reported in chat and the script still finishes, since run requires
        // its success line.
        assertTrue(out.contains("[Player] §c[Import] Скрипт не найден: missing.pec"), out.toString());
    }

    @Test
    void eventCallbacksRunOnPlayerActionsAndTicks() throws Exception {
        ServerPlayer dan = host.join("Dan");
        // Each callback answers through e.player; the damage callback prints only amounts under
        // 100.
        run("events", "var say = function(e, t) { e.player.sendMessage(t); }; var ticks = 0;"
                + "Event.onDeath(function(e) { say(e, 'died'); });"
                + "Event.onDamage(function(e) { if (e.amount < 100) say(e, 'hurt ' + e.amount); });"
                + "Event.onAttack(function(e) { say(e, 'attacked ' + e.target.m_7755_().getString()); });"
                + "Event.onInteract(function(e) { say(e, 'interacted'); });"
                + "Event.onChat(function(e) { say(e, 'chat ' + e.message); });"
                + "Event.onTick(function(e) { if (++ticks == 3) Player.sendMessage('tick 3'); });");
        assertTrue(TestHost.has(TestHost.input(host, "!hurt 2"), "[Player] hurt 2"));
        assertTrue(TestHost.has(TestHost.input(host, "!attack " + dan.m_19879_()), "[Player] attacked Dan"));
        assertTrue(TestHost.has(TestHost.input(host, "!rightclick 0 63 0"), "[Player] interacted"));
        assertTrue(TestHost.has(TestHost.input(host, "!kill"), "[Player] died"));
        List<String> out = TestHost.input(host, "hi there");
        assertTrue(out.contains("[Player] chat hi there"), out.toString());
        // The tick counter grows over every tick since the run, so the line is sought in all
        // output, not one input's lines.
        assertTrue(TestHost.has(host.output, "[Player] tick 3"));
    }

    @Test
    void asyncRunsInTheBackgroundAndDelaysOnTheServerThread() throws Exception {
        List<String> out = run("async", "var name = function() { return java.lang.Thread.currentThread().getName(); };"
                + "Async.run(function() { Player.sendMessage('run on ' + name()); });"
                + "Async.delay(1, function() { Player.sendMessage('delay on ' + name()); });");
        // Polls up to 100 times at 20 ms for the background callback.
        for (int i = 0; i < 100 && !TestHost.has(host.output, "run on"); i++) Thread.sleep(20);
        assertTrue(TestHost.has(host.output, "[Player] run on Script-Async"));
        assertFalse(TestHost.has(out, "delay on"));
        host.tick(20);
        // Delayed callbacks run on the thread that ticks the host, here the test thread.
        assertTrue(TestHost.has(host.output, "[Player] delay on " + Thread.currentThread().getName()));
    }

    @Test
    void keyBindRunsOnceAndAnUnknownKeyDoesNotCrash() throws Exception {
        // Sets the prochercengine logger to WARN so the unknown-key warning reaches the output
        // checked below.
        Configurator.setLevel("prochercengine", Level.WARN);
        List<String> out = run("keys", "KeyBind.keybind('NOPE', function() {}); KeyBind.keybind('G', function() { Player.sendMessage('G pressed'); });");
        assertTrue(TestHost.has(out, "Unknown key name, using default: NOPE"), out.toString());
        assertTrue(TestHost.input(host, "!key G").contains("[Player] G pressed"));
        out = TestHost.input(host, "!key G");
        // A bind fires once: the second press prints the notice that G is no longer active
        // instead.
        assertFalse(TestHost.has(out, "G pressed"), out.toString());
        assertTrue(out.contains("[Player] §7[KeyBind] Клавиша G больше не активна"), out.toString());
    }
}
