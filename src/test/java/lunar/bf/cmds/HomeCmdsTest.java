/*
 * Covers faction homes: setting, relocating, renaming, colouring, listing and teleporting. It also
 * covers public homes reached by other factions through /f warp, and alliances that share homes
 * once accepted. Teleports happen after a 3-second delay, so the scripts wait before reading the
 * teleport line. The last test follows CC costs for homes through the config panel, the world
 * panel, an area and a CcEvent multiplier.
 */
package lunar.bf.cmds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// /f home, /f warp and /f ally with the homes an alliance shares.
class HomeCmdsTest {
	
	// Steve founds [AB]Alpha and claims chunk 0,0, Alex founds [CD]Beta and claims chunk 12,12.
	static Console twoFactions(){
		Console c = Script.start();
		Script.run(c, "join Steve", "join Alex", "console: /world add world", "console: /cc add 20 Steve", "console: /cc add 20 Alex",
				"Steve: /f create AB white Alpha", "tp Alex 200 64 200", "Alex: /f create CD red Beta", "wait 40", "Steve: /f claim", "Alex: /f claim", "wait 5");
		return c;
	}
	
	@Test
	void homeSetRenameColorListTpPublicWarpRemove(){
		Console c = twoFactions();
		// Setting "base" again at 5,64,5 relocates it instead of adding a second home. The tp from
		// 9,64,9 must land on 5 64 5.
		String out = Script.run(c, "Steve: /f home set base", "tp Steve 5 64 5", "Steve: /f home set base", "Steve: /f home rename base camp",
				"Steve: /f home color red camp", "Steve: /f home list", "tp Steve 9 64 9", "Steve: /f home tp camp", "wait 70");
		assertTrue(out.contains("[Steve] [F] [Home] base was set!"), out);
		assertTrue(out.contains("[Steve] [F] [Home] base was relocated!"), out);
		assertTrue(out.contains("[Steve] [F] [Home] base renamed to camp"), out);
		assertTrue(out.contains("[Steve] camp - color changed to - RED"), out);
		assertTrue(out.contains("  10 RED_BED camp | ====================== | Tag: [AB] | Color: Red |"), out);
		assertTrue(out.contains("[Steve] Teleporting to camp in 3.0 seconds! Stand still!"), out);
		assertTrue(out.contains("[Steve] (teleport) world 5 64 5"), out);
		
		out = Script.run(c, "Steve: /f home public camp", "Alex: /f warp [AB]camp", "wait 70", "Steve: /f home remove camp", "Alex: /f warp [AB]camp",
				"Steve: /f home tp camp");
		// Making a home public prefixes the faction tag, so camp becomes [AB]camp. Removing it
		// takes it out of both the warps and the faction's homes.
		assertTrue(out.contains("[Steve] [F] [Home] camp renamed to [AB]camp\n[Steve] [F] [AB]camp is now public"), out);
		assertTrue(out.contains("[Alex] Teleporting to [AB]camp in 3.0 seconds! Stand still!"), out);
		assertTrue(out.contains("[Alex] (teleport) world 5 64 5"), out);
		assertTrue(out.contains("[Steve] [F] [Home] camp was removed!\n[Alex] [AB]camp not found!"), out);
		assertTrue(out.contains("[Steve] camp not found!"), out);
	}
	
	@Test
	void allyRequestAcceptedSharesHomes(){
		Console c = twoFactions();
		String out = Script.run(c, "Alex: /f home set outpost", "Steve: /f ally [AB]Alpha", "Steve: /f ally Nope", "Steve: /f ally [CD]Beta", "wait 5",
				"click Steve 14", "wait 5", "click Steve 14", "wait 5", "click Steve 32", "wait 5", "click Steve 10", "wait 5", "Steve: /f ally [CD]Beta");
		// Requests to the own faction and to an unknown name are refused before any panel opens.
		assertTrue(out.contains("[Steve] You can't ally with your own faction!\n[Steve] Nope doesn't exist!"), out);
		assertTrue(out.contains("[Steve] (inventory) BF| Alliance Info [AB] - [CD] |ID: 31\n[Steve]   10 WHITE_TULIP Send Request"), out);
		assertTrue(out.contains("  14 WARPED_FUNGUS Alliance Accesses | ====================== | -> homes"), out);
		assertTrue(out.contains("[Steve] [F] Alliance request sent to - [CD] Beta"), out);
		assertTrue(out.contains("[Alex] [F] [AB] Alpha - wants to make an alliance!"), out);
		assertTrue(out.contains("[Steve] Your faction already made an alliance request to - [CD] Beta"), out);
		
		out = Script.run(c, "Steve: /f home tp outpost", "Alex: /f ally [AB]Alpha", "wait 5", "click Alex 10", "wait 5", "Steve: /f home tp outpost", "wait 70");
		// Before the alliance, Beta's outpost is hidden from Steve. After Alex accepts, Steve
		// lands on it at 200 64 200.
		assertTrue(out.contains("[Steve] outpost not found!"), out);
		assertTrue(out.contains("[Alex]   10 WHITE_TULIP Accept Request"), out);
		assertTrue(out.contains("[Steve] [F] Request accepted! Alliance created with - [CD] Beta\n[Alex] [F] Alliance created with - [AB] Alpha"), out);
		assertTrue(out.contains("[Steve] (teleport) world 200 64 200"), out);
		
		// a home named as an ally's is set under the faction's tag
		out = Script.run(c, "tp Steve 5 64 5", "Steve: /f home set outpost");
		assertTrue(out.contains("[Steve] [F] [Home] [AB]outpost was set!"), out);
	}
	
	@Test
	void homeRefusalsAndTheAreaHomeCost(){
		Console c = Script.start();
		// new factions may have one home (Max. Homes through the config panel)
		Script.run(c, "join Steve", "join Alex", "perm Steve bf.console", "console: /world add world", "console: /cc add 1 Steve", "Steve: /f panel",
				"click Steve 15", "wait 5", "click Steve 23", "wait 5", "click Steve 13", "wait 5", "click Steve 14", "wait 5", "click Steve 14", "wait 3",
				"Steve: /f create AB white Alpha", "wait 40", "Steve: /f invite Alex", "Alex: /f join [AB]Alpha");
		// Homes need a claimed chunk. Steve's single CC pays for the claim, leaving 0.
		String out = Script.run(c, "Steve: /f home set base", "Steve: /f claim", "wait 5", "Alex: /f home set x");
		assertTrue(out.contains("[Steve] Chunk not claimed yet!"), out);
		assertTrue(out.contains("[Alex] Members role doesn't have permission to do this!"), out);
		
		// a home costs 1 CC in the world: Steve has none left
		Script.run(c, "Steve: /world list", "wait 5", "click Steve 10", "wait 5", "click Steve 10", "wait 5", "click Steve 25", "wait 5", "click Steve 14", "wait 5");
		// The world panel set the home cost to 1, and Steve has 0, so the home is refused.
		out = Script.run(c, "Steve: /f home set base");
		assertTrue(out.contains("[Steve] 1.0 CC(s) required to set a faction home!"), out);
		
		// inside an area the area's home cost (0) applies, not its chunk cost (1)
		out = Script.run(c, "Steve: /area add ~ ~ ~ ~ zone", "Steve: /f home set base", "Steve: /f home set base");
		assertTrue(out.contains("[Steve] [F] [Home] base was set!") && out.contains("[Steve] [F] [Home] base was relocated!"), out);
		assertFalse(out.contains("CC(s) spent"), out);
		
		// removing refunds the home's own area or world cost, times the event's multiplier
		Script.listen(c, 2, true);
		// base was set in the area at cost 0, and 0 × 2 is 0, so nothing is refunded.
		out = Script.run(c, "Steve: /f home remove base");
		assertFalse(out.contains("retrieved"), out);
		out = Script.run(c, "console: /cc add 4 Steve", "tp Steve 20 64 0", "Steve: /f claim", "wait 5", "Steve: /f home set camp",
				"console: /world add world_nether", "tp Steve 0 64 0 world_nether", "Steve: /f home remove camp", "Steve: /cc bank");
		// Worked: 4 CCs, the claim at chunk 1 costs 1 × 2 = 2, and the camp home costs 1 × 2 = 2,
		// leaving 0. Removing it from world_nether still refunds the 1 CC of camp's own world × 2
		// = 2.0.
		assertTrue(out.contains("[Steve] 2.0 CC(s) retrieved!\n[Steve] Your CC points: 2.0"), out);
		
		out = Script.run(c, "Alex: /f leave", "Alex: /f create CD red Beta", "wait 40", "Alex: /f home set x");
		// Alex now leads Beta but stands on a chunk Alpha has claimed, so the home is refused.
		assertTrue(out.contains("[Alex] Chunk claimed by other faction!"), out);
	}
}
