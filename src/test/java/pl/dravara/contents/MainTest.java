/*
 * Each test deletes config.yml, then starts the server's main with player specs, feeds command
 * lines through a replaced System.in and captures System.out. It checks the printed lines and the
 * config.yml the plugin saves. A spec "name:perm" grants that permission, and "op" grants every
 * permission. Printed text is compared with the § colour codes removed, so expected strings hold
 * plain text.
 */
package pl.dravara.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plugin through the stand-in server's main, as players typing commands.
 */
public class MainTest
{

	/**
	 * Relative to the working directory, like the data folder Server.main passes to init, so it
	 * names the file the plugin saves when plugin.yml's name is DravaRa.
	 */
	private static final File CONFIG = new File("plugins/DravaRa/config.yml");

	@Before
	public void freshServer() {
		// Without this, a prefix or report saved by one test would be read back by the next, since
		// getConfig loads the existing file first; a missing file just makes delete return false.
		CONFIG.delete();
	}

	/** Starts the server with these players, types the input's lines, and returns what was printed, colour codes left out. */
	private static String run(InputStream input, String... players) throws Exception {
		// Kept so the real console can be restored once main returns.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Server.main wraps System.in in a fresh reader on each call, so swapping it here is
		// enough to feed each run its own lines.
		System.setIn(input);
		// UTF-8 on both write and read keeps the § sign intact, so the regex on the return line
		// can find and strip it.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Returns only after stdin is exhausted and onDisable has run, so the capture holds
			// enable, every command and disable.
			Server.main(players);
		} finally {
			// In finally, so the runner's own output goes to the real console even when main
			// throws.
			System.setOut(out);
		}
		// A § and the code letter after it are dropped, e.g. "§e[DravaRa]" becomes "[DravaRa]".
		return printed.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	private static String run(String input, String... players) throws Exception {
		return run(new ByteArrayInputStream(input.getBytes("UTF-8")), players);
	}

	/**
	 * Throws if the plugin never saved the file.
	 */
	private static String config() throws IOException {
		return new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8");
	}

	@Test
	public void enableWritesDefaultsAndGreets() throws Exception {
		// Empty input means enable, then disable. Only admin holds dravara.enabling, so alice must
		// see nothing.
		String out = run("", "admin:dravara.enabling", "alice");
		assertTrue(out.contains("[admin] [DravaRa] Running pre-enable tasks...\n"));
		assertTrue(out.contains("[CONSOLE]    Player Reports was successfully enabled!"));
		assertTrue(out.contains("[admin] [DravaRa] Successfully finished all tasks!\n"));
		assertFalse(out.contains("[alice]"));
		// The prefix comes from the bundled defaults, copied in and saved on enable.
		assertTrue(config().contains("prefix: '&e[DravaRa]'"));
	}

	@Test
	public void disableSaysSo() throws Exception {
		String out = run("", "admin:dravara.enabling");
		// The console line comes before admin's, and nothing may follow admin's.
		assertTrue(out.endsWith("[CONSOLE] Disabling DravaRa\n[admin] [DravaRa] Disabling...\n"));
	}

	@Test
	public void reportIsSavedAndEveryStaffMemberTold() throws Exception {
		// admin is op and so holds every permission; mod holds only the receive permission; bob
		// holds none.
		String out = run("alice report bob griefing hard\n", "alice:dravara.report", "bob", "admin:op", "mod:dravara.reports.receive");
		assertTrue(out.contains("[alice] [DravaRa] Player `bob' was reported!\n"));
		for (String staff : new String[] {"admin", "mod"}) {
			assertTrue(out.contains("[" + staff + "] title [DravaRa] / A player has been reported! Check /reports!"));
			assertTrue(out.contains("[" + staff + "] [DravaRa] alice reported bob for griefing hard\n"));
		}
		// Two occurrences split the output into three pieces, so exactly one sound is played for
		// each of the two staff members.
		assertEquals(3, out.split("sound NOTE_PLING").length);
		assertFalse(out.contains("[alice] title"));
		assertFalse(out.contains("[bob] [DravaRa]"));
		// The reason is the remaining words joined by spaces, stored as a block mapping with
		// four-space nesting.
		assertTrue(config().contains("alice:\n    reported: bob\n    reason: griefing hard\n    reportedby: alice\n"));
	}

	@Test
	public void reportErrors() throws Exception {
		// Five lines in order: a missing reason, an offline target, bob without permission, a
		// valid report, and the console.
		String out = run("alice report bob\nalice report carol griefing\nbob report alice griefing\nalice report bob griefing\nCONSOLE report bob griefing\n", "alice:dravara.report", "bob");
		assertTrue(out.contains("[alice] [DravaRa] You must have two arguments! /report <player> <reason>\n"));
		assertTrue(out.contains("[alice] [DravaRa] Player `carol' is offline!\n"));
		// Server prints "/report" when onCommand returns false, which happens here because bob
		// lacks dravara.report.
		assertTrue(out.contains("[bob] /report\n"));
		// With no staff online the saved report still answers true: no usage line.
		assertFalse(out.contains("[alice] /report"));
		assertTrue(out.contains("[CONSOLE] [DravaRa] Only players can use this command.\n"));
	}

	@Test
	public void reportsListsEachReport() throws Exception {
		String out = run("admin reports\nalice report bob griefing\nalice report carol spam\nadmin reports\n", "admin:op", "alice:dravara.report", "bob", "carol");
		// alice's line follows the header directly, so the first listing, with no reports yet,
		// printed no entries.
		assertTrue(out.contains("[admin] [DravaRa] Reports List:\n[alice]"));
		// Reports come out in the order they were made.
		assertTrue(out.contains("[admin] [DravaRa] Reports List:\n[admin] Player Reported: bob\n[admin]    Reported By: alice\n[admin]    Reported For: griefing\n"
				+ "[admin] Player Reported: carol\n[admin]    Reported By: alice\n[admin]    Reported For: spam\n"));
	}

	@Test
	public void dravaraShowsInfo() throws Exception {
		String out = run("admin dravara\n", "admin:dravara.help");
		// The sound line comes before the header, so the sound is played before the text.
		assertTrue(out.contains("sound NOTE_PLING at world 0.0,64.0,0.0, volume 1.0, pitch 0.0\n[admin]  >>   [DravaRa]\n[admin]  * Author: ExampleDev\n[admin]  * Version: 1.0\n[admin] Type `/dravara help' for a list of commands.\n"));
	}

	@Test
	public void helpListsCommands() throws Exception {
		String out = run("admin dravara help\n", "admin:dravara.help");
		assertTrue(out.contains("sound NOTE_PLING at world 0.0,64.0,0.0, volume 1.0, pitch 0.0\n[admin] ---------< [DravaRa] >---------\n[admin] /report - Report a player for misconduct. \n"));
	}

	@Test
	public void reloadReadsConfigAgain() throws Exception {
		// Edits config.yml once the plugin is enabled, before the commands are read.
		InputStream input = new InputStream() {
			private InputStream lines;

			@Override
			public int read() throws IOException {
				// Runs once; later reads come from the same buffered lines.
				if (lines == null) {
					Files.write(CONFIG.toPath(), "settings:\n  prefix: '&a[New]'\n".getBytes("UTF-8"));
					lines = new ByteArrayInputStream("admin dravara reload\nadmin dravara\n".getBytes("UTF-8"));
				}
				return lines.read();
			}
		};
		String out = run(input, "admin:op");
		// The title's timing is (1,3,1) ticks. The sound is printed by the world at volume 6.0,
		// not by the player.
		assertTrue(out.contains("[admin] [DravaRa] Successfully reloaded reports.\n[admin] title [DravaRa] / The config has been reloaded. (1,3,1)\n[world] sound NOTE_PLING at world 0.0,64.0,0.0, volume 6.0, pitch 0.0\n"));
		assertTrue(out.contains("[admin]  >>   [New]\n"));
	}

	@Test
	public void prefixSetRemoveResetAreSaved() throws Exception {
		// The expected text ends in a space after [X], both in the confirmation and in the info
		// page read after the reload.
		String out = run("admin dravara prefix set &a[X]\nadmin dravara reload\nadmin dravara\n", "admin:op");
		assertTrue(out.contains("[admin] [DravaRa] Successfully changed prefix to: [X] \n"));
		assertTrue(out.contains("[admin]  >>   [X] \n"));
		// No config delete happens between these runs, so each run starts from the file the
		// previous one saved.
		run("admin dravara prefix remove\n", "admin:op");
		// remove keeps only the colour code, with no text.
		assertTrue(config().contains("prefix: '&e'\n"));
		run("admin dravara prefix reset\n", "admin:op");
		assertTrue(config().contains("prefix: '&e[DravaRa]'\n"));
	}

	@Test
	public void unknownPagesAndMissingPermissions() throws Exception {
		// The six commands are an unknown page, an unknown prefix action, a prefix with no action,
		// mod without the prefix permission, and bob without permission for dravara and for
		// reports.
		String out = run("admin dravara zzz\nadmin dravara prefix zzz\nadmin dravara prefix\nmod dravara prefix set x\nbob dravara\nbob reports\n", "admin:op", "mod:dravara.help", "bob");
		// Only the first unknown page is preceded by a bass sound; the second message follows with
		// no sound.
		assertTrue(out.contains("sound NOTE_BASS at world 0.0,64.0,0.0, volume 1.0, pitch 0.0\n[admin] [DravaRa] Page not found. Type /dravara for help.\n[admin] [DravaRa] Page not found. Type /dravara for help.\n"));
		// Usage lines alone show that mod and bob were refused, with no plugin message.
		assertTrue(out.contains("[admin] [DravaRa] You must have two arguments! /dravara prefix <set|remove|reset>\n[mod] /dravara\n[bob] /dravara\n[bob] /reports\n"));
	}

}
