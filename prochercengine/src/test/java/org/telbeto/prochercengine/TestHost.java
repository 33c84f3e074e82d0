package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

/** Starts the host launcher in-process on a temporary folder; tests tick it by hand. */
final class TestHost {
    private TestHost() {
    }

    static Main start() throws Exception {
        Main host = new Main(Files.createTempDirectory("prochercengine-host"));
        host.start();
        return host;
    }

    static Path script(Main host, String name, String code) throws Exception {
        Path file = host.runDir.resolve("config/ProchercEngine/scripts").resolve(name + ".pec");
        Files.writeString(file, code);
        return file;
    }

    /** Runs the code as a script by the command; checks it finished and returns what was printed. */
    static List<String> runScript(Main host, String name, String code) throws Exception {
        script(host, name, code);
        List<String> out = input(host, "/prochercengine run-script " + name);
        assertTrue(has(out, "Скрипт '" + name + "' успешно выполнен."), out.toString());
        return out;
    }

    /** Runs one line of player input and one tick; returns what was printed meanwhile. */
    static List<String> input(Main host, String line) {
        int from = host.output.size();
        host.input(line);
        host.tick();
        return printed(host, from);
    }

    static List<String> printed(Main host, int from) {
        synchronized (host.output) {
            return new ArrayList<>(host.output.subList(from, host.output.size()));
        }
    }

    static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }
}
