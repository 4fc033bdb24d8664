/*
 * Drives the compiled plugin through StandInServer and checks what lands in one shared UTF-8
 * buffer, where console lines are printed bare and player lines carry a "[Name] " prefix. Each
 * test starts with a fresh server in a temporary folder, which loads and enables the plugin. The
 * tests check three things: config.yml is copied once and later edits survive a restart; join and
 * quit messages follow the highest numbered node, with operators getting a fixed line; and the
 * reload command answers only permitted senders.
 */
package ru.selnemex.HelloInJoin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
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
		// Autoflush pushes each println into the buffer, so lines() sees every message as soon as
		// run or stop returns.
		server = new StandInServer(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		// load reads plugin.yml and config.yml from this folder, so the plugin must be compiled
		// before the tests run.
		server.load(new File("target/classes"));
		// Matches the data folder that load builds from the plugin.yml name, so the tests read the
		// same file that saveDefaultConfig wrote.
		config = folder.toPath().resolve("plugins/HelloInJoin/config.yml");
	}

	private List<String> lines() {
		return bytes.toString(StandardCharsets.UTF_8).lines().toList();
	}

	/** What the console received after the enabled lines. */
	private List<String> console() {
		// Each broadcast prints once bare and once per online player, including the one who just
		// joined. With Ann online, "join Bob" gives three lines, and only the bare one is kept.
		return lines().stream().skip(4).filter(line -> !line.startsWith("[")).toList();
	}

	@Test
	void enableWritesConfigOnceAndDisableKeepsEdits() throws Exception {
		assertTrue(lines().contains("§cHelloInJoin by ExampleDev has been Enabled!"));
		assertTrue(Files.readString(config).contains("MSG15: helloinjoin.leave.15"));
		server.run("join Ann");
		// Replacing the whole file shows whether the plugin rewrites it on disable or on the next
		// enable.
		Files.writeString(config, "# edited\nErrorPermission: Nope\n");
		server.stop();
		assertTrue(lines().contains("§cHelloInJoin by ExampleDev has been Disabled!"));

		// Builds a second server over the same folder and buffer, so the next check covers both a
		// disable and a fresh enable.
		start();
		server.stop();
		assertEquals("# edited\nErrorPermission: Nope\n", Files.readString(config));
	}

	@Test
	void joinMessageFollowsHighestNodeThenOperator() {
		server.run("join Ann");
		server.run("join Bob helloinjoin.join.2 helloinjoin.join.7 helloinjoin.leave.9");
		server.run("join Cid op helloinjoin.join.15");
		// Ann has no nodes, so the server's default line passes through. Bob's leave.9 has no
		// effect on joining. Cid is an operator, which makes hasPermission true for every node.
		assertEquals(List.of("Ann joined the game", "§aJoin message 7", "§cAn operator joined"), console());
	}

	@Test
	void quitMessageFollowsHighestNodeThenOperator() {
		server.run("join Ann helloinjoin.join.1");
		server.run("join Bob helloinjoin.leave.2 helloinjoin.leave.7");
		server.run("join Cid op helloinjoin.leave.15");
		server.run("quit Ann");
		server.run("quit Bob");
		server.run("quit Cid");
		// Skips the three join lines, so only the quit lines are compared.
		assertEquals(List.of("Ann left the game", "§7Leave message 7", "§cAn operator left"), console().subList(3, 6));
	}

	@Test
	void reloadReadsConfigAgainOnlyForThoseAllowed() throws Exception {
		server.run("join Ann helloinjoin.join.1");
		// The trailing quote makes only message 1 change: in "Join message 10'" the "1" is
		// followed by "0", not a quote.
		Files.writeString(config, Files.readString(config).replace("Join message 1'", "Edited message 1'"));
		server.run("join Rex helloinjoin.reload");
		server.run("Ann /hijreload");
		server.run("Rex /hijreload");
		server.run("/hijreload");
		server.run("join Cid op");
		server.run("Cid /hijreload");
		server.run("join Eve helloinjoin.join.1");
		assertTrue(lines().contains("[Ann] §cYou do not have permission to do that!"));
		assertFalse(console().contains("§cYou do not have permission to do that!"));
		// Rex (with the node), the console and the operator Cid make three successful reloads;
		// Ann's attempt only sends her an error.
		assertEquals(3, Collections.frequency(console(), "§eThis server used HelloInJoin!"));
		// Eve joins after the reloads and sees the edited text, which shows the plugin read the
		// file again.
		assertEquals("§aEdited message 1", console().get(console().size() - 1));
	}
}
