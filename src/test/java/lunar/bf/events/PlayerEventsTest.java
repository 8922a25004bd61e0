package lunar.bf.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import lunar.bf.Script;
import standin.Console;

// The player-side listener jobs: join and quit, deaths, chat, panel clicks, borders, banners and advancements.
class PlayerEventsTest {
	
	// Steve (operator) owns the faction Alpha in the BF world, with 100 CCs.
	static Console faction(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "Steve: /world add world", "console: /cc add 100 Steve", "Steve: /f create AB white Alpha", "wait 40");
		return c;
	}
	
	// Alex joins Steve's faction.
	static void member(Console c){
		Script.run(c, "join Alex", "Steve: /f invite Alex", "Alex: /f join Alpha", "wait 5");
	}
	
	@Test
	void joinNoticesAndQuitStopsTasks() throws Exception {
		// the update check reads a newer version from a local page
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", x -> {byte[] b = "9.9".getBytes(); x.sendResponseHeaders(200, b.length); x.getResponseBody().write(b); x.close();});
		page.start();
		String url = System.getProperty("bf.update_url");
		System.setProperty("bf.update_url", "http://127.0.0.1:" + page.getAddress().getPort() + "/");
		Console c;
		try {c = faction();}
		finally {System.setProperty("bf.update_url", url); page.stop(0);}
		
		// Only the operator rejoining gets the version notice. Alex, who is not an operator, does
		// not.
		String out = Script.run(c, "quit Steve", "join Steve op");
		assertTrue(out.contains("[Steve] [BF] There's a new version available: 9.9") && out.contains("[Steve] Click here to download it"), out);
		out = Script.run(c, "join Alex");
		assertFalse(out.contains("new version"), out);
		
		// a pending teleport stops when its player leaves
		Script.run(c, "Steve: /f claim", "wait 300", "Steve: /f home set base", "Steve: /f invite Alex", "Alex: /f join Alpha");
		// Steve quits inside the 60 tick delay, and 80 ticks pass without a teleport, so the quit
		// stopped the task.
		out = Script.run(c, "move Steve 40 64 40", "Steve: /f home tp base", "quit Steve", "wait 10", "join Steve", "wait 80");
		assertTrue(out.contains("Teleporting to base") && !out.contains("(teleport)"), out);
		
		// faction news sent while away waits as mail
		out = Script.run(c, "quit Alex", "move Steve 3 64 3", "Steve: /f home set base2", "join Alex");
		assertTrue(out.contains("[Alex] You have 1 new faction message(s)!"), out);
		assertTrue(out.contains("[Alex] [Tip] Type /f mail read"), out);
		// borders of the claim are drawn for the player who joined
		assertTrue(Script.run(c, "wait 20").contains("[Alex] (particles) REDSTONE"));
	}
	
	@Test
	void deathDisablesChunksForTheTimer(){
		Console c = faction();
		member(c);
		// A claim with radius 1 covers 3x3 = 9 chunks, the base for the 20 % below.
		Script.run(c, "Steve: /f claim 1", "wait 400");
		// the death timer is off by default
		String out = Script.run(c, "die Steve");
		assertFalse(out.contains("disabled"), out);
		
		// 0.001 hours (72 ticks) through the config panel
		Script.run(c, "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 10", "wait 5", "click Steve 35", "wait 5",
				"Steve: 1.001", "wait 5", "click Steve 14", "wait 5", "move Alex 40 64 40");
		// 20 % of 9 chunks, rounded up, the newest of the dead player first
		out = Script.run(c, "die Steve");
		// 20 % of 9 is 1.8, rounded up to 2 chunks.
		assertTrue(out.contains("[Steve] [F] 2 claimed chunks were disabled because Steve died!"), out);
		assertTrue(out.contains("[Alex] [F] 2 claimed chunks were disabled because Steve died!"), out);
		assertTrue(out.contains("[Alex] 20.0% of the claimed chunks get disabled for 0.001 hour(s)"), out);
		// x 17 is chunk 1, inside the claim of chunks -1..1. x 40 is chunk 2, outside it.
		out = Script.run(c, "move Alex 17 64 17", "move Alex 40 64 40");
		assertTrue(out.contains("Entering territory - [AB] Alpha [Disabled]"), out);
		assertTrue(out.contains("Leaving territory - [AB] Alpha [Disabled]"), out);
		
		// 72 ticks is 0.001 hours (3.6 seconds times 20), after which the chunks come back.
		out = Script.run(c, "wait 72", "move Alex 17 64 17");
		assertTrue(out.contains("[Alex] [F] 2 claimed chunks were enabled"), out);
		assertTrue(out.contains("Entering territory - [AB] Alpha [Enabled]"), out);
		
		// a player outside any faction loses nothing
		out = Script.run(c, "join Bob", "die Bob");
		assertFalse(out.contains("disabled"), out);
	}
	
	@Test
	void chatPrompts(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "Steve: /world add world", "Steve: /f panel", "click Steve 15", "wait 5");
		// number prompt: not a number, then cancelled
		String out = Script.run(c, "click Steve 10", "wait 5", "click Steve 35", "wait 5", "Steve: abc", "wait 5");
		assertTrue(out.contains("[Steve] Invalid number!") && out.contains("[cancelled] AsyncPlayerChatEvent"), out);
		// After "cancel" the prompt is gone, and "hi" goes out as normal chat.
		out = Script.run(c, "click Steve 35", "wait 5", "Steve: cancel", "wait 5", "Steve: hi");
		assertTrue(out.contains("[Steve] Action cancelled!") && out.contains("[Steve] <Steve> hi"), out);
		
		// a block protection name in use is refused
		Script.run(c, "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 22", "wait 5", "click Steve 12", "wait 5");
		// "storage" is already an access name, so it cannot become a new block protection.
		out = Script.run(c, "Steve: storage", "wait 5");
		assertTrue(out.contains("[Steve] Name already in use!"), out);
		assertTrue(out.contains("12 STONE_BUTTON Create a new Block Protection"), out);
	}
	
	@Test
	void factionAndAllianceChatAndTag(){
		Console c = faction();
		Script.run(c, "join Alex", "Alex: /f create CD red Beta", "wait 40", "join Bob");
		// the tag before the name in public chat, whatever the text holds
		String out = Script.run(c, "Steve: 100% sure");
		assertTrue(out.contains("[Bob] <AB | Steve> 100% sure") && !out.contains("Illegal"), out);
		out = Script.run(c, "Bob: hi");
		assertTrue(out.contains("[Steve] <Bob> hi"), out);
		
		// an alliance sharing the chat
		Script.run(c, "Steve: /f ally Beta", "click Steve 14", "wait 5", "click Steve 13", "wait 5", "click Steve 32", "wait 5",
				"click Steve 10", "wait 5", "Alex: /f ally Alpha", "wait 5", "click Alex 10", "wait 5");
		// The clicks on 14 and 13 grant the chat access, so the ally reads Alpha's faction chat
		// while Bob, outside both factions, does not.
		out = Script.run(c, "Steve: /f chat", "Steve: secret");
		assertTrue(out.contains("[Steve] [F] <AB | Steve> | secret"), out);
		assertTrue(out.contains("[Alex] [F] [Alliance] [AB] <AB | Steve> | secret"), out);
		assertFalse(out.contains("[Bob]"), out);
		
		// A second /f chat switches back to public chat.
		out = Script.run(c, "Steve: /f chat", "Steve: open");
		assertTrue(out.contains("[Bob] <AB | Steve> open"), out);
		// no tag once the config turns it off
		out = Script.run(c, "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 30", "wait 5", "Steve: plain");
		assertTrue(out.contains("[Bob] <Steve> plain"), out);
	}
	
	@Test
	void panelClicks(){
		Console c = Script.start();
		String out = Script.run(c, "join Steve op", "Steve: /world add world", "Steve: /f panel", "click Steve 15", "wait 5");
		// Clicks inside plugin panels are cancelled, so the items stay in place.
		assertTrue(out.contains("[cancelled] InventoryClickEvent") && out.contains("BF| BF Config |ID: 05"), out);
		// outside a BF world the panel closes
		out = Script.run(c, "Steve: /f panel", "tp Steve 0 64 0 world_nether", "click Steve 15", "wait 5");
		assertTrue(out.contains("(inventory closed)") && !out.contains("ID: 05"), out);
	}
	
	@Test
	void bordersAutoClaimTeleportsAndPvpLog(){
		Console c = faction();
		Script.run(c, "Steve: /f claim", "wait 300", "Steve: /f home set base", "Steve: /area add 2 2 3 3 Town", "join Alex");
		// x 20 is chunk 1, outside Alpha's chunk 0, and x 2 is back in chunk 0. Town spans chunks
		// 2..3, so x 40 enters it and x 70 (chunk 4) leaves it.
		String out = Script.run(c, "move Alex 20 64 3", "move Alex 2 64 3");
		assertTrue(out.contains("[Alex] (action bar) Leaving territory - [AB] Alpha"), out);
		assertTrue(out.contains("[Alex] (action bar) Entering territory - [AB] Alpha"), out);
		out = Script.run(c, "move Alex 40 64 40", "tp Alex 70 64 70");
		assertTrue(out.contains("[Alex] (action bar) Entering area - Town"), out);
		assertTrue(out.contains("[Alex] (action bar) Leaving area - Town"), out);
		
		// moving cancels a teleport on delay
		out = Script.run(c, "move Steve 20 64 3", "Steve: /f home tp base", "move Steve 21 64 3");
		assertTrue(out.contains("[Steve] Tp cancelled!"), out);
		
		// a pvp logged player is pushed back at a territory border
		out = Script.run(c, "move Alex 22 64 3", "attack Alex Steve", "move Steve 14 64 3");
		assertTrue(out.contains("[Steve] (teleport) world 21 64 3"), out);
		assertTrue(out.contains("[Steve] You can't go through territory borders while pvp logged in this world!"), out);
		// also with the border messages off, at a territory and at an area border
		out = Script.run(c, "Steve: /f panel", "click Steve 10", "wait 5", "click Steve 13", "wait 20", "move Steve 14 64 3", "wait 20", "move Steve 33 64 33");
		assertTrue(out.contains("[Steve] You can't go through territory borders while pvp logged in this world!"), out);
		assertTrue(out.contains("[Steve] You can't go through areas borders while pvp logged in this world!"), out);
		
		// auto-claim when moving or teleported into a new chunk
		Script.run(c, "wait 100", "Steve: /f autoclaim");
		out = Script.run(c, "move Steve -20 64 3");
		assertTrue(out.contains("[Steve] 1 chunk(s) claimed!"), out);
		out = Script.run(c, "tp Steve -40 64 -40", "Steve: /cc bank");
		assertTrue(out.contains("[Steve] 1 chunk(s) claimed!") && out.contains("Your CC points: 96.0"), out);
	}
	
	@Test
	void bannersClaimAndAbandon(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "Steve: /world add world", "join Alex", "console: /cc add 100 Alex", "Alex: /f create AB white Alpha", "wait 40");
		// a banner range of -1 turns the banners off
		Script.run(c, "Steve: /f panel", "click Steve 12", "wait 5", "click Steve 10", "wait 5", "click Steve 23", "wait 5", "click Steve 12", "wait 5");
		String out = Script.run(c, "hold Alex GREEN_BANNER", "place Alex 100 64 100", "wait 5");
		assertFalse(out.contains("Claiming"), out);
		// then 1 (3x3 chunks)
		out = Script.run(c, "click Steve 14", "wait 5", "click Steve 14", "wait 5");
		assertTrue(out.contains("Banner Claim Range: 1"), out);
		
		// a patterned banner is no claim banner; breaking the banner stops the claim
		out = Script.run(c, "hold Alex GREEN_BANNER patterned", "place Alex 5 64 5", "hold Alex GREEN_BANNER", "place Alex 6 64 6", "wait 10", "break Alex 6 64 6", "wait 1800");
		assertTrue(out.contains("[Alex] Claiming 9 chunk(s) in 1m30s") && out.contains("[Alex] Claiming stopped!"), out);
		assertFalse(out.contains("claimed!"), out);
		
		// while banners are breakable the claim stays
		out = Script.run(c, "place Alex 6 64 6", "wait 1800", "break Alex 6 64 6", "wait 10");
		assertTrue(out.contains("[Alex] 9 chunk(s) claimed!") && !out.contains("was broken"), out);
		out = Script.run(c, "hold Alex RED_BANNER", "place Alex 7 64 7", "wait 900");
		assertTrue(out.contains("[Alex] Abandoning 9 chunk(s) in 0m45s") && out.contains("[Alex] 9 chunk(s) were abandoned!"), out);
		
		// unbreakable banners: an operator's red banner deletes a claimed chunk, breaking the banner abandons the rest
		Script.run(c, "Steve: /f panel", "click Steve 15", "wait 5", "click Steve 31", "wait 5");
		// 41 64 41 lies in chunk 2, the same chunk as Alex's banner at 40 64 40, so the operator's
		// red banner deletes that claimed chunk.
		out = Script.run(c, "hold Alex GREEN_BANNER", "place Alex 40 64 40", "wait 1800", "hold Steve RED_BANNER", "place Steve 41 64 41", "wait 5");
		assertTrue(out.contains("[Steve] Chunk deleted!") && out.contains("[Alex] 1 of your chunks were abandoned!"), out);
		out = Script.run(c, "break Alex 40 64 40", "wait 10", "Alex: /f info");
		assertTrue(out.contains("was broken!") && out.contains("The connected chunk(s) were abandoned!"), out);
		assertTrue(out.contains("Chunks: 0"), out);
		
		// no faction, no claim
		out = Script.run(c, "join Bob", "hold Bob GREEN_BANNER", "place Bob 80 64 80");
		assertTrue(out.contains("[Bob] [Tip] You must be in a faction in order to claim/abandon!"), out);
	}
	
	@Test
	void advancementsGiveTheirGroupCCs(){
		Console c = Script.start();
		// mine_stone is a normal advancement worth 1.0 CC.
		String out = Script.run(c, "join Steve op", "Steve: /world add world", "advance Steve minecraft:story/mine_stone", "Steve: /cc bank");
		assertTrue(out.contains("Normal Advancement ] You received 1.0 CC(s)!") && out.contains("Your CC points: 1.0"), out);
	}
}
