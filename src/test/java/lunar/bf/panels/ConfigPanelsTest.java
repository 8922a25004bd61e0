/*
 * Drives the operator's config panels through a scripted console. Each test builds a fresh console
 * and feeds lines to Script.run: joins, chat commands, slot clicks and tick waits. It then asserts
 * on the text output that Script.run returns. Most tests start from config(), which leaves an op
 * on the panel with ID 05. From there each test follows a value, toggle or link and checks the
 * text printed after it. In these flows slot 32 goes back to the panel that opened the current
 * one, and Script.last picks out the part of the output a check reads for a two-digit panel ID.
 */
package lunar.bf.panels;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// The operator's config panels, opened from /f panel and clicked as an operator does.
class ConfigPanelsTest {
	
	// An operator in a BF world, looking at the config panel.
	static Console config(){
		// A new console per call keeps one test's panel and faction state from reaching the next.
		// Slot 15 of the op's main menu is the click that the link test shows lands on ID 05.
		Console c = Script.start();
		Script.run(c, "join Steve op", "Steve: /world add world", "Steve: /f panel", "click Steve 15", "wait 5");
		return c;
	}
	
	@Test
	void configValuesAndToggles(){
		Console c = config();
		// death timer through the value panel, then back
		String out = Script.run(c, "click Steve 10", "wait 5", "click Steve 14", "wait 5", "click Steve 32", "wait 5");
		// The check reads the output for ID 05 only, so the value tested is the one the config
		// panel shows after slot 32 brings Steve back to it.
		assertTrue(Script.last(out, "05").contains("COMPASS Chunks Disabled Time(Hours): 0.0"), out);
		
		out = Script.run(c, "click Steve 29", "wait 5");
		assertTrue(Script.last(out, "05").contains("Faction Tag on the Tab List | ====================== | Disabled"), out);
		
		// the data reset lever wipes the data when the server stops
		out = Script.run(c, "click Steve 28", "wait 5", "stop");
		assertTrue(out.contains("Data reset!"), out);
	}
	
	@Test
	void configLinksOpenTheirPanels(){
		Console c = config();
		// Each pair is a config slot and the panel ID it must open. After each link, slot 32 must
		// return to ID 05, which checks every back button and makes sure the next link is clicked
		// from the config panel.
		String[][] links = { {"19", "04"}, {"20", "27"}, {"21", "32"}, {"22", "36"}, {"23", "06"}, {"24", "29"}, {"25", "23"} };
		for (String[] link : links){
			String out = Script.run(c, "click Steve " + link[0], "wait 5");
			assertTrue(out.contains("|ID: " + link[1]), link[0] + ": " + out);
			out = Script.run(c, "click Steve 32", "wait 5");
			assertTrue(out.contains("BF Config |ID: 05"), link[0] + ": " + out);
		}
	}
	
	@Test
	void ageToggleStartsAndStopsTheResetTask(){
		Console c = config();
		// age timer down to 0.001 hours (72 ticks): type the step, then subtract it
		String out = Script.run(c, "click Steve 19", "wait 5", "click Steve 15", "wait 5", "click Steve 35", "wait 5",
				"Steve: -71.999", "click Steve 12", "wait 5", "click Steve 32", "wait 5");
		// 0.001 hours is 0.001 × 3600 s × 20 ticks/s = 72 ticks, the period the reset task runs at
		// once enabled.
		assertTrue(Script.last(out, "04").contains("CLOCK Age Timer(Hours): 0.001"), out);
		
		// Slot 13 enables the task. Waiting 80 ticks outlasts one 72-tick period, so the task's
		// log line can appear in this output.
		out = Script.run(c, "click Steve 13", "wait 80");
		assertTrue(out.contains("Auto Reset - Old Player Data | ====================== | Enabled"), out);
		assertTrue(out.contains("[Auto Reset] 0 player"), out);
		
		// Once slot 13 disables the task, a wait of 200 ticks covers more than two 72-tick
		// periods, so a task still running would have logged at least once.
		out = Script.run(c, "click Steve 13", "wait 200");
		assertTrue(out.contains("Auto Reset - Old Player Data | ====================== | Disabled"), out);
		assertFalse(out.contains("[Auto Reset]"), out);
	}
	
	@Test
	void factionSettingsLimitNewFactions(){
		Console c = config();
		String out = Script.run(c, "click Steve 23", "wait 5", "click Steve 19", "wait 5", "click Steve 14", "wait 5", "click Steve 32", "wait 5");
		assertTrue(Script.last(out, "06").contains("BEETROOT Max. Factions: 0"), out);
		
		// With Max. Factions set to 0, even the first faction is refused.
		out = Script.run(c, "Steve: /f create ABC white Alpha", "wait 20");
		assertTrue(out.contains("There can only exist 0 faction(s)!"), out);
	}
	
	@Test
	void defaultFactionRolesAndLimits(){
		Console c = Script.start();
		// Slot 16 of the main menu opens the default faction panel, ID 29, so this test skips
		// config().
		String out = Script.run(c, "join Steve op", "Steve: /world add world", "Steve: /f panel", "click Steve 16", "wait 5");
		assertTrue(Script.last(out, "29").contains("Roles: |  - Owners |  - Admins |  - Members"), out);
		
		// a role added to the default faction shows there
		out = Script.run(c, "click Steve 13", "wait 5", "click Steve 13", "wait 5", "Steve: Guards", "wait 5", "click Steve 32", "wait 5");
		assertTrue(out.contains("Roles |ID: 13"), out);
		assertTrue(Script.last(out, "29").contains(" - Members |  - Guards"), out);
		
		out = Script.run(c, "click Steve 15", "wait 5");
		assertTrue(out.contains("Default Faction Settings |ID: 06"), out);
	}
	
	@Test
	void blockProtectionsCreateEditDelete(){
		Console c = config();
		String out = Script.run(c, "click Steve 22", "wait 5", "click Steve 12", "wait 5", "Steve: Doors", "wait 5");
		// The typed name Doors appears as doors in both messages, so block protections are stored
		// by the lower-cased name.
		assertTrue(out.contains("Block protection doors was created!"), out);
		assertTrue(Script.last(out, "36").contains("12 BOOKSHELF doors"), out);
		
		// its entities, edited through the list
		out = Script.run(c, "click Steve 12", "wait 5", "click Steve 13", "wait 5", "click Steve 10", "wait 5", "click Steve 50", "wait 5");
		assertTrue(out.contains("doors - Entities |ID: 30"), out);
		assertTrue(Script.last(out, "33").contains("Entities: ARMOR_STAND"), out);
		
		out = Script.run(c, "click Steve 15", "wait 5");
		assertTrue(out.contains("Block protection doors was deleted!"), out);
		assertFalse(Script.last(out, "36").contains("doors"), out);
		
		// no role can be given the deleted access
		out = Script.run(c, "Steve: /f create ABC white Alpha", "wait 20", "Steve: /f role access doors Owners");
		assertTrue(out.contains("doors access not found!"), out);
	}
	
	@Test
	void blockProtectionFromRoleAccessesIsViewOnly(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "Steve: /world add world", "join Alex", "Alex: /f create ABC white Alpha", "wait 20");
		// the number key on an access shows its protection
		String out = Script.run(c, "Alex: /f role list", "click Alex 10", "wait 5", "click Alex 13", "wait 5", "click Alex 13 key 1", "wait 5");
		String info = Script.last(out, "33");
		assertTrue(out.contains("storage - |ID: 33"), out);
		assertTrue(info.contains("CHEST Blocks"), out);
		assertFalse(info.contains("Delete"), out);
		
		out = Script.run(c, "click Alex 13", "wait 5", "click Alex 10", "wait 5");
		assertTrue(out.contains("storage - Entities |ID: 30"), out);
		// The view from role accesses still opens the entities list, but editing there is refused.
		assertTrue(out.contains("You don't have permission!"), out);
	}
	
	@Test
	void advancementCCs(){
		Console c = config();
		String out = Script.run(c, "click Steve 21", "wait 5", "click Steve 10", "wait 5", "click Steve 14", "wait 5");
		assertTrue(out.contains("Normal Advancement CCs: 1.1"), out);
		
		// The value set on the panel, 1.1, is what one advancement adds to the CC bank.
		out = Script.run(c, "advance Steve minecraft:story/mine_stone", "Steve: /cc bank");
		assertTrue(out.contains("Your CC points: 1.1"), out);
	}
	
	@Test
	void configColorsShowAndChangeTheColors(){
		Console c = config();
		String out = Script.run(c, "click Steve 20", "wait 5");
		assertTrue(out.contains("10 LIGHT_BLUE_DYE Info Color"), out);
		assertTrue(out.contains("11 RED_DYE Warn Color"), out);
		
		// Slot 11 opens the picker ID 25 for the warn color. Slot 21 then slot 50 turn its dye
		// from RED_DYE to BLUE_DYE back on the colors panel ID 27.
		out = Script.run(c, "click Steve 11", "wait 5", "click Steve 21", "wait 5", "click Steve 50", "wait 5");
		assertTrue(out.contains("Warn Color |ID: 25"), out);
		assertTrue(out.contains("[Steve] Warn Color changed to "), out);
		assertTrue(Script.last(out, "27").contains("11 BLUE_DYE Warn Color"), out);
	}
	
	@Test
	void worldsPanelOpensTheChosenWorld(){
		Console c = Script.start();
		String out = Script.run(c, "join Steve op", "Steve: /world add world", "Steve: /world add world_nether", "Steve: /world list");
		assertTrue(out.contains("11 GRASS world_nether"), out);
		
		// Slot 11 of /world list is world_nether, the second world added, and clicking it opens
		// that world's information.
		out = Script.run(c, "click Steve 11", "wait 5");
		assertTrue(out.contains("World: world_nether"), out);
	}
}
