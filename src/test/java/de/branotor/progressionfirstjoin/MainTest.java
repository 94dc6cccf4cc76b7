/*
 * Runs the plugin end to end through org.bukkit.Server. Before each test, a new server captures
 * its output and enables the plugin from the test class path with a fresh temporary plugins
 * folder. Each test then feeds console lines and compares the printed output. The checks cover the
 * first-join teleport and greeting, the joined store surviving stop and restart, setting spawn by
 * command, permission and argument errors, config and store reload, tab completion and void
 * rescue.
 */
package de.branotor.progressionfirstjoin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir Path plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // The constructor also points Bukkit at this server, so each start replaces the previous
        // one.
        server = new Server(new PrintStream(out, true, UTF_8));
        server.enable(getClass().getClassLoader(), plugins.toFile());
    }

    /**
     * Resetting first makes the result hold only this line's output, including the tasks the
     * server runs right after it.
     */
    private String run(String line) {
        out.reset();
        server.line(line);
        return out.toString(UTF_8);
    }

    private Path file(String name) { return plugins.resolve("ProgressionFirstJoin/" + name); }

    /**
     * from must occur verbatim in the written config.yml; the reload command then makes the plugin
     * read the new text.
     */
    private void editConfig(String from, String to) throws Exception {
        Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace(from, to));
        assertEquals("\u00a7aProgressionFirstJoin neu geladen.\n", run("pfj reload"));
    }

    @Test
    void enableWritesConfigAndLogsMissingServicesAndStopSavesStore() throws Exception {
        assertEquals("[WARNING] [ProgressionFirstJoin] ProgressionAPI: Services not found (ItemIdentityService/CustomItemService).\n"
                + "[INFO] [ProgressionFirstJoin] ProgressionFirstJoin enabled.\n", out.toString(UTF_8));
        run("stop");
        assertTrue(Files.exists(file("joined.txt")));
    }

    @Test
    void firstJoinTeleportsAndGreetsOnceEver() throws Exception {
        assertEquals("Alex -> world 0.5 100.0 0.5\n[Alex] \u00a7aWillkommen!\n", run("join Alex"));
        run("quit Alex");
        assertEquals("", run("join Alex"));
        run("stop");
        // A restart creates a fresh player record whose hasPlayedBefore is false, so only the
        // saved joined.txt keeps Alex from a second greeting.
        start();
        assertEquals("", run("join Alex"));
        editConfig("enabled: true\n  use", "enabled: false\n  use");
        assertEquals("", run("join Bob"));
    }

    @Test
    void setSpawnFromConsoleAndOppedPlayerIsKeptInConfig() throws Exception {
        assertTrue(run("pfj set spawn 1 70 2").contains("Spawn gesetzt: \u00a7fworld 1.0 70.0 2.0"));
        assertTrue(run("join Alex").startsWith("Alex -> world 1.0 70.0 2.0\n"));
        run("op Alex");
        run("move Alex 3 64 3 world_nether");
        // Alex stands in world_nether, and the later join shows that the stored spawn takes the
        // sender's world rather than the overworld named in the command.
        run("as Alex pfj set overworld spawn 5 60 5");
        run("stop");
        start();
        assertTrue(run("join Bob").startsWith("Bob -> world_nether 5.0 60.0 5.0\n"));
    }

    @Test
    void setSpawnRejectsNonOpsBadCoordinatesAndMissingOnes() {
        run("join Alex");
        assertEquals("[Alex] \u00a7cKeine Rechte.\n", run("as Alex pfj set spawn 9 9 9"));
        assertEquals("\u00a7cKoordinaten müssen Zahlen sein (keine ~).\n", run("pfj set spawn ~ 9 9"));
        assertEquals("\u00a7cBitte: /pfj set [overworld] spawn <x> <y> <z>\n", run("pfj set overworld spawn 9 9"));
        assertTrue(run("join Bob").startsWith("Bob -> world 0.5 100.0 0.5\n"));
    }

    @Test
    void reloadReadsEditedConfigAndStore() throws Exception {
        // Builds Bob's id the same way the server's players derive theirs, so after the reload
        // below Bob counts as already joined.
        Files.writeString(file("joined.txt"), UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(UTF_8)).toString());
        editConfig("y: 100.0", "y: 80.0");
        assertTrue(run("join Alex").startsWith("Alex -> world 0.5 80.0 0.5\n"));
        assertEquals("", run("join Bob"));
    }

    @Test
    void tabCompletesForAdminsOnly() {
        run("join Alex");
        assertEquals("[]\n", run("tab Alex pfj "));
        run("op Alex");
        // An upper-case R still completes to reload.
        assertEquals("[reload]\n", run("tab Alex pfj R"));
        assertEquals("[overworld, spawn]\n", run("tab Alex pfj set "));
        assertEquals("[spawn]\n", run("tab Alex pfj set overworld "));
        // The suggestion is the configured spawn y; the next line suggests the default spawn z of
        // 0.5 the same way.
        assertEquals("[100.0]\n", run("tab Alex pfj set overworld spawn 1 "));
        assertEquals("[0.5]\n", run("tab Alex pfj set spawn 1 2 "));
        assertEquals("[]\n", run("tab console pfj set spawn "));
    }

    @Test
    void voidRescueBelowThresholdInOverworldWithCooldown() throws Exception {
        run("join Alex");
        assertEquals("", run("move Alex 0 -80 0 world_nether"));
        // -73 is not rescued but -74 is, so the default threshold lies between them; the nether
        // move above is ignored.
        assertEquals("", run("move Alex 0 -73 0 world"));
        assertEquals("Alex -> world 0.5 100.0 0.5\n[Alex] \u00a7eVoid gerettet -> zurück zum Spawn.\n", run("move Alex 0 -74 0"));
        assertEquals("", run("move Alex 0 -80 0"));
        // Empty output means the void damage was cancelled while the cooldown still blocked a
        // second teleport.
        assertEquals("", run("damage Alex VOID"));
        assertEquals("Alex takes FALL damage\n", run("damage Alex FALL"));
        editConfig("cooldown_ms: 1500", "cooldown_ms: 0");
        assertTrue(run("damage Alex VOID").startsWith("Alex -> world 0.5 100.0 0.5\n"));
    }
}
