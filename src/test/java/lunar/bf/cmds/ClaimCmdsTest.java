/*
 * Exercises /f claim, abandon and autoclaim through console lines and checks the CC balance after
 * each step. Claim and abandon amounts are checked as worked sums: a radius r covers (2r+1)²
 * chunks. Some tests register a CcEvent listener through Script.listen so that costs and refunds
 * are multiplied. Most tests start from twoFactions, so Alpha and Beta sit far apart and neither
 * one blocks the other's claims.
 */
package lunar.bf.cmds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// /f claim, abandon and autoclaim, and the limits a faction is created with.
class ClaimCmdsTest {
	
	// Steve founds [AB]Alpha with 20 CCs, Alex founds [CD]Beta at chunk 12,12 with 20 CCs.
	static Console twoFactions(){
		Console c = Script.start();
		Script.run(c, "join Steve", "join Alex", "console: /world add world", "console: /cc add 20 Steve", "console: /cc add 20 Alex",
				"Steve: /f create AB white Alpha", "tp Alex 200 64 200", "Alex: /f create CD red Beta", "wait 40");
		return c;
	}
	
	@Test
	void claimAndAbandonRefundTheCCs(){
		Console c = twoFactions();
		// Claim radius 1 covers 3×3 = 9 chunks at 1 CC each, so 20 − 9 = 11.0. The second claim
		// targets only the centre chunk, which Alpha already owns, so nothing is spent.
		String out = Script.run(c, "Steve: /f claim 1", "wait 5", "Steve: /f claim", "wait 5", "Steve: /cc bank");
		assertTrue(out.contains("[Steve] Claiming 9 chunk(s)\n[Steve] 9 chunk(s) claimed!\n[Steve] 9.0 CC(s) spent!"), out);
		assertTrue(out.contains("[Steve] 1 chunk(s) can't be claimed because they were already claimed by your faction!\n[Steve] 0 chunk(s) claimed!"), out);
		assertTrue(out.contains("[Steve] Your CC points: 11.0"), out);
		
		// Abandoning radius 1 returns the 9 chunks and 9.0 CCs, back to 20.0. The final abandon
		// finds nothing left to give up.
		out = Script.run(c, "Steve: /f abandon 1", "wait 5", "Steve: /cc bank", "Steve: /f abandon", "wait 5");
		assertTrue(out.contains("[Steve] Abandoning 9 chunk(s)\n[Steve] 9 chunk(s) were abandoned!"), out);
		assertTrue(out.contains("[Steve] 9 of your chunks were abandoned!\n[Steve] Retrieved 9.0 CC(s)!"), out);
		assertTrue(out.contains("[Steve] Your CC points: 20.0"), out);
		assertTrue(out.contains("[Steve] 0 chunk(s) were abandoned!"), out);
	}
	
	@Test
	void abandonRefundsHomesAtTheirCostAndDropsPublicOnes(){
		Console c = twoFactions();
		// homes cost 1 CC in the world, another plug-in doubles every cost
		Script.run(c, "perm Steve bf.console", "Steve: /world list", "wait 5", "click Steve 10", "wait 5", "click Steve 10", "wait 5", "click Steve 25", "wait 5",
				"click Steve 14", "wait 5");
		// With multiplier 2, the claim and the 1-CC home each cost 2. So 20 − 2 − 2 = 16, and the
		// two 2.0 refunds bring it back to 20.0. The asserted text also requires homes to be
		// reported before chunks.
		Script.listen(c, 2, true);
		String out = Script.run(c, "Steve: /f claim", "wait 5", "Steve: /f home set base", "Steve: /f abandon", "wait 5", "Steve: /cc bank");
		assertTrue(out.contains("[Steve] 1 of your homes were abandoned!\n[Steve] Retrieved 2.0 CC(s)!\n[Steve] 1 of your chunks were abandoned!\n[Steve] Retrieved 2.0 CC(s)!"), out);
		assertTrue(out.contains("[Steve] Your CC points: 20.0"), out);
		
		// a public home in an area (homes free there) is gone from the warps
		out = Script.run(c, "Steve: /f claim", "wait 5", "Steve: /f home set base", "Steve: /f home public base", "Steve: /area add ~ ~ ~ ~ zone",
				"Steve: /f abandon", "wait 5", "Steve: /cc bank", "Alex: /f warp [AB]base");
		// The balance drops 20 → 18 for the claim. The home set inside the area is free, and
		// abandoning returns 0.0 for it, while the balance stays at 18.0.
		assertTrue(out.contains("[Steve] 1 of your homes were abandoned!\n[Steve] Retrieved 0.0 CC(s)!"), out);
		assertTrue(out.contains("[Steve] Your CC points: 18.0"), out);
		assertTrue(out.contains("[Alex] [AB]base not found!"), out);
	}
	
	@Test
	void operatorsReclaimingTheirOwnChunkPayOnce(){
		Console c = twoFactions();
		// With bf.dcc, claiming the same chunk twice is charged once: 20 − 1 = 19.0, and info
		// still counts one chunk.
		String out = Script.run(c, "perm Steve bf.dcc", "Steve: /f claim", "wait 5", "Steve: /f claim", "wait 5", "Steve: /cc bank", "Steve: /f info");
		assertTrue(out.contains("[Steve] 1 chunk(s) can't be claimed because they were already claimed by your faction!"), out);
		assertTrue(out.contains("[Steve] Your CC points: 19.0") && out.contains("Chunks: 1 |"), out);
	}
	
	@Test
	void autoclaimClaimsEachChunkEnteredUntilOff(){
		Console c = twoFactions();
		// Chunks are 16 blocks wide, so x = 0, 20 and 40 fall in chunks 0, 1 and 2. The move to x
		// = 60 (chunk 3) comes after autoclaim is off, so three chunks are paid: 20 − 3 = 17.0.
		String out = Script.run(c, "Steve: /f autoclaim", "wait 5", "move Steve 20 64 0", "wait 5", "tp Steve 40 64 0", "wait 5",
				"Steve: /f autoclaim", "move Steve 60 64 0", "wait 5", "Steve: /cc bank");
		assertTrue(out.contains("[Steve] Auto claim enabled!"), out);
		assertTrue(out.contains("[Steve] Auto claim disabled!"), out);
		assertFalse(out.contains("Exception"), out);
		// three chunks: where it was turned on, walked into, teleported into
		assertTrue(out.contains("[Steve] Your CC points: 17.0"), out);
	}
	
	@Test
	void claimRefusals(){
		Console c = twoFactions();
		// Alex at x = 20 is in chunk 1, next to Alpha's chunk 0, so the 1-chunk radius rule
		// refuses it. At x = 0 he stands on Alpha's own chunk, so both the claim and the abandon
		// are refused. Radius 3 exceeds the maximum of 2, and "x" is no number.
		String out = Script.run(c, "Steve: /f claim", "wait 5", "tp Alex 20 64 0", "Alex: /f claim", "wait 5", "tp Alex 0 64 0",
				"Alex: /f claim", "wait 5", "Alex: /f abandon", "wait 5", "Alex: /f claim 3", "Alex: /f claim x",
				"tp Alex 0 64 0 world_nether", "Alex: /f claim");
		// claim distance and another faction's chunk
		assertTrue(out.contains("[Alex] Claiming 1 chunk(s)\n[Alex] 1 chunk(s) can't be claimed because chunks were claimed by other faction(s) in a 1 chunk square radius!\n[Alex] 0 chunk(s) claimed!"), out);
		assertTrue(out.contains("[Alex] 1 chunks can't be abandoned because they don't belong to your faction!"), out);
		assertTrue(out.contains("[Alex] Max claim range is 2\n[Alex] Invalid number!"), out);
		assertTrue(out.contains("[Alex] Only usable on the BF worlds!"), out);
		
		// too few CCs
		out = Script.run(c, "tp Alex 200 64 200 world", "Alex: /f claim 2", "wait 5");
		// Radius 2 covers 5×5 = 25 chunks at 1 CC each. Alex still holds 20 CCs because every
		// earlier claim was refused, so the claim is refused.
		assertTrue(out.contains("[Alex] You need 25.0 CC(s) to claim the selected 25 chunk(s)!"), out);
		
		// role accesses: a Member may not abandon others' chunks, a new role may not claim
		out = Script.run(c, "Steve: /f invite Alex", "Alex: /f leave", "Alex: /f join [AB]Alpha", "tp Alex 0 64 0", "Alex: /f abandon", "wait 5",
				"Steve: /f role add red Guard", "Steve: /f role set Alex Guard", "Alex: /f claim", "Steve: /f role command claim&abandon Guard", "Alex: /f claim");
		assertTrue(out.contains("[Alex] 1 chunks can't be abandoned because you don't have permission to abandon other's claimed chunks, since it requires the 'abandon' role access!"), out);
		assertTrue(out.contains("[Alex] You don't have permission to claim because you don't have the 'claim' role access!"), out);
		// Alex makes two claim attempts, one before and one after the role gets the claim&abandon
		// command. Both refusal texts must appear: one from the role's command permission and one
		// from its 'claim' access.
		assertTrue(out.contains("[Alex] Guard role doesn't have permission to do this!"), out);
	}
	
	@Test
	void limitsOfNewFactions(){
		Console c = Script.start();
		Script.run(c, "join Steve op", "join Alex", "console: /world add world", "console: /cc add 20 Steve", "Steve: /f panel", "wait 5",
				"click Steve 15", "wait 5", "click Steve 23", "wait 5");
		// Default Faction Settings: players 1, chunks 1, homes 0, roles 3 (each from -1)
		int[][] clicks = { { 10, 2 }, { 12, 2 }, { 13, 1 }, { 11, 4 } };
		// Each row opens setting slot k[0], presses slot 14 k[1] times, then confirms with slot
		// 32.
		for (int[] k : clicks){
			Script.run(c, "click Steve " + k[0], "wait 5");
			for (int i = 0; i < k[1]; i++) Script.run(c, "click Steve 14", "wait 5");
			Script.run(c, "click Steve 32", "wait 5");
		}
		String out = Script.run(c, "Steve: /f create AB white Alpha", "wait 40", "Steve: /f claim 1", "wait 5", "Steve: /f claim", "wait 5",
				"tp Steve 40 64 0", "Steve: /f claim", "wait 5", "tp Steve 0 64 0", "Steve: /f home set base", "Steve: /f role add red Guard",
				"Steve: /f invite Alex", "Alex: /f join [AB]Alpha");
		// Max chunks is 1, so the radius-1 claim is cut to a single chunk. After that no claim may
		// add more, wherever Steve stands.
		assertTrue(out.contains("[Steve] Your faction can only claim more 1 chunks!\n[Steve] Claiming 1 chunk(s)\n[Steve] 1 chunk(s) claimed!"), out);
		assertTrue(out.contains("[Steve] Your faction can only claim more 0 chunks!"), out);
		assertTrue(out.contains("[Steve] The faction can only have a maximum of 0 home(s)!"), out);
		assertTrue(out.contains("[Steve] Maximum number of roles is 3"), out);
		assertTrue(out.contains("[Alex] Alpha is full!"), out);
	}
}
