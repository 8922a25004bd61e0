/*
 * Checks /world, /cc and /area as typed by an operator, a plain player and the console, asserting
 * on the text and inventory lines each one receives. Every test starts its own console and adds a
 * BF world, since these commands refuse to run before one exists. The /cc tests follow balances
 * across calls, and the /area test follows a player's position relative to an added area.
 */
package lunar.bf.cmds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// /world, /cc and /area as an operator, a player and the console type them.
class WorldCcAreaCmdsTest {
	
	@Test
	void worldAddListRemoveAndTabs(){
		Console c = Script.start();
		// Steve joins as an operator and Alex does not; the bare /world line prints usage and the
		// list is refused while no BF world exists.
		String out = Script.run(c, "join Steve op", "join Alex", "Steve: /world", "Steve: /world list", "Steve: /world add world", "Steve: /world add world",
				"Steve: /world add nope", "console: /world add world_nether", "Alex: /world add world_the_end", "Alex: /world remove world");
		assertTrue(out.contains("[Steve] Add <WorldName>: Activates BF on the selected world!"), out);
		assertTrue(out.contains("[Steve] Only usable on the BF worlds!"), out);
		assertTrue(out.contains("[Steve] world added!\n[Steve] world already added!\n[Steve] nope doesn't exist!\n[console] world_nether added!"), out);
		assertTrue(out.contains("[Alex] You don't have permission!\n[Alex] You don't have permission!"), out);
		
		out = Script.run(c, "Alex: /world list", "tab Steve /world ", "tab Steve /world add ", "tab Steve /world remove ", "tab Alex /world ", "tab Alex /world remove ");
		assertTrue(out.contains("[Alex] (inventory) BF| Worlds |ID: 23\n[Alex]   10 GRASS world | ====================== | Areas: 0"), out);
		assertTrue(out.contains("  11 GRASS world_nether"), out);
		// Completing "add" offers only worlds not yet added, and "remove" offers only added ones;
		// Alex is offered list alone.
		assertTrue(out.contains("[Steve] (tab) list, add, remove\n[Steve] (tab) world_the_end\n[Steve] (tab) world, world_nether\n[Alex] (tab) list\n[Alex] (tab) \n"), out);
		
		out = Script.run(c, "console: /world remove world_nether", "console: /world remove world_nether", "Steve: /world list");
		assertTrue(out.contains("[console] world_nether removed!\n[console] world_nether doesn't exist!"), out);
		// A removed world no longer appears in the list.
		assertFalse(out.contains("world_nether |"), out);
	}
	
	@Test
	void ccBankAddGive(){
		Console c = Script.start();
		// Balances traced: Steve adds 100, then -40 (accepted), giving 60; "add 5 Alex" takes
		// nothing from Steve; giving 10 leaves Steve 50. Alex receives 5 + 10 + 3 = 18.
		String out = Script.run(c, "join Steve op", "join Alex", "Steve: /cc bank", "console: /world add world", "Steve: /cc", "Steve: /cc bank",
				"Steve: /cc add 100", "Steve: /cc add -40", "Steve: /cc add x", "Steve: /cc add 5 Alex", "Steve: /cc give 10 Alex", "console: /cc give 3 Alex",
				"Alex: /cc bank", "Steve: /cc bank Alex");
		assertTrue(out.contains("[Steve] Only usable on the BF worlds!"), out);
		assertTrue(out.contains("[Steve] Give <Number> (<PlayerName>): Gives a number of CC's from your bank to the player's bank!"), out);
		assertTrue(out.contains("[Steve] Your CC points: 0.0\n[Steve] You added 100.0 CC(s) to your CC bank!\n[Steve] You added -40.0 CC(s) to your CC bank!\n[Steve] Invalid number!"), out);
		assertTrue(out.contains("[Steve] Added 5.0 CC(s) to Alex CC bank!\n[Alex] Received 5.0 CC(s)!"), out);
		assertTrue(out.contains("[Steve] You gave 10.0 CC(s) to Alex CC bank!\n[Alex] Received 10.0 CC(s) from Steve"), out);
		// from the console the CCs are minted
		assertTrue(out.contains("[Alex] Received 3.0 CC(s) from CONSOLE\n[Alex] Your CC points: 18.0\n[Steve] Alex - CC's: 18.0"), out);
		assertTrue(Script.run(c, "Steve: /cc bank").contains("[Steve] Your CC points: 50.0"));
		
		out = Script.run(c, "tab Steve /cc ", "tab Alex /cc ", "tab Steve /cc give ", "tab Steve /cc give 1 ");
		// Alex is not an operator, so add is missing from his completions.
		assertTrue(out.contains("[Steve] (tab) bank, give, add\n[Alex] (tab) bank, give\n[Steve] (tab) <Number>\n[Steve] (tab) Steve, Alex"), out);
	}
	
	@Test
	void ccRefusals(){
		Console c = Script.start();
		// Alex can read Steve's bank only after gaining bf.info; he holds 0 CCs, so giving 1
		// fails, and omitting the name fails before any transfer.
		String out = Script.run(c, "join Steve op", "join Alex", "console: /world add world", "Alex: /cc add 5", "Alex: /cc bank Steve", "perm Alex bf.info",
				"Alex: /cc bank Steve", "Alex: /cc give 1 Steve", "Alex: /cc give 1", "Steve: /cc give 1 Nobody");
		assertTrue(out.contains("[Alex] You don't have permission!\n[Alex] You don't have permission!\n[Alex] Steve - CC's: 0.0"), out);
		assertTrue(out.contains("[Alex] Not enough CCs!\n[Alex] Player name missing!\n[Steve] Nobody not found!"), out);
		
		// a world bans /cc give through its Banned Cmds panel
		out = Script.run(c, "Steve: /world list", "wait 5", "click Steve 10", "wait 5", "click Steve 12", "wait 5", "click Steve 40", "wait 5");
		// Slot 40 of the Banned Cmds panel now shows /cc give as enabled.
		assertTrue(out.contains("40 WRITABLE_BOOK /cc give | ====================== | Enabled"), out);
		out = Script.run(c, "Steve: /cc give 1 Alex", "tab Steve /cc ", "console: /cc give 1 Alex");
		// The ban refuses Steve and removes give from his completions, while the console's give
		// still goes through.
		assertTrue(out.contains("[Steve] You can't use this command in this world!\n[Steve] (tab) bank, add\n[console] You gave 1.0"), out);
	}
	
	@Test
	void areaAddListRemoveAndTabs(){
		Console c = Script.start();
		// At x 50, z -20 the player stands in chunk x 3 (floor of 50/16), z -2 (floor of -1.25),
		// so "~ ~ 5 ~" spans chunks x 3 to 5 at z -2.
		String out = Script.run(c, "join Steve op", "join Alex", "Steve: /area", "console: /world add world", "Steve: /area", "tp Steve 50 64 -20",
				"Steve: /area add ~ ~ 5 ~ East Gate", "Steve: /area add 0 0 1 1 east gate", "Steve: /area add 0 x 1 1 Bad", "Steve: /area add 0 0 1", "Alex: /area add 0 0 1 1 Mine",
				"Alex: /area list", "move Steve 90 64 -20", "move Steve 110 64 -20", "move Steve 90 64 -20", "move Steve 90 64 -5");
		assertTrue(out.contains("[Steve] Only usable on the BF worlds!\n[console] world added!"), out);
		assertTrue(out.contains("[Steve] Add <1ºChunk X> <1ºChunk Z> <2ºChunk X> <2ºChunk Z> <AreaName>: Adds an area to the current world!"), out);
		// "east gate" is refused as a duplicate of "East Gate", so area names are compared
		// ignoring case; "x" is not a number and a missing fourth coordinate is reported by name.
		assertTrue(out.contains("[Steve] East Gate added!\n[Steve] east gate already exists!\n[Steve] Invalid number!\n[Steve] 2º ChunkZ missing!\n[Alex] You don't have permission!"), out);
		// anyone lists the areas
		assertTrue(out.contains("[Alex] Areas: East Gate | "), out);
		// "~" is the chunk the player stands in: chunks x 3..5, z -2
		assertTrue(out.endsWith("[Steve] (action bar) Leaving area - East Gate\n[Steve] (action bar) Entering area - East Gate\n[Steve] (action bar) Leaving area - East Gate\n"), out);
		
		out = Script.run(c, "tab Steve /area ", "tab Steve /area add 1 ", "tab Steve /area remove ", "Steve: /area remove Nope", "Steve: /area remove east gate", "Steve: /area list");
		assertTrue(out.contains("[Steve] (tab) add, remove, list\n[Steve] (tab) 1º ChunkZ\n[Steve] (tab) East Gate\n"), out);
		// Removal by the lower-case name succeeds, matching the case-insensitive duplicate check,
		// and leaves the list empty.
		assertTrue(out.contains("[Steve] Nope doesn't exist!\n[Steve] east gate removed!\n") && out.contains("[Steve] List is empty!"), out);
	}
}
