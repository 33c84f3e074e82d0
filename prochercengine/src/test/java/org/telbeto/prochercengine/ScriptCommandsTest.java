/*
 * Runs /prochercengine subcommands as the host's player and reads back output lines, which are
 * tagged in brackets with the player who received them. Scripts are written as .pec files into
 * config/ProchercEngine/scripts through TestHost.script. The tests cover the objects in scope for
 * run-script, script errors, the running-script registry through markScriptRunning, list-running
 * and stop-script, start-player for another joined player, the list subcommand, tab completion and
 * the operator check. All tests share one host, so scripts and joined players from one test remain
 * for the next.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /prochercengine commands, run as the player through the host launcher. */
class ScriptCommandsTest {
    /**
     * Started once; scripts and joined players persist across tests.
     */
    static Main host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
    }

    @Test
    void welcomeMessageOnLogin() {
        // The greeting was sent when the player logged in during start, so it is already in the
        // host's full output.
        assertTrue(TestHost.has(host.output, "[Player] §a§l    Рады, что вы используете движок ProchercEngine!"));
    }

    @Test
    void runScriptHasEveryObjectInScopeAndReportsSuccess() throws Exception {
        // Inside the non-strict filter callback this is the script's global object, so each of the
        // 17 names is looked up there; an empty missing list means every name is defined.
        TestHost.script(host, "scope", "var names = ['Player','World','Entity','Camera','Gui','Time','Event','Item',"
                + "'Server','Hitbox','Particle','Sound','Async','KeyBind','Java','Import','pos'];"
                + "var missing = names.filter(function(n) { return typeof this[n] === 'undefined'; });"
                + "Player.sendMessage('missing: [' + missing + '] ' + Player.getName());");
        List<String> out = TestHost.input(host, "/prochercengine run-script scope");
        assertTrue(TestHost.has(out, "[Player] missing: [] Player"), out.toString());
        // The success report comes in addition to the script's own message.
        assertTrue(TestHost.has(out, "Скрипт 'scope' успешно выполнен."), out.toString());
    }

    @Test
    void scriptErrorIsReported() throws Exception {
        TestHost.script(host, "broken", "undefinedThing.call();");
        List<String> out = TestHost.input(host, "/prochercengine run-script broken");
        // The script engine's own error text is passed through inside the report.
        assertTrue(TestHost.has(out, "Ошибка в скрипте: ReferenceError: \"undefinedThing\" is not defined."), out.toString());
    }

    @Test
    void missingScriptIsReportedWithItsPath() {
        List<String> out = TestHost.input(host, "/prochercengine run-script nothere");
        // The report gives the full resolved path under the run directory, with .pec appended to
        // the name.
        String path = host.runDir.resolve("config/ProchercEngine/scripts/nothere.pec").toString();
        assertTrue(TestHost.has(out, "Script not found: " + path), out.toString());
    }

    @Test
    void runningScriptIsRefusedThenListedAndStopped() throws Exception {
        TestHost.script(host, "busy", "Player.sendMessage('ran busy');");
        // busy is marked as running for this player's UUID without being run, so the next
        // run-script is refused.
        ScriptManager.markScriptRunning("busy", host.player.m_20148_());
        List<String> out = TestHost.input(host, "/prochercengine run-script busy");
        assertTrue(TestHost.has(out, "Скрипт 'busy' уже запущен для вас."), out.toString());
        assertTrue(!TestHost.has(out, "ran busy"));

        out = TestHost.input(host, "/prochercengine list-running");
        // The count is the number of players the script is marked as running for, here one.
        assertTrue(TestHost.has(out, "§7 - §ebusy §7(1 игрок(ов))"), out.toString());

        out = TestHost.input(host, "/prochercengine stop-script busy");
        assertTrue(TestHost.has(out, "Скрипт остановлен: busy (1 игрок(ов))"), out.toString());
        // The second stop finds nothing, because the first one removed the entry.
        out = TestHost.input(host, "/prochercengine stop-script busy");
        assertTrue(TestHost.has(out, "Скрипт 'busy' не запущен."), out.toString());
        // Once stopped, the same script runs normally and prints its message.
        out = TestHost.input(host, "/prochercengine run-script busy");
        assertTrue(TestHost.has(out, "ran busy"), out.toString());
    }

    @Test
    void startPlayerRunsForAnotherPlayerAndReportsAnUnknownOne() throws Exception {
        TestHost.script(host, "greet", "Player.sendMessage('hi ' + Player.getName());");
        // Bob joins as a second player, and his lines are tagged [Bob].
        host.input("!join Bob");
        List<String> out = TestHost.input(host, "/prochercengine start-player Bob greet");
        assertTrue(TestHost.has(out, "[Bob] hi Bob"), out.toString());
        // The confirmation goes to the sender, not to Bob.
        assertTrue(TestHost.has(out, "[Player] §a[ProchercEngine] Скрипт 'greet' запущен для игрока: Bob"), out.toString());

        out = TestHost.input(host, "/prochercengine start-player Zed greet");
        assertTrue(TestHost.has(out, "Игрок не найден: Zed"), out.toString());
    }

    @Test
    void listShowsScriptsOrSaysTheFolderHasNone() throws Exception {
        // Deletes every script left by earlier tests, so the first list sees an empty folder.
        var dir = host.runDir.resolve("config/ProchercEngine/scripts");
        try (var files = Files.list(dir)) {
            for (var f : files.toList()) Files.delete(f);
        }
        List<String> out = TestHost.input(host, "/prochercengine list");
        assertTrue(TestHost.has(out, "Нет .pec скриптов в папке " + dir), out.toString());

        TestHost.script(host, "b", "");
        TestHost.script(host, "a", "");
        out = TestHost.input(host, "/prochercengine list");
        // a is listed before b although b was written first, so names are sorted; the output is
        // exactly these two lines.
        assertEquals(List.of("[Player] §7 - §ea.pec", "[Player] §7 - §eb.pec"), out);
    }

    @Test
    void tabCompletionOffersScriptNamesAndPlayers() throws Exception {
        TestHost.script(host, "intro", "");
        host.input("!join Alice");
        // Asks Brigadier for suggestions directly, with no leading slash, as the player's command
        // source.
        CommandDispatcher<CommandSourceStack> dispatcher = host.server.m_129892_().m_82094_();
        CommandSourceStack source = host.player.m_20203_();

        List<String> scripts = dispatcher.getCompletionSuggestions(dispatcher.parse("prochercengine run-script in", source))
                .get().getList().stream().map(Suggestion::getText).toList();
        // Suggestions are narrowed by the typed prefix "in".
        assertEquals(List.of("intro"), scripts);
        List<String> players = dispatcher.getCompletionSuggestions(dispatcher.parse("prochercengine start-player A", source))
                .get().getList().stream().map(Suggestion::getText).toList();
        // Of the joined players, only Alice matches the prefix A.
        assertEquals(List.of("Alice"), players);
    }

    @Test
    void nonOperatorCannotUseTheCommand() throws Exception {
        TestHost.script(host, "op", "Player.sendMessage('op ran');");
        // join returns Carol's server player, and she has not been made an operator.
        ServerPlayer carol = host.join("Carol");
        int from = host.output.size();
        // A result of 0 together with the unknown-command message shows that the command is hidden
        // from her, not merely refused.
        int result = host.server.m_129892_().m_230957_(carol.m_20203_(), "/prochercengine run-script op");
        assertEquals(0, result);
        List<String> out = TestHost.printed(host, from);
        assertTrue(TestHost.has(out, "[Carol] Unknown or incomplete command"), out.toString());
        assertTrue(!TestHost.has(out, "op ran"));
    }
}
