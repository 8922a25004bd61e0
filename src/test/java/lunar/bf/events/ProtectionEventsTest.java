package lunar.bf.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// The protections of the listener, raised through the console as a server does: Alex's faction Alpha claims chunk 0 0
// (x and z 0 to 15), Bob leads Beta, Carl is one of Alpha's members and Steve is an operator (bf.dcc).
class ProtectionEventsTest {
	
	/**
	 * Each test starts from its own console, so claims, roles and panel toggles set in one test
	 * never reach another.
	 */
	static Console claimed(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "join Alex", "join Bob", "join Carl", "console: /world add world");
		Script.run(c, "Alex: /f create AAA red Alpha", "wait 6", "Bob: /f create BBB blue Beta", "wait 6");
		// Carl joins and Alex gets 100 CC before the claim; "wait 400" passes before any test acts
		// on chunk 0 0.
		Script.run(c, "Alex: /f invite Carl", "Carl: /f join Alpha", "console: /cc add 100 Alex", "Alex: /f claim", "wait 400");
		return c;
	}
	
	// Steve opens /f panel and clicks the slots in turn (12 world info, then 14 inside or 15 outside protection...).
	static void panel(Console c, int... slots){
		Script.run(c, "Steve: /f panel");
		for (int slot : slots) Script.run(c, "click Steve " + slot, "wait 5");
	}
	
	/**
	 * Passes only if the named event is the one cancelled; a cancel of some other event does not
	 * count.
	 */
	static void cancelled(Console c, String line, String event){
		String out = Script.run(c, line);
		assertTrue(out.contains("[cancelled] " + event), line + "\n" + out);
	}
	
	/**
	 * Stricter than cancelled(): any "[cancelled]" in the output fails it, whatever the event.
	 */
	static void allowed(Console c, String line){
		String out = Script.run(c, line);
		assertFalse(out.contains("[cancelled]"), line + "\n" + out);
	}
	
	@Test
	void blocksArePlacedAndBrokenByTheOwnersOnly(){
		Console c = claimed();
		// The look after the refused place must show AIR, so the cancel leaves no block behind.
		String out = Script.run(c, "place Bob 5 64 5 STONE", "look 5 64 5");
		assertTrue(out.contains("[Bob] Chunk claimed by - [AAA] Alpha") && out.contains("[cancelled] BlockPlaceEvent"), out);
		assertTrue(out.contains("[block] world 5 64 5 AIR"), out);
		cancelled(c, "break Bob 5 63 5", "BlockBreakEvent");
		allowed(c, "place Alex 5 64 5 STONE");
		allowed(c, "break Carl 5 64 5");
		allowed(c, "break Steve 5 63 5");
		// x and z 40 lie in chunk 2 2, outside the claim, so this is the wild.
		allowed(c, "place Bob 40 64 40 STONE");
		
		// anti-grief in the wild: past the limit of 3 the oldest block breaks
		panel(c, 12, 25);
		// Four stones against a limit of 3: the first, at x 50, is taken back and x 51 becomes the
		// oldest.
		out = Script.run(c, "place Bob 50 64 50 STONE", "place Bob 51 64 50 STONE", "place Bob 52 64 50 STONE", "place Bob 53 64 50 STONE", "look 50 64 50", "look 51 64 50");
		assertTrue(out.contains("[block] world 50 64 50 AIR") && out.contains("[block] world 51 64 50 STONE"), out);
		// a block that replaced Bob's oldest one stays
		out = Script.run(c, "block 51 64 50 TNT", "place Bob 54 64 50 STONE", "look 51 64 50");
		assertTrue(out.contains("[block] world 51 64 50 TNT"), out);
		
		// the wild, once its build protection is on
		panel(c, 12, 15, 10);
		out = Script.run(c, "place Bob 40 64 41 STONE");
		assertTrue(out.contains("[Bob] You don't have permission to build here!") && out.contains("[cancelled] BlockPlaceEvent"), out);
		
		// an area keeps its own protections
		Script.run(c, "Steve: /area add 4 4 5 5 Arena", "wait 20");
		// The area takes chunks 4 to 5: x 70 is chunk 4 (70 / 16), x 100 is chunk 6, still under
		// the wild's build protection.
		allowed(c, "place Bob 70 64 70 STONE");
		cancelled(c, "place Bob 100 64 70 STONE", "BlockPlaceEvent");
		// Chunk Settings' Can Build is the world's setting: on again, the wild is open
		panel(c, 12, 10, 11);
		allowed(c, "place Bob 100 64 71 STONE");
		
		// a role without the build access
		Script.run(c, "Alex: /f role access build Members", "wait 20");
		// The refusal names faction territory, unlike the outsider's message, and Alex as creator
		// still builds.
		out = Script.run(c, "place Carl 6 64 5 STONE");
		assertTrue(out.contains("[Carl] You don't have permission to build on your faction territory!") && out.contains("[cancelled] BlockPlaceEvent"), out);
		allowed(c, "place Alex 6 64 5 STONE");
	}
	
	@Test
	void storageAndRedstoneGoByRoleAndAllianceAccess(){
		Console c = claimed();
		// Chest and lever both sit in chunk 0 0.
		Script.run(c, "block 5 64 5 CHEST", "block 6 64 5 LEVER");
		String out = Script.run(c, "right Bob 5 64 5");
		assertTrue(out.contains("[Bob] Chunk claimed by - [AAA] Alpha") && out.contains("[cancelled] PlayerInteractEvent"), out);
		allowed(c, "right Carl 5 64 5");
		allowed(c, "right Steve 6 64 5");
		
		// Beta asks for an alliance sharing storage: a pending alliance gives nothing yet
		Script.run(c, "Bob: /f ally [AAA]Alpha", "click Bob 14", "wait 5", "click Bob 11", "wait 5", "click Bob 32", "wait 5", "click Bob 10", "wait 5",
				"wait 20");
		// The request is asked but not yet accepted, so storage stays closed.
		cancelled(c, "right Bob 5 64 5", "PlayerInteractEvent");
		out = Script.run(c, "Alex: /f ally [BBB]Beta", "click Alex 10", "wait 5", "wait 20");
		assertTrue(out.contains("[Alex] [F] Alliance created with - [BBB] Beta"), out);
		allowed(c, "right Bob 5 64 5");
		// The alliance shares storage only, so redstone and building are still refused.
		out = Script.run(c, "right Bob 6 64 5", "wait 20");
		assertTrue(out.contains("[Bob] You don't have permission to access redstone blocks on your faction territory!") && out.contains("[cancelled]"), out);
		out = Script.run(c, "place Bob 7 64 5 STONE", "wait 20");
		assertTrue(out.contains("[Bob] Your alliance with - [AAA] Alpha - doesn't allow build") && out.contains("[cancelled] BlockPlaceEvent"), out);
		// storage wants an empty hand, else it is building
		Script.run(c, "hold Bob STONE");
		// With a block in hand the right click counts as placing, which the alliance forbids.
		cancelled(c, "right Bob 5 64 5", "PlayerInteractEvent");
		
		// a role without the storage access
		Script.run(c, "Alex: /f role access storage Members");
		out = Script.run(c, "right Carl 5 64 5");
		assertTrue(out.contains("[Carl] You don't have permission to access storage blocks on your faction territory!") && out.contains("[cancelled]"), out);
	}
	
	@Test
	void entitiesVehiclesHangingsAndBucketsInAClaim(){
		Console c = claimed();
		// Ids count from #1 in spawn order: the cow in the claim is #1, the armor stand #2, the
		// minecart #3 and the cow in the wild #4.
		Script.run(c, "spawn COW 5 64 5", "spawn ARMOR_STAND 6 64 5", "spawn MINECART 7 64 5", "spawn COW 40 64 40");
		String out = Script.run(c, "interact Bob #1");
		assertTrue(out.contains("[Bob] Chunk claimed by - [AAA] Alpha") && out.contains("[cancelled] PlayerInteractEntityEvent"), out);
		cancelled(c, "armorstand Bob #2", "PlayerArmorStandManipulateEvent");
		cancelled(c, "vehicle Bob #3", "VehicleDestroyEvent");
		cancelled(c, "hang Bob 8 64 5", "HangingPlaceEvent");
		cancelled(c, "bucket Bob empty 9 64 5", "PlayerBucketEmptyEvent");
		cancelled(c, "bucket Bob fill 9 63 5", "PlayerBucketFillEvent");
		allowed(c, "interact Bob #4");
		allowed(c, "bucket Bob empty 40 64 41");
		allowed(c, "armorstand Alex #2");
		allowed(c, "vehicle Steve #3");
		out = Script.run(c, "hang Alex 8 64 5");
		assertTrue(out.contains("#6"), out);
		cancelled(c, "unhang #6 Bob", "HangingBreakByEntityEvent");
		allowed(c, "unhang #6 Carl");
	}
	
	@Test
	void explosionsSpareProtectedChunks(){
		Console c = claimed();
		// The creeper sits on the claim's edge column x 15: claimed grass at x 14 stays while x 17
		// in chunk 1 is blown away, 29 of 76 blocks in all.
		String out = Script.run(c, "explode CREEPER 15 63 5", "look 14 63 5", "look 17 63 5");
		assertTrue(out.contains("[explode] 29 of 76 blocks destroyed"), out);
		assertTrue(out.contains("[block] world 14 63 5 GRASS_BLOCK") && out.contains("[block] world 17 63 5 AIR"), out);
		
		// explosion-proof entities and hangings in the claim only
		Script.run(c, "spawn ARMOR_STAND 6 64 5", "hang Alex 5 64 8", "spawn ARMOR_STAND 40 64 40");
		out = Script.run(c, "explode CREEPER 6 63 6");
		assertTrue(out.contains("[cancelled] EntityDamageByEntityEvent") && out.contains("[cancelled] HangingBreakByEntityEvent"), out);
		allowed(c, "explode CREEPER 40 63 40");
		// The hanging is #2, after the armor stand in the claim; a plain explosion break is
		// cancelled too.
		cancelled(c, "unhang #2 explosion", "HangingBreakEvent");
		
		// a respawn anchor is refused next to a protected chunk
		Script.run(c, "block 20 64 5 RESPAWN_ANCHOR", "block 60 64 5 RESPAWN_ANCHOR");
		// x 20 is in chunk 1, next to the claim; x 60 is in chunk 3, with two chunks between it
		// and the claim.
		out = Script.run(c, "right Bob 20 64 5");
		assertTrue(out.contains("[Bob] Can't do this because it's too close to a protected area!") && out.contains("[cancelled] PlayerInteractEvent"), out);
		allowed(c, "right Bob 60 64 5");
	}
	
	@Test
	void pvpAndThePvpLog(){
		Console c = claimed();
		// Bob hits Alex in the wild: the hit goes through and both players are logged.
		String out = Script.run(c, "move Alex 40 64 40", "attack Bob Alex");
		assertTrue(out.contains("[Alex] (action bar) You are now pvp logged for 5.0 seconds!") && !out.contains("[cancelled]"), out);
		assertTrue(out.contains("[Bob] (action bar) You are now pvp logged for 5.0 seconds!"), out);
		
		// a pvp logged player is pushed back from borders
		out = Script.run(c, "move Alex 5 64 5");
		assertTrue(out.contains("[Alex] You can't go through territory borders while pvp logged in this world!"), out);
		// Alex is sent back to where he stood before the refused move.
		assertTrue(out.contains("[Alex] (teleport) world 40 64 40"), out);
		// 100 ticks are 5 seconds at 20 ticks a second, the length of the log.
		out = Script.run(c, "wait 100", "move Alex 5 64 5");
		assertTrue(out.contains("[Alex] (action bar) You aren't pvp logged anymore") && out.contains("Entering territory - [AAA] Alpha"), out);
		
		// teammates are safe, and a refused hit logs nobody
		out = Script.run(c, "attack Alex Carl");
		assertTrue(out.contains("[cancelled] EntityDamageByEntityEvent") && !out.contains("pvp logged"), out);
		allowed(c, "attack Bob Alex");
		// The allowed hit above logged both again; this wait clears that log before inside pvp
		// protection goes on.
		Script.run(c, "wait 100");
		panel(c, 12, 14, 23);
		// Alex stands in the claim at 5 64 5, now under inside pvp protection; the operator's hit
		// still lands.
		cancelled(c, "attack Bob Alex", "EntityDamageByEntityEvent");
		allowed(c, "attack Steve Alex");
		
		// allies are safe everywhere
		Script.run(c, "move Alex 40 64 40", "Bob: /f ally [AAA]Alpha", "click Bob 10", "wait 5", "Alex: /f ally [BBB]Beta", "click Alex 10", "wait 5");
		// Alex is back in the wild, so this refusal comes from the alliance, not the claim; an
		// arrow counts as well.
		cancelled(c, "attack Bob Alex arrow", "EntityDamageByEntityEvent");
	}
	
	@Test
	void anAreaKeepsItsOwnPvpAndFireProtection(){
		Console c = claimed();
		// Alex, Bob, the wool and the fire at x 67 are all in chunk 4, inside Arena; the fire at
		// 40 64 40 is in the wild.
		Script.run(c, "Steve: /area add 4 4 5 5 Arena", "move Alex 70 64 70", "move Bob 71 64 70", "block 70 64 72 WHITE_WOOL", "block 70 65 72 FIRE",
				"block 67 64 72 FIRE", "block 40 64 40 FIRE");
		// the area's outside pvp and fire protections, not the world's
		panel(c, 12, 13, 13, 10, 14, 14, 21);
		cancelled(c, "attack Bob Alex", "EntityDamageByEntityEvent");
		cancelled(c, "burn 70 64 72", "BlockBurnEvent");
		// Both ends of this spread are in chunk 4.
		cancelled(c, "spread 66 64 72 67 64 72", "BlockSpreadEvent");
		allowed(c, "spread 41 64 40 40 64 40");
	}
	
	@Test
	void protectedEntitiesAndPlayersTakeNoDamage(){
		Console c = claimed();
		// Cow #1 is in the claim, cow #2 in the wild.
		Script.run(c, "spawn COW 5 64 5", "spawn COW 40 64 40");
		String out = Script.run(c, "attack Bob #1");
		assertTrue(out.contains("(sound) ITEM_SHIELD_BLOCK at world 5 65.8 5") && out.contains("[cancelled] EntityDamageByEntityEvent"), out);
		allowed(c, "attack Alex #1");
		allowed(c, "attack Steve #1");
		allowed(c, "attack Bob #2");
		
		// damage cancels a pending teleport
		out = Script.run(c, "Alex: /f home set base", "Alex: /f home tp base", "attack Bob Alex", "wait 100");
		// The hit lands before the teleport's delay is over, and 100 ticks later Alex still hasn't
		// moved.
		assertTrue(out.contains("[Alex] Tp cancelled!") && !out.contains("[Alex] (teleport)"), out);
		
		// invulnerability: protected entities and players in the claim
		panel(c, 12, 14, 20, 22);
		// Invulnerability holds even against the operator, whose hit on #1 passed before; the cow
		// in the wild stays open.
		cancelled(c, "attack Steve #1", "EntityDamageByEntityEvent");
		allowed(c, "attack Bob #2");
		cancelled(c, "attack Steve Alex", "EntityDamageByEntityEvent");
	}
	
	@Test
	void fireFlowPistonsSpongesGriefAndPortals(){
		Console c = claimed();
		Script.run(c, "block 5 64 5 WHITE_WOOL", "block 5 65 5 FIRE", "block 40 64 40 WHITE_WOOL");
		String out = Script.run(c, "burn 5 64 5", "look 5 64 5", "look 5 65 5");
		// Cancelling the burn keeps the wool, yet the fire above it is still cleared.
		assertTrue(out.contains("[cancelled] BlockBurnEvent") && out.contains("5 64 5 WHITE_WOOL") && out.contains("5 65 5 AIR"), out);
		out = Script.run(c, "burn 40 64 40", "look 40 64 40");
		assertTrue(out.contains("40 64 40 AIR") && !out.contains("[cancelled]"), out);
		// x 16 is the first column of chunk 1, just past the claim's edge.
		Script.run(c, "block 16 64 0 FIRE");
		cancelled(c, "spread 15 64 0 16 64 0", "BlockSpreadEvent");
		allowed(c, "spread 17 64 0 16 64 0");
		
		// liquids and pistons don't cross owners, unless the world lets them
		Script.run(c, "block 15 64 3 WATER", "block 14 64 0 PISTON", "block 15 64 0 STONE", "block 13 64 2 STONE");
		// 15 to 16 crosses from the claim into chunk 1; 15 to 14 stays inside it.
		cancelled(c, "flow 15 64 3 16 64 3", "BlockFromToEvent");
		allowed(c, "flow 15 64 3 14 64 3");
		// Pushing east moves the stone at x 15 to x 16, out of the claim; the west push at z 2
		// keeps its stone within it.
		cancelled(c, "piston 14 64 0 EAST", "BlockPistonExtendEvent");
		allowed(c, "piston 14 64 2 WEST");
		panel(c, 12, 19, 20);
		allowed(c, "flow 15 64 3 16 64 3");
		out = Script.run(c, "piston 14 64 0 EAST", "look 16 64 0");
		assertTrue(out.contains("16 64 0 STONE") && !out.contains("[cancelled]"), out);
		
		// sponges keep the claim's water
		Script.run(c, "block 5 64 9 WATER", "block 40 64 44 WATER");
		out = Script.run(c, "sponge 5 64 10", "sponge 40 64 45", "look 5 64 9", "look 40 64 44");
		assertTrue(out.contains("5 64 9 WATER") && out.contains("40 64 44 AIR"), out);
		
		// mobs change blocks until block grief protection is on
		allowed(c, "grief ENDERMAN 5 63 8");
		panel(c, 12, 14, 16);
		cancelled(c, "grief ENDERMAN 5 63 9", "EntityChangeBlockEvent");
		allowed(c, "grief ENDERMAN 40 63 40");
		
		// portals are lit in one's own claims or the wild
		out = Script.run(c, "portal 14 64 12 Bob");
		assertTrue(out.contains("[Bob] Can't generate the portal in claimed territory on the OVERWORLD") && out.contains("[cancelled] PortalCreateEvent"), out);
		allowed(c, "portal 14 64 12 Alex");
		allowed(c, "portal 40 64 30");
	}
}
