/*
 * Runs one server until auto-save and stop write BF's folder, checks the written files line by
 * line, then starts a second console on the same folder and checks that claims, homes, banners, CC
 * points and settings come back. DIR is a relative path, so the files land under the working
 * directory the test runs in. The order matters: the auto-save check needs the interval set first,
 * the chunk and banner files are read only after the stop, and bf.ser is overwritten only once the
 * second server has stopped.
 */
package lunar.bf.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// What BF writes (auto-save and stop) and reads back on the next start on the same folder.
class PersistenceTest {
	
	static final File DIR = new File("plugins/BuildableFactions");
	
	static List<String> lines(File file) throws IOException{
		return Files.readAllLines(file.toPath());
	}
	
	@Test
	void dataIsSavedAndReadBackOnTheNextStart() throws IOException{
		Console c = Script.start();
		// a claim, a red home, a faction banner, a claim banner, unbreakable banners, auto-save every 0.002 hours (144 ticks)
		Script.run(c, "join Steve op", "Steve: /world add world", "Steve: /f create AB white Alpha", "wait 5", "console: /cc add 10 Steve",
				"Steve: /f claim", "Steve: /f home set h1", "Steve: /f home color red h1", "hold Steve BLUE_BANNER patterned", "Steve: /f banner",
				"hold Steve GREEN_BANNER", "place Steve 40 64 40", "wait 200", "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 31",
				"wait 5", "click Steve 13", "wait 5", "click Steve 35", "wait 5", "Steve: 1.002", "click Steve 14", "wait 5");
		// No Homes folder exists before the first auto-save, so the files checked below come from
		// that save.
		assertFalse(new File(DIR, "Homes").exists());
		String out = Script.run(c, "click Steve 13", "wait 140");
		assertTrue(out.contains("[Steve] [BF] Auto-save updated!"), out);
		assertFalse(out.contains("Auto-saving"), out);
		// With the interval at 144 ticks, the 140 ticks after the change end before a save and
		// these 5 more reach it.
		out = Script.run(c, "wait 5");
		assertTrue(out.contains("[log] [BF] Data saved!"), out);
		File[] factions = new File(DIR, "Homes").listFiles();
		assertEquals(1, factions.length);
		File[] homes = factions[0].listFiles();
		assertEquals(1, homes.length);
		String world = c.server().world("world").getUID().toString();
		// The home file holds the world UUID, the x, y and z where Steve stood, and the colour as
		// RGB: 16711680 is 0xFF0000, red.
		assertEquals(List.of(world, "0.5", "64.0", "0.5", "16711680"), lines(homes[0]));
		
		// anti-grief on, with blocks of Dan's in the wild it keeps no longer than the server runs
		Script.run(c, "join Dan", "Steve: /f panel", "click Steve 12", "wait 5", "click Steve 25", "wait 5", "place Dan 100 64 100 STONE", "place Dan 101 64 100 STONE");
		String steve = c.server().online("Steve").getUniqueId().toString();
		Script.run(c, "stop");
		assertTrue(new File(DIR, "bf.ser").exists());
		// The chunk file sits under Chunks, the world UUID, x 0 and z 0; its third line matches
		// the faction's folder name under Homes and its fourth Steve's UUID.
		assertEquals(List.of("true", "0", factions[0].getName(), steve), lines(new File(DIR, "Chunks/" + world + "/0/0.txt")));
		// The claim banner placed at 40 64 40 is saved as Banners/0.txt with its world UUID and
		// position.
		assertEquals(List.of(world, "40.0", "64.0", "40.0"), lines(new File(DIR, "Banners/0.txt")));
		assertTrue(lines(new File(DIR, "banners.yml")).contains("  type: BLUE_BANNER"));
		
		Console next = new Console();
		// The new console reads the saved interval back, so its startup message still names 0.002
		// hours.
		assertTrue(next.startup().contains("Auto-save initiliazed! Data will be saved every 0.002 hour(s)!"), next.startup());
		// the claim banner stands again in the new world before the watcher looks
		out = Script.run(next, "join Steve op", "block 40 64 40 GREEN_BANNER", "Steve: /cc bank", "Steve: /f home list", "Steve: /f info");
		// 10 CC points were given and the two claimed chunks, the one from /f claim and the
		// banner's, leave 8.
		assertTrue(out.contains("[Steve] Your CC points: 8.0"), out);
		assertTrue(out.contains("10 RED_BED h1 | ====================== | Tag: [AB] | Color: Red"), out);
		assertTrue(out.contains("11 BLUE_BANNER Faction Banner"), out);
		assertTrue(out.contains("Chunks: 2 | Homes: 1"), out);
		assertFalse(Script.run(next, "wait 20").contains("was broken"));
		out = Script.run(next, "join Dan", "place Dan 100 64 102 STONE", "place Dan 101 64 102 STONE", "place Dan 102 64 102 STONE", "place Dan 103 64 102 STONE",
				"look 100 64 102", "look 101 64 102");
		// Of Dan's four blocks in the new run, the first is removed and the second stays.
		assertTrue(out.contains("100 64 102 AIR") && out.contains("101 64 102 STONE"), out);
		out = Script.run(next, "block 40 64 40 AIR", "wait 5");
		// Removing the banner now reports it broken, since the unbreakable banner setting came
		// back with the data.
		assertTrue(out.contains("[Steve] [F] The banner at | X: 40.0 Y: 64.0 Z: 40.0 | was broken!"), out);
		
		// an unreadable data file is kept, not overwritten by the next save
		Script.run(next, "stop");
		Files.write(new File(DIR, "bf.ser").toPath(), "unreadable".getBytes());
		Script.run(new Console(), "stop");
		// Only names starting with bf.ser. count, which leaves bf.ser itself out; exactly one such
		// file holding the unreadable bytes must remain after the third console starts and stops.
		File[] kept = DIR.listFiles((dir, name) -> name.startsWith("bf.ser."));
		assertEquals(1, kept.length);
		assertEquals(List.of("unreadable"), lines(kept[0]));
	}
}
