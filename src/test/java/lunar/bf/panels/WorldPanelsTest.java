/*
 * Drives a scripted console through the world information panel and the world and area settings
 * panels reached from it. Each test starts its own console through Script.start, sends joins, chat
 * lines, slot clicks and tick waits through Script.run, and checks the console text that comes
 * back. A panel is identified by its ID through Script.last, and a click by its slot number, so
 * moving a slot or renumbering a panel breaks these checks. Every click here is followed by a wait
 * of 5 ticks before the next click or assertion reads the panel it opened.
 */
package lunar.bf.panels;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// World information and the world and area settings panels, opened from /f panel and clicked as an operator or a player does.
class WorldPanelsTest {
	
	// Steve (op) and Alex in a BF world, Steve looking at the world information.
	static Console worldInfo(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "join Alex", "console: /world add world", "Steve: /f panel", "click Steve 12", "wait 5");
		return c;
	}
	
	@Test
	void worldInfoTogglesAndPresetForTheConsoleOnly(){
		Console c = worldInfo();
		// One click on slot 19 turns water flow from its starting state to Enabled, as the next
		// line checks on the world information panel (ID 17).
		String out = Script.run(c, "click Steve 19", "wait 5");
		assertTrue(Script.last(out, "17").contains("WATER_BUCKET Water flow | ====================== | Lets water and lava flow between claims | ====================== | Enabled"), out);
		
		// the preset keeps the settings it was saved with
		out = Script.run(c, "click Steve 32", "wait 5", "click Steve 19", "wait 5");
		// The save at slot 32 happens while water flow is Enabled, and the click on 19 after it
		// turns it Disabled, so an Enabled reading after the load at slot 34 can only come from
		// the preset.
		assertTrue(out.contains("World preset saved from world"), out);
		assertTrue(Script.last(out, "17").contains("Water flow | ====================== | Lets water and lava flow between claims | ====================== | Disabled"), out);
		out = Script.run(c, "click Steve 34", "wait 5");
		assertTrue(out.contains("World preset loaded on world"), out);
		assertTrue(Script.last(out, "17").contains("Water flow | ====================== | Lets water and lava flow between claims | ====================== | Enabled"), out);
		
		// others look, but don't change
		out = Script.run(c, "Alex: /f panel", "click Alex 12", "wait 5", "click Alex 19", "wait 5");
		// Alex is no operator: he opens the same panel, but his click on slot 19 is refused.
		assertTrue(out.contains("[Alex] You don't have permission!"), out);
		out = Script.run(c, "click Alex 14", "wait 5");
		// Slot 14 opens the protections panel, ID 07, which Alex may still view.
		assertTrue(Script.last(out, "07").contains("GRASS_BLOCK Build Protection"), out);
		assertTrue(out.contains("Inside Protection |ID: 07"), out);
	}
	
	@Test
	void chunkSettingsChangeWhatFactionsCanDo(){
		Console c = worldInfo();
		// Steve gets 100 CC points, so a refused claim below comes from the chunk setting and not
		// from a lack of points.
		Script.run(c, "Steve: /f create ABC red Alpha", "wait 100", "Steve: /cc add 100", "Steve: /f panel", "click Steve 12", "wait 5");
		// The first click on slot 10 opens the chunk settings (ID 22) and the second toggles Can
		// Claim there to Disabled.
		String out = Script.run(c, "click Steve 10", "wait 5", "click Steve 10", "wait 5");
		assertTrue(Script.last(out, "22").contains("ACACIA_DOOR Can Claim | ====================== | Lets factions claim chunks here | ====================== | Disabled"), out);
		out = Script.run(c, "Steve: /f claim", "wait 400");
		assertTrue(out.contains("1 chunk(s) can't be claimed because they aren't inside of a claimable area!"), out);
		
		// values go through the number panel
		out = Script.run(c, "Steve: /f panel", "click Steve 12", "wait 5", "click Steve 10", "wait 5", "click Steve 24", "wait 5", "click Steve 14", "wait 5", "click Steve 32", "wait 5");
		// Slot 24 of the chunk settings opens the number panel (ID 14); after slots 14 and 32 in
		// it, the chunk settings show the cost 2.0.
		assertTrue(out.contains("Value Panel |ID: 14"), out);
		assertTrue(Script.last(out, "22").contains("ACACIA_SIGN Chunk CC's: 2.0"), out);
	}
	
	@Test
	void teleportSettingsAndAllowedWorlds(){
		Console c = worldInfo();
		// Slot 11 of world information opens the teleport settings (ID 26), where slot 15 toggles
		// the pvp pass to Enabled.
		String out = Script.run(c, "click Steve 11", "wait 5", "click Steve 15", "wait 5");
		assertTrue(Script.last(out, "26").contains("IRON_SWORD Pvp Pass - Teleport | ====================== | Lets pvp logged players teleport | ====================== | Enabled"), out);
		out = Script.run(c, "click Steve 11", "wait 5");
		// Slot 11 inside the teleport settings leads to a panel with ID 14 holding an ENDER_EYE.
		assertTrue(Script.last(out, "14").contains("ENDER_EYE"), out);
		
		// the allowed worlds list, and its search button
		out = Script.run(c, "click Steve 32", "wait 5", "click Steve 13", "wait 5", "click Steve 10", "wait 5");
		// Slots 32, 13 and 10 reach the allowed worlds list (ID 30), whose entry for world reads
		// Disabled.
		assertTrue(Script.last(out, "30").contains("BOOKSHELF -world | ====================== | Disabled"), out);
		out = Script.run(c, "click Steve 34", "wait 5", "Steve: nether", "wait 5");
		assertTrue(out.contains("Type in the chat the search parameter"), out);
		// After slot 34 and the chat line nether, the list shows a search button with the term and
		// drops -world, as world does not match nether.
		assertTrue(Script.last(out, "30").contains("BOWL Search by Name: nether"), out);
		assertFalse(Script.last(out, "30").contains("-world"), out);
	}
	
	@Test
	void bannedCommandsAreRefusedInTheWorld(){
		Console c = worldInfo();
		String out = Script.run(c, "click Steve 12", "wait 5", "click Steve 12", "wait 5");
		// In this panel Enabled means the command is banned: /f map is refused for Alex while
		// Enabled and answered with a map once a second click on slot 12 turns it Disabled.
		assertTrue(Script.last(out, "21").contains("WRITABLE_BOOK /f map | ====================== | Enabled"), out);
		out = Script.run(c, "Alex: /f map");
		assertTrue(out.contains("[Alex] You can't use this command in this world!"), out);
		
		out = Script.run(c, "click Steve 12", "wait 5", "Alex: /f map");
		assertTrue(Script.last(out, "21").contains("WRITABLE_BOOK /f map | ====================== | Disabled"), out);
		assertTrue(out.contains("[Alex] Map:"), out);
	}
	
	@Test
	void areasAreAddedShownEditedAndRemoved(){
		Console c = worldInfo();
		// The chat line gives the two corner chunks, 0 0 and 1 1, and then the name, as the area
		// panel (ID 02) later shows them.
		String out = Script.run(c, "click Steve 13", "wait 5", "click Steve 11", "wait 5", "Steve: 0 0 1 1 Spawn", "wait 5");
		assertTrue(out.contains("[Steve] Spawn added!"), out);
		out = Script.run(c, "click Steve 13", "wait 5", "click Steve 10", "wait 5");
		assertTrue(Script.last(out, "02").contains("Area: Spawn | ====================== | 1º Chunk: 0 0 | 2º Chunk: 1 1"), out);
		
		// the area's chunk settings and protections, not the world's
		out = Script.run(c, "click Steve 11", "wait 5", "click Steve 10", "wait 5");
		// The area starts with Can Claim Disabled while the world keeps Enabled, as checked
		// further down, so each area holds its own chunk settings.
		assertTrue(Script.last(out, "22").contains("Area: Spawn"), out);
		assertTrue(Script.last(out, "22").contains("Can Claim | ====================== | Lets factions claim chunks here | ====================== | Disabled"), out);
		out = Script.run(c, "click Steve 41", "wait 5", "click Steve 13", "wait 5", "click Steve 10", "wait 5");
		// Build protection turned off inside Spawn through slots 41, 13 and 10 leaves the world's
		// protections panel, reopened from /f panel, still Enabled.
		assertTrue(Script.last(out, "07").contains("GRASS_BLOCK Build Protection | ====================== | Protects blocks and entities from being destroyed by players | Blocks not protected:   | ====================== | Disabled"), out);
		out = Script.run(c, "Steve: /f panel", "click Steve 12", "wait 5", "click Steve 14", "wait 5");
		assertTrue(Script.last(out, "07").contains("Blocks not protected:   | ====================== | Enabled"), out);
		out = Script.run(c, "click Steve 41", "wait 5", "click Steve 10", "wait 5");
		assertTrue(Script.last(out, "22").contains("World: world"), out);
		assertTrue(Script.last(out, "22").contains("Can Claim | ====================== | Lets factions claim chunks here | ====================== | Enabled"), out);
		
		// the corners are for those who went in
		out = Script.run(c, "Alex: /f panel", "click Alex 12", "wait 5", "click Alex 13", "wait 5", "click Alex 13", "wait 5", "click Alex 10", "wait 5");
		assertTrue(Script.last(out, "02").contains("Area: Spawn | ====================== | Enter the area to see its corners"), out);
		// x 40 lies in chunk 2 (40 / 16 rounded down) and x 5 in chunk 0, so Alex steps from
		// outside Spawn's chunks 0 to 1 into them before clicking slot 31.
		out = Script.run(c, "move Alex 40 64 40", "move Alex 5 64 5", "click Alex 31", "wait 5");
		assertTrue(Script.last(out, "02").contains("1º Chunk: 0 0 | 2º Chunk: 1 1"), out);
		out = Script.run(c, "click Alex 11", "wait 5");
		// Seeing the corners does not let Alex open the area's chunk settings at slot 11.
		assertTrue(out.contains("[Alex] You don't have permission!"), out);
		
		// Slot 15 of the areas panel takes the name of the area to remove from the chat line typed
		// after it.
		out = Script.run(c, "Steve: /f panel", "click Steve 12", "wait 5", "click Steve 13", "wait 5", "click Steve 15", "wait 5", "Steve: Spawn", "wait 5");
		assertTrue(out.contains("[Steve] Spawn removed!"), out);
	}
	
	@Test
	void areasListOpensTheAreaClickedOnEveryRow(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "console: /world add world");
		// Both corners of area a are chunk (2a, 0), so A0 to A7 are single chunks at x 0, 2, up to
		// 14.
		for (int a = 0; a < 8; a++){
			Script.run(c, "Steve: /area add " + 2 * a + " 0 " + 2 * a + " 0 A" + a);
		}
		String out = Script.run(c, "Steve: /f panel", "click Steve 12", "wait 5", "click Steve 13", "wait 5", "click Steve 13", "wait 5", "click Steve 19", "wait 5");
		// A7, the eighth area, sits on slot 19, the second column of the third row in a nine-wide
		// chest grid, and the click there must open A7's own panel (ID 02).
		assertTrue(Script.last(out, "03").contains("19 YELLOW_STAINED_GLASS A7"), out);
		assertTrue(Script.last(out, "02").contains("Area: A7"), out);
	}
}
