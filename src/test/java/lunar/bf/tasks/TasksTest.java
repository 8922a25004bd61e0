/*
 * Covers BF's repeating and delayed tasks by running commands and tick waits through Script.run
 * and reading the console output before and after each deadline. Most checks come in pairs: a wait
 * a few ticks short of a delay must show nothing yet, and a short further wait must show the
 * result, so changing a delay by a few ticks breaks them. Delays given in seconds or hours are
 * counted at 20 ticks a second, so 10 s is 200 ticks and 0.001 hours is 72. The alliance expiry
 * and the age task tests also sleep the thread, as the test treats those deadlines as clock time
 * rather than ticks.
 */
package lunar.bf.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;
import standin.StandInServer;

// The repeating and delayed tasks, seen through the console as time passes.
class TasksTest {
	
	// Steve (op) in a BF world with the faction [AB] Alpha.
	static Console faction(String... more){
		Console c = Script.start();
		Script.run(c, "join Steve op", "Steve: /world add world", "Steve: /f create AB white Alpha", "wait 5", "console: /cc add 10 Steve");
		// The extra steps run only after the faction exists, so each test adds its own setup on
		// top.
		Script.run(c, more);
		return c;
	}
	
	static String listName(Console c, String player){
		return StandInServer.strip(c.server().online(player).getPlayerListName());
	}
	
	@Test
	void oneSecondTaskTagsMarkersAndAllianceExpiry() throws InterruptedException{
		Console c = faction("join Alex", "Alex: /f create CD red Beta", "wait 5");
		String out = Script.run(c, "wait 20");
		// After one 20-tick wait the one-second task has put the faction tag in Steve's list name;
		// with no ally yet, no markers are drawn.
		assertEquals(" AB | Steve", listName(c, "Steve"));
		assertFalse(out.contains("(particles)"), out);
		
		// an alliance of 0.001 hours (3.6 s): the allies see each other's markers
		Script.run(c, "Steve: /f ally Beta", "click Steve 13", "wait 5", "click Steve 35", "wait 5", "Steve: 0.999", "click Steve 12",
				"wait 5", "click Steve 32", "wait 5", "click Steve 10", "wait 5", "Alex: /f ally Alpha");
		out = Script.run(c, "click Alex 10");
		// accepted is read right after the acceptance click, since the 0.001-hour alliance, 3.6 s,
		// runs on the clock from then.
		long accepted = System.currentTimeMillis();
		assertTrue(out.contains("Alliance created with - [AB] Alpha"), out);
		out = Script.run(c, "wait 40");
		assertTrue(out.contains("[Steve] (particles) REDSTONE"), out);
		assertTrue(out.contains("[Alex] (particles) REDSTONE"), out);
		assertFalse(out.contains("has expired"), out);
		
		// Sleeps until 3.7 s after acceptance, 100 ms past 3.6 s, so the next one-second run finds
		// the alliance over however long the tick waits took.
		Thread.sleep(Math.max(0, accepted + 3700 - System.currentTimeMillis()));
		out = Script.run(c, "wait 20");
		assertTrue(out.contains("[Steve] [F] Your alliance with - [CD] Beta - has expired!"), out);
		assertTrue(out.contains("[Alex] [F] Your alliance with - [AB] Alpha - has expired!"), out);
		out = Script.run(c, "wait 20", "Alex: /f leave", "wait 20");
		// Only output after Alex's leave message is searched, so markers from before it don't
		// count; out of any faction, his list name is his plain name again.
		assertFalse(out.substring(out.indexOf("You left")).contains("(particles)"), out);
		assertEquals("Alex", listName(c, "Alex"));
		
		// tags off: the list names are left alone
		Script.run(c, "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 29", "wait 5", "Alex: /f create EF blue Gamma", "wait 30");
		// Gamma is a new faction, yet with tags turned off the 30-tick wait leaves Alex's list
		// name unchanged.
		assertEquals("Alex", listName(c, "Alex"));
	}
	
	@Test
	void claimBannersWithTheirDelayAndWatchers(){
		Console c = faction("hold Steve GREEN_BANNER");
		String out = Script.run(c, "place Steve 40 64 40", "wait 190");
		// The claim takes 10 s, 200 ticks: at 190 the countdown, sound and particles are shown but
		// nothing is claimed, and 10 more ticks finish it.
		assertTrue(out.contains("Claiming 1 chunk(s) in 0m10s"), out);
		assertTrue(out.contains("(sound) BLOCK_BEACON_AMBIENT at world 40.5 64 40.5"), out);
		assertTrue(out.contains("[world] (particles) REDSTONE"), out);
		assertFalse(out.contains("claimed!"), out);
		out = Script.run(c, "wait 10");
		assertTrue(out.contains("[Steve] 1 chunk(s) claimed!"), out);
		
		// breakable banners: the claim stays without its banner
		out = Script.run(c, "block 40 64 40 AIR", "wait 5", "Steve: /f info");
		// The banner goes by a block change, not by a player's break, and with breakable banners
		// the chunk stays claimed.
		assertFalse(out.contains("was broken"), out);
		assertTrue(out.contains("Chunks: 1"), out);
		
		// a banner broken while claiming stops the claim
		out = Script.run(c, "place Steve 60 64 60", "wait 20", "break Steve 60 64 60", "wait 5", "wait 200");
		// Steve breaks this banner 20 ticks into its 200-tick claim, and the 205 ticks after pass
		// the old deadline with no claim.
		assertTrue(out.contains("[Steve] Claiming stopped!"), out);
		assertFalse(out.contains("claimed!"), out);
		
		// unbreakable banners: a broken banner abandons its chunks
		Script.run(c, "place Steve 80 64 80", "wait 200", "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 31", "wait 5");
		// Slot 31 of the settings reached by slot 15 makes banners unbreakable after the banner at
		// 80 64 80 has claimed its chunk in 200 ticks.
		out = Script.run(c, "block 80 64 80 AIR", "wait 5");
		assertTrue(out.contains("[Steve] [F] The banner at | X: 80.0 Y: 64.0 Z: 80.0 | was broken!"), out);
		assertTrue(out.contains("[Steve] 1 of your chunks were abandoned!"), out);
		
		// a red banner abandons after its delay
		out = Script.run(c, "hold Steve RED_BANNER", "place Steve 40 64 41", "wait 90");
		// The red banner at 40 64 41 lies in the chunk the first banner claimed and counts down 5
		// s, 100 ticks: nothing at 90, the abandon by 100.
		assertTrue(out.contains("Abandoning 1 chunk(s) in 0m5s"), out);
		assertFalse(out.contains("abandoned!"), out);
		out = Script.run(c, "wait 10", "Steve: /f info");
		assertTrue(out.contains("[Steve] 1 chunk(s) were abandoned!"), out);
		// Chunks 0 shows the chunk from the first banner, the last one held, is gone.
		assertTrue(out.contains("Chunks: 0"), out);
	}
	
	@Test
	void homeAndBorderParticlesTeleportPvpAndDeathTimers(){
		Console c = faction();
		// No claim and no home yet, so a full second of the task draws no particles.
		String out = Script.run(c, "wait 20");
		assertFalse(out.contains("(particles)"), out);
		// the claimed chunk's borders
		out = Script.run(c, "Steve: /f claim", "wait 20");
		assertTrue(out.contains("[Steve] (particles) REDSTONE"), out);
		// Border particles go to Steve alone, not to the world as the home ring below does.
		assertFalse(out.contains("[world] (particles)"), out);
		// the home's ring: 6 points of 2 particles every 5 ticks
		Script.run(c, "Steve: /f home set h1");
		out = Script.run(c, "wait 19");
		// 48 is 6 points times 2 particles times 4 runs, the number of 5-tick runs that fall
		// within the 19 ticks.
		assertTrue(out.contains("[world] (particles) REDSTONE x48"), out);
		
		out = Script.run(c, "tp Steve 5 64 5", "Steve: /f home tp h1", "wait 50");
		// The tp to 5 64 5 moves Steve off the home so the teleport shows; 3.0 s is 60 ticks, so
		// at 50 only the sound has played and 10 more ticks move him.
		assertTrue(out.contains("Teleporting to h1 in 3.0 seconds! Stand still!"), out);
		assertTrue(out.contains("(sound) BLOCK_PORTAL_TRAVEL at world 5.5 64 5.5"), out);
		assertFalse(out.contains("(teleport) world 0.5 64 0.5"), out);
		out = Script.run(c, "wait 10");
		assertTrue(out.contains("[Steve] (teleport) world 0.5 64 0.5"), out);
		
		out = Script.run(c, "join Alex", "attack Alex Steve", "Steve: /f home tp h1", "wait 90");
		// Alex's hit logs Steve for 5.0 s, 100 ticks: the home teleport is refused, the log still
		// holds at 90 ticks and has ended by 100, when the same command starts a teleport.
		assertTrue(out.contains("[Steve] (action bar) You are now pvp logged for 5.0 seconds!"), out);
		assertTrue(out.contains("[Steve] Can´t teleport while pvp logged in this world!"), out);
		assertFalse(out.contains("You aren't pvp logged anymore"), out);
		out = Script.run(c, "wait 10", "Steve: /f home tp h1");
		assertTrue(out.contains("[Steve] (action bar) You aren't pvp logged anymore"), out);
		assertTrue(out.contains("Teleporting to h1"), out);
		
		// chunks disabled by a death come back after the death timer (0.001 hours: 72 ticks)
		Script.run(c, "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 10", "wait 5", "click Steve 35", "wait 5",
				"Steve: 1.001", "click Steve 14", "wait 5");
		// At 60 of the 72 ticks the chunks are still disabled, and the 12 more ticks below enable
		// them.
		out = Script.run(c, "die Steve", "wait 60");
		assertTrue(out.contains("[Steve] [F] 1 claimed chunks were disabled because Steve died!"), out);
		assertFalse(out.contains("were enabled"), out);
		out = Script.run(c, "wait 12");
		assertTrue(out.contains("[Steve] [F] 1 claimed chunks were enabled"), out);
	}
	
	@Test
	void factionGenerationAndExpiringInvitesAndAllianceRequests(){
		Console c = Script.start();
		// three default roles, one a tick, then the faction
		String out = Script.run(c, "join Steve op", "Steve: /world add world", "join Alex", "Steve: /f create AB white Alpha", "wait 1");
		assertTrue(out.contains("[Steve] Generating..."), out);
		// The creation message is absent after the one-tick wait and shows only in the run after
		// it.
		assertFalse(out.contains("Faction created"), out);
		out = Script.run(c, "wait 0");
		assertTrue(out.contains("[Steve] Faction created - [AB] Alpha"), out);
		
		out = Script.run(c, "Steve: /f invite Alex", "wait 1150");
		// The invite lasts 60 s, 1200 ticks: at 1150 it still stands, and 50 more end it, so the
		// join after that is refused.
		assertTrue(out.contains("[Alex] The invite expires in 60 seconds"), out);
		assertFalse(out.contains("expired"), out);
		out = Script.run(c, "wait 50", "Alex: /f join [AB]Alpha");
		assertTrue(out.contains("[Alex] Your invite to [AB] Alpha has expired!"), out);
		assertTrue(out.contains("[Steve] The invite sent to Alex has expired!"), out);
		assertTrue(out.contains("if you are invited first!"), out);
		
		out = Script.run(c, "Alex: /f create CD red Beta", "wait 5", "Steve: /f ally Beta", "click Steve 10", "wait 1150");
		assertTrue(out.contains("[Alex] [F] [AB] Alpha - wants to make an alliance!"), out);
		assertFalse(out.contains("expired"), out);
		out = Script.run(c, "wait 50");
		// The alliance request has the same 1200-tick life as the invite.
		assertTrue(out.contains("[Steve] [F] The alliance request has expired!"), out);
		assertTrue(out.contains("[Alex] [F] The alliance request has expired!"), out);
		
		// a request to cancel the alliance expires and the alliance stays
		Script.run(c, "Steve: /f ally Beta", "click Steve 10", "wait 5", "Alex: /f ally Alpha", "click Alex 10", "wait 5");
		out = Script.run(c, "Alex: /f ally Alpha", "click Alex 11", "wait 1200", "Steve: /f ally Beta");
		assertTrue(out.contains("[Steve] [F] [CD] Beta -  wants to cancel the alliance!"), out);
		assertTrue(out.contains("[Steve] [F] The request to cancel the alliance has expired!"), out);
		// Alex's slot 11 asks to cancel; 1200 ticks later the request has expired, and the last
		// ally panel Steve opens (ID 31) still offers the cancel request, so the alliance stands.
		assertTrue(out.substring(out.lastIndexOf("ID: 31")).contains("11 WITHER_ROSE Request to Cancel the Alliance"), out);
	}
	
	@Test
	void inactivePlayersAreResetByTheAgeTask() throws InterruptedException{
		Console c = Script.start();
		// max. age 0 hours, checked every 0.001 hours (72 ticks)
		Script.run(c, "join Steve op", "Steve: /world add world", "join Alex", "Alex: /f create CD red Beta", "wait 5",
				"Steve: /f panel", "click Steve 15", "wait 5", "click Steve 19", "wait 5",
				"click Steve 11", "wait 5", "click Steve 35", "wait 5", "Steve: 72", "click Steve 12", "wait 5", "click Steve 32", "wait 5",
				"click Steve 15", "wait 5", "click Steve 35", "wait 5", "Steve: 71.999", "click Steve 12", "wait 5", "click Steve 32", "wait 5",
				"click Steve 13", "quit Alex", "join Dan", "tp Dan 0 64 0 world_nether", "quit Dan", "join Dan");
		// Lets clock time pass after the quits and before the age check runs.
		Thread.sleep(5);
		// Dan left from a world that isn't a BF world, and is back in it
		String out = Script.run(c, "wait 80", "join Alex", "Alex: /f info");
		// The 80-tick wait passes one 72-tick check; the two reset are Alex and Dan, as the checks
		// below show.
		assertTrue(out.contains("[Steve] [BF] [Auto Reset] 2 player´s data inactive for more than 0.0 hour(s) was reset!"), out);
		assertTrue(out.contains("[Alex] You aren't in a faction!"), out);
		// Dan, online with his data reset, still builds in the BF world
		out = Script.run(c, "tp Dan 40 64 40 world", "place Dan 40 64 40 STONE", "look 40 64 40");
		// Could not pass is the server's message when an event listener throws, so its absence
		// shows Dan's block went through BF's handling without an error.
		assertTrue(out.contains("[block] world 40 64 40 STONE") && !out.contains("Could not pass"), out);
	}
	
	@Test
	void panelLoadingTimeout(){
		Console c = faction("Steve: /f role add red Guards", "Steve: /f role list", "wait 5", "Steve: /f role remove Guards");
		// the clicked role is gone: its panel fails and stays loading until the timeout
		String out = Script.run(c, "click Steve 13", "wait 5", "click Steve 10", "wait 190");
		// The 5 and 190 ticks after the click show the loading message but no failure; 10 more,
		// 205 in all, bring the failure, so the timeout lies after 195 ticks and by 205.
		assertTrue(out.contains("[Steve] Panel is loading..."), out);
		assertFalse(out.contains("failed to load"), out);
		out = Script.run(c, "wait 10", "Steve: /f role list", "click Steve 10", "wait 5");
		assertTrue(out.contains("[Steve] Panel failed to load!"), out);
		// After the failure, /f role list and slot 10 open a Role Info panel again.
		assertTrue(out.contains("Role Info |ID: 28"), out);
		
		// a refused click loads the main menu: no timeout follows
		out = Script.run(c, "Steve: /f info", "Steve: /f leave", "click Steve 16", "wait 200");
		// Steve has left his faction, so slot 16 is refused; 200 ticks, past the 195 to 205 window
		// found above, pass with no failure message.
		assertTrue(out.contains("[Steve] You aren't in a faction!"), out);
		assertFalse(out.contains("failed to load"), out);
	}
}
