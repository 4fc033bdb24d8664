/*
 * Loads the compiled plugin through StandInServer in a temporary folder and reads back the console
 * and player lines it prints. The tests check that config.yml is written once and that edits
 * survive a restart. They also check that join messages follow the highest msgN node, that
 * quitting prints nothing, and that /helloinjoin answers players with creator lines but turns the
 * console away.
 */
package ru.selnemex.HelloInJoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

class MainTest {
	@TempDir
	File folder;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private StandInServer server;
	private Path config;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		server.load(new File("target/classes"));
		config = folder.toPath().resolve("plugins/HelloInJoin/config.yml");
	}

	private List<String> lines() {
		return bytes.toString(StandardCharsets.UTF_8).lines().toList();
	}

	@Test
	void enableWritesConfigOnceAndDisableKeepsEdits() throws Exception {
		assertTrue(lines().contains("§cHelloInJoin by ExampleDev has been Enabled!"));
		// Confirms the default config was copied, including the highest message node.
		assertTrue(Files.readString(config).contains("MSG10: helloinjoin.msg10"));
		server.run("join Ann");
		Files.writeString(config, "# edited\nMESSAGES: {MSG1: Hi}\n");
		server.stop();
		assertTrue(lines().contains("§cHelloInJoin by ExampleDev has been Disabled!"));

		// A new server over the same folder and buffer; saveDefaultConfig must leave the existing
		// edited file alone.
		start();
		server.stop();
		assertEquals("# edited\nMESSAGES: {MSG1: Hi}\n", Files.readString(config));
	}

	@Test
	void joinMessageFollowsHighestNodeAndOperatorGetsTheLast() {
		server.run("join Ann");
		server.run("join Bob helloinjoin.msg2 helloinjoin.msg7");
		server.run("join Cid op");
		// Skips the four enable lines and drops the "[Name] " copies that each broadcast sends to
		// online players.
		List<String> console = lines().stream().skip(4).filter(line -> !line.startsWith("[")).toList();
		// An operator passes every node check, and the expected "Join message 10" is the highest
		// of them.
		assertEquals(List.of("Ann joined the game", "§aJoin message 7", "§aJoin message 10"), console);
	}

	@Test
	void quitMessageIsHidden() {
		server.run("join Ann");
		server.run("join Cid op");
		List<String> before = lines();
		server.run("quit Ann");
		server.run("quit Cid");
		// Comparing the whole output shows nothing was printed at all: the server's announce skips
		// a null quit message.
		assertEquals(before, lines());
	}

	@Test
	void creatorLinesGoToPlayersOnly() {
		server.run("join Ann");
		server.run("Ann /helloinjoin");
		server.run("/helloinjoin");
		String rule = "[Ann] §7-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-";
		// Four enable lines plus Ann's join (one console line and one "[Ann]" copy) come to six
		// lines skipped. The console reply has no prefix because the console prints bare text.
		assertEquals(List.of(rule, "[Ann] §aPlugin creator: ExampleDev", "[Ann] §aPlease rate this plugin on SpigotMC!",
				rule, "Only players can use this command!"), lines().subList(6, lines().size()));
	}
}
