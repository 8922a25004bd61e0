/*
 * Drives the main menu and each player's own settings panels with scripted joins, commands and
 * clicks, checking each panel's text by its ID through Script.last. The menu helper takes the join
 * line so a test can choose whether Alex is an op, adds the world from the console and leaves Alex
 * on the main menu. Toggles are checked both on the panel text and by their effect on later
 * actions: tips, faction chat, auto claim, map size and what /f panel reopens.
 */
package lunar.bf.panels;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// The main menu and the player's own panels, opened from /f panel and clicked as a player does.
class PlayerPanelsTest {
	
	// A player in a BF world, looking at the main menu.
	static Console menu(String join){
		Console c = Script.start();
		Script.run(c, join, "console: /world add world", "Alex: /f panel");
		return c;
	}
	
	@Test
	void mainMenuFollowsFactionAndPermission(){
		Console c = Script.start();
		// Alex joins without op and Steve with it, so the same menu can be compared for both.
		String out = Script.run(c, "join Alex", "join Steve op", "console: /world add world", "Alex: /f panel");
		// Alex has no faction and no op, so the menu shows no faction and no config bell.
		assertTrue(Script.last(out, "00").contains("WOODEN_HOE Faction info (Not found)"), out);
		assertFalse(Script.last(out, "00").contains("BELL BF Config"), out);
		
		// the world item shows the world the player is in
		out = Script.run(c, "click Alex 12", "wait 5");
		assertTrue(Script.last(out, "17").contains("World: world"), out);
		
		// Once Steve creates a faction, his menu's faction item changes to the one on IRON_HOE,
		// and slot 11 opens ID 09 with the faction's book.
		out = Script.run(c, "Steve: /f create ABC red Alpha", "wait 100", "Steve: /f panel");
		assertTrue(Script.last(out, "00").contains("IRON_HOE Default Faction info"), out);
		out = Script.run(c, "click Steve 11", "wait 5");
		assertTrue(Script.last(out, "09").contains("BOOK [ABC] Alpha"), out);
	}
	
	@Test
	void playerTogglesChangeWhatThePlayerGets(){
		Console c = menu("join Alex");
		// tips off: creating a faction gives no tip
		String out = Script.run(c, "click Alex 10", "wait 5", "click Alex 12", "wait 5");
		assertTrue(Script.last(out, "20").contains("BOOK Tips | ====================== | Shows tips after some actions | ====================== | Disabled"), out);
		out = Script.run(c, "Alex: /f create ABC red Alpha", "wait 100");
		assertTrue(out.contains("Faction created"), out);
		assertFalse(out.contains("[Tip]"), out);
		
		// faction chat and auto claim go through their commands
		out = Script.run(c, "Alex: /f panel", "click Alex 10", "wait 5");
		assertTrue(Script.last(out, "20").contains("Faction: [ABC] Alpha | Role: Owners"), out);
		// Slot 14 turns on faction chat through its command, so Alex's plain chat line comes out
		// in the faction format.
		out = Script.run(c, "click Alex 14", "wait 5", "Alex: hello");
		assertTrue(out.contains("Faction chat - enabled"), out);
		assertTrue(out.contains("[F] <ABC | Alex> | hello"), out);
		out = Script.run(c, "click Alex 15", "wait 5");
		assertTrue(out.contains("Auto claim enabled!"), out);
	}
	
	@Test
	void mapRangeRunsTheMapCommand(){
		Console c = menu("join Alex");
		// Player panel slot 20 opens the map panel ID 18, and slot 15 toggles auto rotation off.
		String out = Script.run(c, "click Alex 10", "wait 5", "click Alex 20", "wait 5", "click Alex 15", "wait 5");
		assertTrue(Script.last(out, "18").contains("Auto Rotation | ====================== | The map faces where you look, else north | ====================== | Disabled"), out);
		
		// Slot 11 opens the range value, and slots 14 and 32 set it to 5 and return. The change
		// goes through the map command, as its message shows.
		out = Script.run(c, "click Alex 11", "wait 5", "click Alex 14", "wait 5", "click Alex 32", "wait 5");
		assertTrue(out.contains("Map size in this world changed to 5"), out);
		assertTrue(Script.last(out, "18").contains("BOW Map Range: 5"), out);
	}
	
	@Test
	void particlesOfThePlayerAndOfTheWorld(){
		Console c = menu("join Alex op");
		String out = Script.run(c, "click Alex 10", "wait 5", "click Alex 22", "wait 5", "click Alex 10", "wait 5");
		assertTrue(Script.last(out, "19").contains("END_ROD Chunk Border Particles | ====================== | Disabled"), out);
		out = Script.run(c, "click Alex 13", "wait 5", "click Alex 14", "wait 5", "click Alex 32", "wait 5");
		assertTrue(Script.last(out, "19").contains("REDSTONE Particle Density: 3"), out);
		
		// the world's values, from the world information
		out = Script.run(c, "Alex: /f panel", "click Alex 12", "wait 5", "click Alex 16", "wait 5",
				"click Alex 11", "wait 5", "click Alex 14", "wait 5", "click Alex 32", "wait 5");
		assertTrue(Script.last(out, "19").contains("REDSTONE World Particle Density: 3"), out);
	}
	
	@Test
	void inventorySettings(){
		Console c = menu("join Alex");
		// Menu slot 14 opens inventory settings ID 16, where the same value clicks set the max.
		// lines to 4.
		String out = Script.run(c, "click Alex 14", "wait 5", "click Alex 11", "wait 5", "click Alex 14", "wait 5", "click Alex 32", "wait 5");
		assertTrue(Script.last(out, "16").contains("ANDESITE_STAIRS Panel Max. Lines size: 4"), out);
		
		// remember the last panel: /f panel reopens it instead of the main menu
		out = Script.run(c, "click Alex 15", "wait 5", "Alex: /f panel");
		assertTrue(Script.last(out, "16").contains("Remember Last Panel | ====================== | Type /f panel to open the last panel you saw | ====================== | Enabled"), out);
		assertFalse(Script.last(out, "16").contains("Main Menu"), out);
	}
}
