/*
 * Tests the plug-in end to end by building the org.bukkit Server on a temporary folder, which
 * loads the class named in plugin.yml and enables it. Each line is typed as "<player> <text>", and
 * the assertions compare what reached System.out, a line each. The captured stream is swapped in
 * before each test and put back after it. The tests can share config.yml, since several Servers in
 * one test use the same folder.
 */
package dev.meltatec.hidemyserver.bukkit.main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in as the stand-in server loads it from plugin.yml, with players typing command lines. */
class HideMyServerTest {
	/**
	 * The denial text the tests expect when no custom message applies to a blocked command.
	 */
	private static final String DENY = "§cUnknown command. Type \"/help\" for help.";

	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so restoreOutput can put the real stream back; otherwise later tests would keep
	 * printing into this buffer.
	 */
	private final PrintStream console = System.out;

	@BeforeEach
	void captureOutput() {
		// Autoflush makes each println land in the buffer before type reads it.
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(console);
	}

	/** Types the lines on the server and returns what it printed, a line each. */
	private String type(Server server, String... lines) throws Exception {
		// Clearing the buffer makes each call return only the output of its own lines.
		out.reset();
		for (String line : lines) {
			server.type(line);
		}
		return out.toString("UTF-8");
	}

	private String type(String... lines) throws Exception {
		// A new Server each call, over the same folder, so a config.yml written or edited earlier
		// is read again.
		return type(new Server(dir), lines);
	}

	@Test
	void enableWritesDefaultConfigKeepsEditsAndDisableDropsPlugin() throws Exception {
		Path config = dir.toPath().resolve("plugins/HideMyServer/config.yml");
		Server server = new Server(dir);
		assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), Files.readAllBytes(config));
		server.stop();
		assertNull(Mainbukkit.getPlugin());

		byte[] edited = "config:\n  deny: '&aEdited'\n  blocked: [/hello]\n".getBytes(StandardCharsets.UTF_8);
		Files.write(config, edited);
		// This Server reads the edited file, whose values win over the defaults inside the
		// plug-in.
		assertEquals("[alice] §aEdited\n[alice] §aEdited\n", type("alice /op alice", "alice /hello"));
		// The file is left as it was, because saveDefaultConfig writes only when none exists.
		assertArrayEquals(edited, Files.readAllBytes(config));
	}

	@Test
	void listedCommandIsDeniedWithoutPermission() throws Exception {
		assertEquals("[alice] " + DENY + "\n[alice] " + DENY + "\n",
				type("alice /gamemode", "alice /minecraft:give alice diamond 64"));
	}

	@Test
	void customDenyMessageTakesPrecedence() throws Exception {
		assertEquals("[alice] §cPlugins are hidden.\n", type("alice /bukkit:plugins"));
	}

	@Test
	void permissionForTypedLabelLetsCommandThrough() throws Exception {
		assertEquals("bob issued server command: /minecraft:give bob diamond\n",
				type("bob +blocked.command./minecraft:give", "bob /minecraft:give bob diamond"));
	}

	@Test
	void configBlockedEntryIsDeniedUnlessPermittedAndOtherCommandsPass() throws Exception {
		assertEquals("[alice] " + DENY + "\nbob issued server command: /about\nalice issued server command: /hello\n",
				type("alice /about", "bob +blocked.command./about", "bob /about", "alice /hello"));
	}

	@Test
	void broadcastReachesEveryOnlinePlayer() throws Exception {
		Server server = new Server(dir);
		// Text without "/" or "+" only makes each player join, and nothing is printed; joins keep
		// insertion order, so alice is messaged before bob.
		type(server, "alice hi", "bob hi");
		Mainbukkit.bc("Restart");
		assertEquals("[alice] Restart\n[bob] Restart\n", out.toString("UTF-8"));
	}

	@Test
	void matchingIsByPrefixIgnoringCase() throws Exception {
		assertEquals("[alice] " + DENY + "\n[alice] " + DENY + "\n[alice] " + DENY + "\n",
				type("alice /gamemodes", "alice /GAMEMODE", "alice /ABOUT/x"));
	}

	@Test
	void permissionNodeIsTheTypedLabelForListedCommandsAndTheEntryForBlocked() throws Exception {
		// Player.hasPermission matches exactly, so "/GameMode" passing on the lowercase grant
		// means the check is expected to lowercase the typed label, while "/gamemodes" still needs
		// its own node.
		assertEquals("[bob] " + DENY + "\nbob issued server command: /GameMode\nbob issued server command: /aboutx now\n",
				type("bob +blocked.command./gamemode", "bob /gamemodes", "bob /GameMode", "bob +blocked.command./about", "bob /aboutx now"));
	}
}
