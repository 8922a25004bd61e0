/*
 * Drives /f as players type it and checks the replies each player sees. The commands covered are
 * founding and joining factions, leaving and the hand-over of ownership, settings, the map and
 * info panels, faction chat, mail, alliances, and per-world command bans. A faction only exists
 * some ticks after /f create, so setups wait before using it. The has helper asserts each expected
 * text in turn, and its message names the text that is missing.
 */
package lunar.bf.cmds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// /f as players type it: founding, joining and leaving factions, their settings, chat and mail.
class FactionCmdsTest {
	
	// Steve (op) has founded [AB] Alpha in the BF world, Alex and Bob are factionless.
	static Console alpha(){
		Console c = Script.start();
		// The wait lets the faction finish generating before any test uses it.
		Script.run(c, "join Steve op", "join Alex", "join Bob", "console: /world add world", "Steve: /f create AB red Alpha", "wait 10");
		return c;
	}
	
	static void has(String out, String... texts){
		// Each text is checked on its own, so a failure shows which text is absent next to the
		// full output.
		for (String text : texts) assertTrue(out.contains(text), text + " in:\n" + out);
	}
	
	@Test
	void createThenJoin(){
		Console c = Script.start();
		// Before the world is added, /f is refused. Afterwards it prints its usage, and a partial
		// create names each missing argument in order.
		String out = Script.run(c, "join Steve op", "join Alex", "Steve: /f", "console: /world add world", "Steve: /f", "Steve: /f create", "Steve: /f create AB",
				"Steve: /f create AB red");
		has(out, "[Steve] Only usable on the BF worlds!", "[Steve] Create <TagName> <Color> <FactionName>: Creates a faction!", "[Steve] Tag missing!\n[Steve] Color missing!\n[Steve] Faction name missing!");
		
		// the roles are copied one a tick, then the faction exists
		out = Script.run(c, "Steve: /f create AB red Alpha");
		has(out, "[Steve] Generating...");
		// "Generating..." shows at once but "Faction created" does not, so creation must finish on
		// later ticks.
		assertFalse(out.contains("Faction created"), out);
		// Tag "ab" clashes with "AB" and name "alpha" with "Alpha", so tags and names are compared
		// ignoring case.
		out = Script.run(c, "wait 10", "Steve: /f create CD red Beta", "Alex: /f create ab blue Beta", "Alex: /f create CD nocolor Beta", "Alex: /f create CD blue alpha");
		has(out, "[Steve] Faction created - [AB] Alpha", "[Steve] You can´t create a faction while in one!", "[Alex] Tag already in use!",
				"[Alex] nocolor color doesn't exist!", "[Alex] Faction name already exists!");
		
		// A private faction refuses joins without an invite. Once it is public, "[AB]Alpha" joins,
		// and the second join fails because Alex is already in it.
		out = Script.run(c, "Alex: /f join", "Alex: /f join Alpha", "Steve: /f public", "Alex: /f join [AB]Alpha", "Alex: /f join Alpha", "tp Alex 0 64 0 world_nether", "Alex: /f info");
		has(out, "[Alex] Faction name missing!", "[Alex] You can only join  - [AB] Alpha - if you are invited first!", "[Steve] [AB] Alpha -  is now public!",
				"[Steve] [F] Alex joined your faction!\n[Alex] You joined - [AB] Alpha", "[Alex] Can't join a faction while in one!", "[Alex] Only usable on the BF worlds!");
	}
	
	@Test
	void limitsAndCostFromTheDefaultFactionSettings(){
		Console c = Script.start();
		// max. players 1, max. factions 1, a faction costs 2 CCs
		String out = Script.run(c, "join Steve op", "join Alex", "console: /world add world", "Steve: /f panel", "wait 5", "click Steve 15", "wait 5", "click Steve 23", "wait 5",
				"click Steve 10", "wait 5", "click Steve 14", "wait 5", "click Steve 14", "wait 5", "click Steve 32", "wait 5",
				"click Steve 19", "wait 5", "click Steve 14", "wait 5", "click Steve 14", "wait 5", "click Steve 32", "wait 5",
				"click Steve 20", "wait 5", "click Steve 14", "wait 5", "click Steve 14", "wait 5", "click Steve 32", "wait 5");
		// The panel clicks set Max. Players, Max. Factions and the faction cost, and these lines
		// show the values they reached.
		has(out, "10 PLAYER_HEAD Max. Players: 1", "19 BEETROOT Max. Factions: 1", "20 WEEPING_VINES Faction CCs: 2.0");
		
		// With 0 CCs creation is refused. /cc add 3 then the 2-CC cost leaves 1.0. Max. Players 1
		// fills Alpha, and Max. Factions 1 stops Beta.
		out = Script.run(c, "Steve: /f create AB red Alpha", "Steve: /cc add 3", "Steve: /f create AB red Alpha", "wait 10", "Steve: /cc bank",
				"Steve: /f public", "Alex: /f join Alpha", "Alex: /f create CD red Beta");
		has(out, "[Steve] 2.0 CC(s) required to create a faction!", "[Steve] 2.0 CC(s) spent!", "[Steve] Your CC points: 1.0", "[Alex] Alpha is full!",
				"[Alex] There can only exist 1 faction(s)!");
		
		// another plug-in doubles the cost, then waives it
		Script.run(c, "Steve: /f public", "Steve: /f leave");
		Script.listen(c, 2, true);
		has(Script.run(c, "Steve: /f create AB red Alpha"), "[Steve] 4.0 CC(s) required to create a faction!");
		// A second listener with useCCs false is registered after the doubling one. Creation then
		// succeeds and the balance stays at 1.0.
		Script.listen(c, 1, false);
		out = Script.run(c, "Steve: /f create AB red Alpha", "wait 10", "Steve: /cc bank");
		has(out, "[Steve] Faction created - [AB] Alpha", "[Steve] Your CC points: 1.0");
	}
	
	@Test
	void leaveHandsManagementOnThenDisbands(){
		Console c = alpha();
		// When the owner leaves and no one else has a management role, the next member becomes
		// Owners, here Alex. Alex then switches the faction back to private.
		String out = Script.run(c, "Alex: /f leave", "Steve: /f public", "Alex: /f join Alpha", "Bob: /f join Alpha", "Steve: /f leave x", "Steve: /f leave", "Alex: /f public");
		has(out, "[Alex] You aren't in a faction!", "[Steve] Too many arguments!", "[Alex] [F] Steve has left the faction!", "[Steve] You left - [AB] Alpha",
				"[Bob] [F] Alex is now  - Owners, since no one else had a management role!", "[Alex] [AB] Alpha -  is now private!");
		// the last one out of a private faction disbands it
		out = Script.run(c, "Alex: /f leave", "Bob: /f leave", "Steve: /f join Alpha");
		has(out, "[Bob] [F] Bob is now  - Owners", "[Bob] You left - [AB] Alpha", "[Steve] Alpha doesn't exist!");
		
		// a disbanded faction's chunks go, another faction's chunk at the same place in another world stays
		Script.run(c, "Steve: /f create AB red Alpha", "Alex: /f create CD blue Beta", "wait 10", "console: /cc add 5 Steve", "console: /cc add 5 Alex",
				"console: /world add world_nether", "Steve: /f claim", "tp Alex 0 64 0 world_nether", "Alex: /f claim", "wait 5");
		out = Script.run(c, "Steve: /f leave", "wait 5", "Alex: /f info");
		has(out, "[Steve] 1 of your chunks were abandoned!", "Chunks: 1");
		// Only Alpha's chunk goes: Beta still counts one chunk and gets no abandon message.
		assertFalse(out.contains("[Alex] 1 of your chunks were abandoned!"), out);
	}
	
	@Test
	void infoPanelAndMap(){
		Console c = alpha();
		// The default map is 9 cells wide, with "+" for the player's chunk in the middle.
		String out = Script.run(c, "Alex: /f info", "Steve: /f info", "Steve: /f panel", "Steve: /f map", "Steve: /f map info");
		has(out, "[Alex] You aren't in a faction!", "[Steve] (inventory) BF| Faction Info |ID: 09\n[Steve]   10 BOOK [AB] Alpha", "[Steve] (inventory) BF| Main Menu |ID: 00",
				"[Steve] Map: □ □ □ □ □ □ □ □ □ \n", "[Steve]  □ □ □ □ + □ □ □ □ \n", "[Steve] Up - North", "[Steve] Player: □");
		out = Script.run(c, "Steve: /f map 2", "Steve: /f map 200", "Steve: /f map x", "Steve: /f map");
		// Size 2 gives a 5-wide map (2 each side of "+"). Sizes above 7 are refused, and a
		// non-number prints the usage.
		has(out, "[Steve] Map size in this world changed to 2", "[Steve] Maximum map size is 7", "[Steve] <Number>: Changes the map size!",
				"[Steve] Map: □ □ □ □ □ \n[Steve]  □ □ □ □ □ \n[Steve]  □ □ + □ □ \n");
	}
	
	@Test
	void renameTagDescColorBannerAndRoleCommands(){
		Console c = alpha();
		// Faction names may contain spaces ("Alpha Prime"). /f tag renames the tag just as /f
		// rename tag does.
		String out = Script.run(c, "Bob: /f create CD blue Beta", "wait 10", "Steve: /f rename", "Steve: /f rename faction", "Steve: /f rename faction Beta",
				"Steve: /f rename faction Alpha Prime", "Steve: /f rename tag CD", "Steve: /f rename tag XY", "Steve: /f tag", "Steve: /f tag ZZ");
		has(out, "[Steve] Tag <NewTagName>: Renames the faction tag!", "[Steve] Faction name missing!", "[Steve] Faction name already exists!",
				"[Steve] [F] Your faction name was changed to - Alpha Prime", "[Steve] Faction tag already in use!", "[Steve] [F] Faction tag renamed to [XY]",
				"[Steve] Tag missing!", "[Steve] [F] Faction tag renamed to [ZZ]");
		
		out = Script.run(c, "Steve: /f desc", "Steve: /f desc Our place", "Steve: /f color pink", "Steve: /f color blue", "Steve: /f banner",
				"hold Steve WHITE_BANNER patterned", "Steve: /f banner", "Steve: /f info");
		has(out, "[Steve] New faction description missing!", "[Steve] pink color doesn't exist!", "[Steve] Faction color changed to - BLUE",
				"[Steve] You are not holding a banner!", "[Steve] WHITE BANNER - set as the faction banner!", "10 BOOK [ZZ] Alpha Prime | ====================== | Our place |",
				"11 WHITE_BANNER Faction Banner");
		out = Script.run(c, "Steve: /f banner x", "Steve: /f banner clear", "Steve: /f info");
		// Once the custom banner is cleared, the info panel shows a banner in the faction colour,
		// BLUE_BANNER since the colour was set to blue.
		has(out, "[Steve] Clear: Removes the costumized banner of the faction!", "[Steve] Custom faction banner cleared!", "11 BLUE_BANNER Faction Banner");
		
		// a member's role lacks these commands
		Script.run(c, "Steve: /f public", "Alex: /f join Alpha Prime");
		String[] cmds = {"public", "rename faction Gamma", "rename tag GG", "tag GG", "desc x", "color red", "banner clear", "mail send Beta"};
		// Alex joined with the Members role, so every management command must be refused.
		for (String cmd : cmds) has(Script.run(c, "Alex: /f " + cmd), "[Alex] Members role doesn't have permission to do this!");
	}
	
	@Test
	void chatToFactionAlliesAndMail(){
		Console c = alpha();
		// With the chat toggle on, plain chat lines go to the faction. "/f chat <text>" sends a
		// single message once the toggle is off.
		String out = Script.run(c, "Alex: /f chat", "Steve: /f public", "Alex: /f join Alpha", "Steve: /f chat", "Steve: hello all", "Steve: /f chat", "Steve: /f chat hi team");
		has(out, "[Alex] You aren't in a faction!", "[Steve] Faction chat - enabled", "[Alex] [F] <AB | Steve> | hello all", "[Steve] Faction chat - disabled",
				"[Alex] [F] <AB | Steve> | hi team");
		
		// offline members get it as mail
		out = Script.run(c, "quit Alex", "Steve: /f chat while away", "join Alex", "Alex: /f mail", "Alex: /f mail read", "Alex: /f mail read", "Alex: /f mail x");
		has(out, "[Alex] You have 1 new faction message(s)!", "[Alex] Send <FactionName>: Send msgs to others factions!", "[Alex]   - <AB | Steve> | while away\n",
				"[Alex] 0 new faction message(s) left!", "[Alex] You don't have any new faction messages!", "[Alex] Invalid argument! Type /f mail to see all the arguments!");
		
		// mail to another faction, typed in the chat, then a cooldown
		out = Script.run(c, "Bob: /f create CD blue Beta", "wait 10", "Steve: /f mail send", "Steve: /f mail send Nope", "Steve: /f mail send [CD]Beta", "Steve: greetings beta",
				"Steve: /f mail send Beta", "Bob: /f mail clear");
		has(out, "[Steve] Faction name missing!", "[Steve] Nope doesn't exist!", "[Steve] Type in the chat the message you want to send",
				"[Bob] [F] <AB | Steve> | greetings beta", "[Steve] Message sent to - [CD] Beta", "[Steve] Mail in cooldown for 0m21s", "[Bob] Mail cleared!");
		
		// allies with the chat access hear the faction chat
		out = Script.run(c, "Steve: /f ally Beta", "wait 5", "click Steve 14", "wait 5", "click Steve 13", "wait 5", "click Steve 32", "wait 5", "click Steve 10", "wait 5",
				"Bob: /f ally Alpha", "wait 5", "click Bob 10", "wait 5", "Steve: /f chat hello allies");
		has(out, "[Bob] [F] [Alliance] [AB] <AB | Steve> | hello allies");
	}
	
	@Test
	void aWorldBansFactionCommands(){
		Console c = alpha();
		// Slot 12 is clicked twice, and both /f map and /f tag end up marked Enabled in the ban
		// list.
		String out = Script.run(c, "Steve: /world list", "wait 5", "click Steve 10", "wait 5", "click Steve 12", "wait 5", "click Steve 12", "wait 5", "click Steve 33", "wait 5");
		has(out, "12 WRITABLE_BOOK /f map | ====================== | Enabled", "33 WRITABLE_BOOK /f tag | ====================== | Enabled");
		out = Script.run(c, "Steve: /f map", "Steve: /f tag XY", "Steve: /f rename tag XY");
		// The two identical refusals are for /f map and /f tag. /f rename tag still works, so bans
		// go by the command as typed.
		has(out, "[Steve] You can't use this command in this world!\n[Steve] You can't use this command in this world!\n", "[Steve] [F] Faction tag renamed to [XY]");
	}
}
