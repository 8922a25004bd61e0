/*
 * Drives the faction role, invite, kick and tab-completion commands through scripted players and
 * checks the text each one receives. Each test gets a fresh console from Script.start, replays
 * lines with Script.run and asserts on the returned output, passing that output as the failure
 * message. alphaWithAlex builds the state that three of the tests start from: Steve owns the
 * faction and Alex is a plain member. Several assertions join messages with newlines, so they also
 * fix the order in which those messages arrive.
 */
package lunar.bf.cmds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lunar.bf.Script;
import standin.Console;

// /f role, /f invite, /f kick and the /f tab completion.
class RoleCmdsTest {
	
	// Steve founds [AB]Alpha, Alex joins it as a Member.
	static Console alphaWithAlex(){
		// Each call starts a new console, so tests never share factions, roles or invites.
		Console c = Script.start();
		Script.run(c, "join Steve", "join Alex", "console: /world add world", "Steve: /f create AB white Alpha", "wait 40", "Steve: /f invite Alex",
				"Alex: /f join [AB]Alpha");
		return c;
	}
	
	@Test
	void roleAddRenameSetCommandAccessColorListRemove(){
		Console c = alphaWithAlex();
		// The same role is first added as Guard and then renamed, so every later step must name it
		// Warden.
		String out = Script.run(c, "Steve: /f role add red Guard", "Steve: /f role rename Guard Warden", "Steve: /f role set Alex Warden",
				"Steve: /f role command kick Warden", "Steve: /f role command chat Warden", "Steve: /f role access build Warden",
				"Steve: /f role color blue Warden", "Steve: /f role list");
		// Faction-wide notices are checked on Alex's copy, which shows they reach members as well
		// as the owner who typed the command.
		assertTrue(out.contains("[Alex] [F] [Role] Guard - was added!"), out);
		// Matched verbatim, spacing included, so any change to this message text has to be made
		// here too.
		assertTrue(out.contains("[Alex] [F] [Role] Guard - renamed to  - Warden"), out);
		assertTrue(out.contains("[Alex] [F] [Role] Alex - was set to - Warden"), out);
		assertTrue(out.contains("[Alex] [F] [Role] kick command permission added from - Warden"), out);
		assertTrue(out.contains("[Alex] [F] [Role] chat command permission added from - Warden"), out);
		assertTrue(out.contains("[Alex] [F] [Role] build access added from - Warden"), out);
		// The colour reply appears only under Steve, unlike the faction notices above.
		assertTrue(out.contains("[Steve] Warden - color changed to - BLUE"), out);
		// The list entry shows the role's banner colour and the kick and chat commands and build
		// access granted above, with Alex as its one player.
		assertTrue(out.contains("[Steve]   13 BLUE_BANNER x4 Warden | ====================== | Commands allowed: home_tp&list | claim&abandon | msg |  | kick | chat |  | Accesses allowed: build |  | Players: Alex"), out);
		
		// Issuing the same command or access line a second time toggles it off, as the removed
		// messages below confirm.
		out = Script.run(c, "Steve: /f role command kick Warden", "Steve: /f role access build Warden", "Steve: /f role remove Warden", "Steve: /f role list");
		assertTrue(out.contains("[Alex] [F] [Role] kick command permission removed from - Warden"), out);
		assertTrue(out.contains("[Alex] [F] [Role] build access removed from - Warden"), out);
		assertTrue(out.contains("[Alex] Warden - was removed! You were set to - Members"), out);
		assertTrue(out.contains("[Steve] [F] [Role] Warden was removed!"), out);
		// Once Warden is gone, Alex is listed under Members, the role he is moved back to.
		assertTrue(out.contains("LIME_BANNER x3 Members | ====================== | Commands allowed: home_tp&list | claim&abandon | chat |  |  | Accesses allowed: build | claim | storage |  | redstone |  | Players: Alex"), out);
	}
	
	@Test
	void roleRefusals(){
		Console c = alphaWithAlex();
		// Alex is a Member without role rights; the other lines are Steve's refused cases: a
		// duplicate name, an unknown colour, an unknown command and access, and the owner's own
		// protections.
		String out = Script.run(c, "Alex: /f role add red Guard", "Alex: /f role set Steve Members", "Steve: /f role add red Members",
				"Steve: /f role add puce Guard", "Steve: /f role command fly Members", "Steve: /f role access fly Members",
				"Steve: /f role command role_management Owners", "Steve: /f role set Steve Members", "Steve: /f role remove Owners",
				"Steve: /f role set Alex Nobody", "Steve: /f role");
		assertTrue(out.contains("[Alex] Members role doesn't have permission to do this!\n[Alex] Members role doesn't have permission to do this!"), out);
		assertTrue(out.contains("[Steve] Members -  already exists!\n[Steve] puce not found!\n[Steve] fly command not found!\n[Steve] fly access not found!"), out);
		// Owners holds role_management, so Steve cannot strip it from his own role or move himself
		// out of it.
		assertTrue(out.contains("[Steve] You can't remove the role management permission of your role!\n[Steve] You can't change your own role!"), out);
		assertTrue(out.contains("[Steve] Can't remove the only role with 'role management' permissions!\n[Steve] Nobody role doesn't exist!"), out);
		// A bare /f role prints the usage lines, of which only the first is checked.
		assertTrue(out.contains("[Steve] Add <ColorName> <RoleName>: Creates a new role!"), out);
	}
	
	@Test
	void inviteExpiresAndKick(){
		Console c = Script.start();
		// The duplicate invite is refused. The invite lasts 60 seconds, which at 20 ticks per
		// second is 1200 ticks, so waiting 1201 lets it lapse before Alex tries to join.
		String out = Script.run(c, "join Steve", "join Alex", "join Bob", "console: /world add world", "Steve: /f create AB white Alpha", "wait 40",
				"Steve: /f invite Alex", "Steve: /f invite Alex", "wait 1201", "Alex: /f join [AB]Alpha");
		assertTrue(out.contains("[Steve] Alex invited!\n[Alex] You were invited to join - [AB] Alpha"), out);
		assertTrue(out.contains("[Alex] Click here to join the faction\n[Alex] The invite expires in 60 seconds"), out);
		assertTrue(out.contains("[Steve] Alex was already invited to your faction!"), out);
		assertTrue(out.contains("[Alex] Your invite to [AB] Alpha has expired!\n[Steve] The invite sent to Alex has expired!"), out);
		assertTrue(out.contains("[Alex] You can only join  - [AB] Alpha - if you are invited first!"), out);
		
		// Bob quits before Steve invites him, which yields the offline reply; Alex's invite and
		// kick lines are refused because Members lack those permissions.
		out = Script.run(c, "Steve: /f invite Alex", "Alex: /f join [AB]Alpha", "Alex: /f chat", "Steve: /f invite Alex", "Alex: /f invite Bob", "Alex: /f kick Steve",
				"quit Bob", "Steve: /f invite Bob", "Steve: /f kick Alex", "Steve: /f kick Bob", "Steve: /f kick Nobody");
		assertTrue(out.contains("[Steve] [F] Alex joined your faction!"), out);
		assertTrue(out.contains("[Steve] Alex is already in your faction!"), out);
		assertTrue(out.contains("[Alex] Members role doesn't have permission to do this!\n[Alex] Members role doesn't have permission to do this!"), out);
		assertTrue(out.contains("[Steve] Bob is offline!"), out);
		assertTrue(out.contains("[Steve] [F] Alex was kicked!\n[Alex] [F] Alex was kicked!"), out);
		// The accented apostrophe in "isn´t" is part of the expected text.
		assertTrue(out.contains("[Steve] Bob isn´t in your faction!\n[Steve] Nobody not found!"), out);
		
		// offline members are kicked too, and kicking yourself is leaving; the kicked one's faction chat mode is gone
		out = Script.run(c, "Steve: /f invite Alex", "Alex: /f join [AB]Alpha", "Alex: back again", "quit Alex", "Steve: /f kick Alex", "Steve: /f kick Steve",
				"join Alex", "Alex: /f info");
		assertTrue(out.contains("[Steve] [F] Alex was kicked!"), out);
		assertTrue(out.contains("[Steve] You left - [AB] Alpha"), out);
		assertTrue(out.contains("[Steve] <AB | Alex> back again"), out);
		assertTrue(out.contains("[Alex] You aren't in a faction!"), out);
	}
	
	@Test
	void tabCompletion(){
		Console c = alphaWithAlex();
		// Each tab line shows the suggestions offered to that player for the partly typed command,
		// so the expected lists depend on the typer's role.
		String out = Script.run(c, "tab Steve /f ", "tab Alex /f ", "tab Steve /f role ", "tab Steve /f role set ", "tab Steve /f role set Alex ",
				"tab Steve /f home ", "tab Alex /f home ", "tab Alex /f role ", "tab Steve /f kick ", "tab Steve /f claim ");
		// Steve as owner sees ally, invite, kick, rename and role, which Alex does not; Alex's /f
		// role completion is empty, /f kick offers faction members and /f claim offers a number
		// placeholder.
		assertTrue(out.contains("[Steve] (tab) map, panel, mail, warp, leave, info, ally, chat, public, invite, kick, rename, color, banner, desc, home, claim, autoClaim, abandon, role\n"
				+ "[Alex] (tab) map, panel, mail, warp, leave, info, chat, home, claim, autoClaim, abandon\n"
				+ "[Steve] (tab) add, rename, remove, access, color, command, set, list\n[Steve] (tab) Steve, Alex\n[Steve] (tab) Owners, Admins, Members\n"
				+ "[Steve] (tab) set, rename, remove, public, color, tp, list\n[Alex] (tab) tp, list\n[Alex] (tab) \n[Steve] (tab) Steve, Alex\n[Steve] (tab) <Number>"), out);
		out = Script.run(c, "join Bob", "tab Bob /f ", "tab Steve /f invite ", "tab Steve /f role command ro");
		// Bob has no faction, so he is offered create and join. The invite completion lists only
		// Bob, the one online player outside the faction, and the "ro" prefix narrows the command
		// names.
		assertTrue(out.contains("[Bob] (tab) map, panel, mail, warp, create, join\n[Steve] (tab) Bob\n[Steve] (tab) role_management, role_set"), out);
	}
}
