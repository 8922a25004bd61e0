/*
 * Exercises the faction-side panels by scripting players who create, join, claim, ally with and
 * edit factions, then asserting on the panel and chat text the console prints. Each test begins
 * from world(), a fresh console with op Steve and the world registered, so no faction, role or
 * setting carries over between tests. Panels are reached from /f panel or from commands such as /f
 * info, /f role list, /f home list and /f ally. Several checks cut the output at the last drawn
 * panel so that earlier views of it cannot satisfy them.
 */
package lunar.bf.panels;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// The faction panels (NotFaction, Faction, Players, Chunks, Homes, Factions, FactionInfo, RoleInfo) and the
// Roles, Colors and Ally panels they open, driven from their openers as a player would.
class FactionPanelsTest {

	static Console world() {
		Console c = Script.start();
		// No panel is opened here, so each test picks its own entry point.
		Script.run(c, "join Steve op", "Steve: /world add world");
		return c;
	}

	@Test
	void notFactionPanelSetsUpAndCreatesTheFaction() {
		Console c = world();
		// Slot 11 of the main menu opens the setup panel for a player with no faction. Slots 10,
		// 11 and 12 each take the following chat line as name, tag and description. Slot 14
		// toggles public and slot 13 opens the color picker, as the asserts below confirm.
		String out = Script.run(c, "Steve: /f panel", "click Steve 11", "wait 5",
				"click Steve 10", "Steve: Lunar Knights", "wait 5",
				"click Steve 11", "Steve: LK", "wait 5",
				"click Steve 12", "Steve: We build", "wait 5",
				"click Steve 14", "wait 5",
				"click Steve 13", "wait 5");
		assertTrue(out.contains("Faction Name: Lunar Knights"), out);
		assertTrue(out.contains("Faction Tag: LK"), out);
		assertTrue(out.contains("We build | Click here to set it"), out);
		assertTrue(out.contains("Public Faction | ====================== | Anyone can join a public faction | ====================== | Enabled"), out);
		// Each dye shows its own color
		assertTrue(out.contains("(inventory) BF| LK_Faction Color |ID: 25") && out.contains("21 BLUE_DYE BLUE") && out.contains("24 RED_DYE RED"), out);

		// Slot 21 picks BLUE and slot 50 returns to setup, now showing BLUE_DYE. Slot 15 creates
		// the faction, and /f info shows it public with its one player and the three roles a new
		// faction gets.
		out = Script.run(c, "click Steve 21", "wait 5", "click Steve 50", "wait 5", "click Steve 15", "wait 10", "Steve: /f info");
		assertTrue(out.contains("Faction color changed to BLUE"), out);
		assertTrue(out.contains("13 BLUE_DYE Faction Color"), out);
		assertTrue(out.contains("Faction created - [LK] Lunar Knights"), out);
		assertTrue(out.contains("10 BOOK [LK] Lunar Knights | ====================== | We build | ---------------------- | Status: Public | Players: 1 | Roles: 3"), out);
		assertTrue(out.contains("11 BLUE_BANNER Faction Banner"), out);
	}

	@Test
	void notFactionPanelWantsTagAndName() {
		Console c = world();
		// Slot 15 is pressed twice: once with nothing set, which reports the tag, then with only
		// the tag, which reports the name. Neither press gets as far as printing Generating.
		String out = Script.run(c, "Steve: /f panel", "click Steve 11", "wait 5", "click Steve 15", "wait 5",
				"click Steve 11", "Steve: LK", "wait 5", "click Steve 15", "wait 5");
		assertTrue(out.contains("[Steve] Tag missing!"), out);
		assertTrue(out.contains("[Steve] Faction name missing!"), out);
		assertFalse(out.contains("Generating"), out);
	}

	@Test
	void factionPanelEditsTheFactionThroughItsCommands() {
		Console c = world();
		// /f info opens the faction panel. Slots 19 to 21 take chat lines for name, tag and
		// description, slot 22 makes the faction public and slot 16 opens the color picker. Each
		// edit prints the message of the matching command.
		String out = Script.run(c, "Steve: /f create LK red Lunar Knights", "wait 10", "Steve: /f info",
				"click Steve 19", "Steve: Lunar Order", "wait 5",
				"click Steve 20", "Steve: LO", "wait 5",
				"click Steve 21", "Steve: Best faction", "wait 5",
				"click Steve 22", "wait 5",
				"click Steve 16", "wait 5", "click Steve 21", "wait 5", "click Steve 50", "wait 5");
		assertTrue(out.contains("Your faction name was changed to - Lunar Order"), out);
		assertTrue(out.contains("Faction tag renamed to [LO]"), out);
		assertTrue(out.contains("[LO] Lunar Order -  is now public!"), out);
		assertTrue(out.contains("(inventory) BF| LO_Faction Color |ID: 25"), out);
		assertTrue(out.contains("Faction color changed to - BLUE"), out);
		assertTrue(out.contains("10 BOOK [LO] Lunar Order | ====================== | Best faction | ---------------------- | Status: Public"), out);
		assertTrue(out.contains("16 BLUE_DYE Faction Color"), out);

		// Slot 25 leaves the faction, and /f info then finds none.
		out = Script.run(c, "click Steve 25", "wait 5", "Steve: /f info");
		assertTrue(out.contains("You left - [LO] Lunar Order"), out);
		assertTrue(out.contains("[Steve] You aren't in a faction!"), out);
	}

	@Test
	void playersAndChunksPanelsListTheFaction() {
		Console c = world();
		// Alex can join only because Steve first makes the faction public. The wait after /f claim
		// lets the claim finish before the Players panel (ID 12) and, after slot 32 back, the
		// Chunks panel (slot 14) are opened.
		String out = Script.run(c, "join Alex", "Steve: /cc add 10 Steve", "Steve: /f create LK red Lunar Knights", "wait 10", "Steve: /f public",
				"Alex: /f join [LK]Lunar Knights", "Steve: /f claim", "wait 400",
				"Steve: /f info", "click Steve 12", "wait 5", "click Steve 32", "wait 5", "click Steve 14", "wait 5");
		assertTrue(out.contains("(inventory) BF| Faction Players |ID: 12"), out);
		assertTrue(out.contains("10 PLAYER_HEAD Steve | ====================== | Role: Owners"), out);
		assertTrue(out.contains("11 PLAYER_HEAD Alex | ====================== | Role: Members"), out);
		// The trailing newline makes the chunk line end right after Owner: Steve, so no Status
		// field is shown while deaths do not disable chunks.
		assertTrue(out.contains("10 GRASS_BLOCK Chunk: X 0 Z 0 | ====================== | World: world | Blocks: X 0 Z 0 | Owner: Steve\n"), out);

		// The status shows only while deaths disable chunks (death timer through the config panel)
		out = Script.run(c, "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 10", "wait 5", "click Steve 14", "wait 5", "click Steve 14", "wait 5",
				"Steve: /f info", "click Steve 14", "wait 5", "die Steve", "Steve: /f info", "click Steve 14", "wait 5");
		assertTrue(out.contains("Owner: Steve | Status: Enabled"), out);
		assertTrue(out.contains("Owner: Steve | Status: Disabled | Cause: Steve died"), out);
	}

	@Test
	void homesPanelTeleportsToFactionAndPublicHomes() {
		Console c = world();
		// The home is set at block X 0 Y 64 Z 0, and tp then moves Steve to 5 64 5 so the teleport
		// from the home panel shows as a change of place. The wait 100 lets the announced
		// countdown run before the output is read.
		String out = Script.run(c, "Steve: /cc add 10 Steve", "Steve: /f create LK red Lunar Knights", "wait 10", "Steve: /f claim", "wait 400",
				"Steve: /f home set base", "wait 5", "tp Steve 5 64 5", "Steve: /f home list", "click Steve 10", "wait 100");
		assertTrue(out.contains("(inventory) BF| Faction Homes |ID: 10"), out);
		assertTrue(out.contains("10 RED_BED base | ====================== | Tag: [LK] | Color: Fuchsia | Status: Private | World: world | X 0 Y 64 Z 0"), out);
		assertTrue(out.contains("Teleporting to base in"), out);
		// The teleport lands on 0.5 64 0.5, the centre of the home's block X 0 Z 0.
		assertTrue(out.contains("[Steve] (teleport) world 0.5 64 0.5"), out);

		// After /f home public, slot 13 of the main menu lists the home among public homes,
		// prefixed with its faction tag as [LK]base.
		out = Script.run(c, "Steve: /f home public base", "tp Steve 5 64 5", "Steve: /f panel", "click Steve 13", "wait 5", "click Steve 10", "wait 100");
		assertTrue(out.contains("(inventory) BF| Public Homes |ID: 10"), out);
		assertTrue(out.contains("10 RED_BED [LK]base | ====================== | Tag: [LK] | Color: Fuchsia | Status: Public"), out);
		assertTrue(out.contains("Teleporting to [LK]base in"), out);
		assertTrue(out.contains("[Steve] (teleport) world 0.5 64 0.5"), out);
	}

	@Test
	void factionsPanelSearchesAndFactionInfoPanelJoins() {
		Console c = world();
		// Bob has no faction. Menu slot 11 then slot 16 opens the factions list, which holds both
		// LK, made public, and SB, left as created.
		String out = Script.run(c, "join Alex", "Steve: /f create LK red Lunar Knights", "wait 10", "Steve: /f public",
				"Alex: /f create SB blue Sun Bears", "wait 10", "join Bob",
				"Bob: /f panel", "click Bob 11", "wait 5", "click Bob 16", "wait 5");
		// LK has no description, so the line shows an empty entry between the two separators.
		assertTrue(out.contains("10 RED_BANNER [LK] Lunar Knights | ====================== |  | ---------------------- | Status: Public"), out);
		assertTrue(out.contains("11 BLUE_BANNER [SB] Sun Bears"), out);

		// Slot 34 takes the next chat line as a search. bear finds Sun Bears and knig finds Lunar
		// Knights, so the match is on part of the name regardless of case, and the single hit
		// moves to slot 10.
		out = Script.run(c, "click Bob 34", "Bob: bear", "wait 5");
		assertTrue(out.contains("10 BLUE_BANNER [SB] Sun Bears") && !out.contains("[LK]") && out.contains("Search by Name: bear"), out);
		out = Script.run(c, "click Bob 34", "Bob: knig", "wait 5");
		assertTrue(out.contains("10 RED_BANNER [LK] Lunar Knights") && !out.contains("[SB]") && out.contains("Search by Name: knig"), out);

		// Slot 10 opens Faction Information ID 15 for the filtered LK, and slot 14 there joins it,
		// which works because LK is public.
		out = Script.run(c, "click Bob 10", "wait 5", "click Bob 14", "wait 5");
		assertTrue(out.contains("(inventory) BF| Faction Information |ID: 15"), out);
		assertTrue(out.contains("10 BOOK [LK] Lunar Knights") && out.contains("Players: Steve"), out);
		assertTrue(out.contains("[Bob] You joined - [LK] Lunar Knights"), out);
	}

	@Test
	void factionInfoPanelAlliesAndSendsMail() {
		Console c = world();
		// Alex reaches Lunar Knights through slots 23 and 10. Slot 15 then opens the alliance
		// panel ID 31, titled with both tags, and its slot 10 sends the request Steve receives.
		String out = Script.run(c, "join Alex", "Steve: /f create LK red Lunar Knights", "wait 10", "Alex: /f create SB blue Sun Bears", "wait 10",
				"Alex: /f info", "click Alex 23", "wait 5", "click Alex 10", "wait 5", "click Alex 15", "wait 5", "click Alex 10", "wait 5");
		assertTrue(out.contains("(inventory) BF| Alliance Info [SB] - [LK] |ID: 31"), out);
		assertTrue(out.contains("[Steve] [F] [SB] Sun Bears - wants to make an alliance!"), out);

		// Slot 16 of Faction Information takes the next chat line as mail to the other faction.
		out = Script.run(c, "Alex: /f info", "click Alex 23", "wait 5", "click Alex 10", "wait 5", "click Alex 16", "Alex: Hello there", "wait 5");
		assertTrue(out.contains("[Steve] [F] <SB | Alex> | Hello there"), out);
		assertTrue(out.contains("[Alex] Message sent to - [LK] Lunar Knights"), out);
	}

	@Test
	void allyPanelDeniesAcceptsAndCancels() {
		Console c = world();
		Script.run(c, "join Alex", "Steve: /f create LK red Lunar Knights", "wait 10", "Alex: /f create SB blue Sun Bears", "wait 10");
		// In the first round Steve sends with slot 10 and Alex, opening the request through /f
		// ally, denies it with slot 11.
		String out = Script.run(c, "Steve: /f ally [SB]Sun Bears", "click Steve 10", "wait 5", "Alex: /f ally [LK]Lunar Knights", "click Alex 11", "wait 5");
		assertTrue(out.contains("[Alex]   11 WITHER_ROSE Deny Request"), out);
		assertTrue(out.contains("[Alex] [F] [LK] Lunar Knights - alliance request denied!"), out);

		// The second round repeats the request and Alex accepts with slot 10.
		out = Script.run(c, "Steve: /f ally [SB]Sun Bears", "click Steve 10", "wait 5", "Alex: /f ally [LK]Lunar Knights", "click Alex 10", "wait 5");
		assertTrue(out.contains("[Steve] [F] Request accepted! Alliance created with - [SB] Sun Bears"), out);

		// Alex's slot 11 on an allied faction asks to cancel. Steve's panel then shows Cancel
		// Alliance on slot 11, his click ends the alliance, and a third /f ally redraws the panel.
		out = Script.run(c, "Alex: /f ally [LK]Lunar Knights", "click Alex 11", "wait 5", "Steve: /f ally [SB]Sun Bears", "click Steve 11", "wait 5",
				"Steve: /f ally [SB]Sun Bears");
		assertTrue(out.contains("[Steve] [F] [SB] Sun Bears -  wants to cancel the alliance!"), out);
		assertTrue(out.contains("[Steve]   11 WITHER_ROSE Cancel Alliance"), out);
		assertTrue(out.contains("[Steve] [F] Alliance with - [SB] Sun Bears - cancelled!"), out);
		// Only the last drawn alliance panel is checked, since earlier ones in this output do show
		// WITHER_ROSE.
		String panel = out.substring(out.lastIndexOf("(inventory) BF| Alliance Info"));
		assertTrue(panel.contains("10 WHITE_TULIP Send Request") && !panel.contains("WITHER_ROSE"), out);
		// The cancel request's minute ends with no panel forced open
		out = Script.run(c, "wait 1200");
		assertFalse(out.contains("(inventory)"), out);

		// Alex left his faction with its panel open: his click is refused
		out = Script.run(c, "Steve: /f ally [SB]Sun Bears", "click Steve 10", "wait 5", "Alex: /f ally [LK]Lunar Knights", "Alex: /f leave",
				"click Alex 10", "wait 5");
		assertTrue(out.contains("[Alex] You aren't in a faction!") && !out.contains("Exception"), out);
	}

	@Test
	void roleInfoPanelEditsAFactionRole() {
		Console c = world();
		Script.run(c, "Steve: /f create LK red Lunar Knights", "wait 5");
		// Slot 12 of the roles list is Members, its info panel's slot 12 opens the commands panel
		// ID 30, and slot 10 there grants the ally command.
		String out = Script.run(c, "Steve: /f role list", "click Steve 12", "wait 5", "click Steve 12", "wait 5", "click Steve 10", "wait 5");
		assertTrue(out.contains("(inventory) BF| Role Info |ID: 28"), out);
		assertTrue(out.contains("10 LIME_BANNER Members | ====================== | Players:  | Commands allowed: home_tp&list | claim&abandon | chat"), out);
		assertTrue(out.contains("(inventory) BF| Members - Commands |ID: 30"), out);
		assertTrue(out.contains("[Role] ally command permission added from - Members"), out);

		// Slot 50 returns to Role Info. Slot 14 opens the role color picker, slot 24 picks RED and
		// slot 50 returns, then slot 16 removes the role.
		out = Script.run(c, "click Steve 50", "wait 5", "click Steve 14", "wait 5", "click Steve 24", "wait 5", "click Steve 50", "wait 5",
				"click Steve 16", "wait 5", "Steve: /f role list");
		assertTrue(out.contains("(inventory) BF| Role Color |ID: 25"), out);
		assertTrue(out.contains("14 RED_DYE Role Color"), out);
		assertTrue(out.contains("[Role] Members was removed!"), out);
		// Only the roles list drawn last is searched, since earlier output still names Members.
		assertFalse(out.substring(out.lastIndexOf("BF| Roles")).contains("Members"), out);
	}

	@Test
	void roleInfoPanelEditsADefaultFactionRole() {
		Console c = world();
		// Main menu slot 16 opens the default faction, slot 13 its roles and slot 11 Admins. Slot
		// 13 opens accesses ID 30 and slot 12 enables -abandon, then slot 32 returns to Admins and
		// slot 16 removes the role.
		String out = Script.run(c, "Steve: /f panel", "click Steve 16", "wait 5", "click Steve 13", "wait 5", "click Steve 11", "wait 5",
				"click Steve 13", "wait 5", "click Steve 12", "wait 5", "click Steve 32", "wait 5", "click Steve 16", "wait 5");
		assertTrue(out.contains("10 BLUE_BANNER Admins"), out);
		assertTrue(out.contains("(inventory) BF| Admins - Accesses |ID: 30"), out);
		assertTrue(out.contains("12 BOOKSHELF -abandon | ====================== | Permission for abandoning others claims and homes | ====================== | Enabled"), out);
		assertTrue(out.contains("[Steve] [Role] Admins was removed!"), out);

		// New factions copy the default roles
		out = Script.run(c, "Steve: /f create LK red Lunar Knights", "wait 5") + Script.run(c, "Steve: /f role list");
		// With Admins removed from the defaults, the new faction has Members in second place,
		// shown by its count of 2.
		assertTrue(out.contains("10 RED_BANNER Owners") && out.contains("11 LIME_BANNER x2 Members") && !out.contains("Admins"), out);
	}

	@Test
	void rolesPanelOpensAndSwapsRolesPastTheFirstRow() {
		Console c = world();
		// These five roles bring the faction to eight. Each banner's stack count equals the role's
		// position, and the eighth goes to slot 19 after the seven in slots 10 to 16.
		Script.run(c, "Steve: /f create LK red Lunar Knights", "wait 5", "Steve: /f role add white RoleD", "Steve: /f role add white RoleE",
				"Steve: /f role add white RoleF", "Steve: /f role add white RoleG", "Steve: /f role add white RoleH");
		String out = Script.run(c, "Steve: /f role list", "click Steve 19", "wait 5");
		assertTrue(out.contains("11 BLUE_BANNER x2 Admins") && out.contains("19 WHITE_BANNER x8 RoleH"), out);
		assertTrue(out.contains("10 WHITE_BANNER RoleH | ====================== | Players:"), out);

		// Number key 1 swaps the role with the first one; none is lost
		out = Script.run(c, "click Steve 32", "wait 5", "click Steve 19 key 0", "wait 5");
		String roles = out.substring(out.lastIndexOf("BF| Roles"));
		assertTrue(roles.contains("10 WHITE_BANNER RoleH") && roles.contains("16 WHITE_BANNER x7 RoleG") && roles.contains("19 RED_BANNER x8 Owners"), out);

		// Key 8 is the 8th role; a key on the new-role button moves nothing
		out = Script.run(c, "click Steve 10 key 7", "wait 5", "click Steve 20 key 0", "wait 5", "Steve: /f role list");
		roles = out.substring(out.lastIndexOf("BF| Roles"));
		assertTrue(roles.contains("10 RED_BANNER Owners") && roles.contains("19 WHITE_BANNER x8 RoleH") && roles.contains("20 STONE_BUTTON"), out);

		// Swapping on the second page keeps the first page's roles
		for (int i = 9; i <= 23; i++) c.exec("Steve: /f role add white Role" + i);
		// Slot 53 leads to the page holding the last roles, where key 0 on slot 11 is pressed.
		Script.run(c, "Steve: /f role list", "click Steve 53", "wait 5", "click Steve 11 key 0", "wait 5");
		out = Script.run(c, "Steve: /f role list", "click Steve 53", "wait 5");
		// Role21 keeps count 21 while Role22 and Role23 trade places. The key counted from that
		// page's first role, and the roles before it stayed put.
		assertTrue(out.contains("34 WHITE_BANNER x21 Role21") && out.contains("10 WHITE_BANNER x22 Role23") && out.contains("11 WHITE_BANNER x23 Role22"), out);
	}
}
