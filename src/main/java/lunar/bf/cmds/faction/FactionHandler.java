/*
 * Registers the faction base command (alias "f") and turns each typed subcommand into a call on a
 * static FactionCmds handler. Before that, it checks that a player sent it from a world listed in
 * Main.bf.worlds and that this world allows the subcommand. Player, world, faction, role, alliance
 * and home records are read from the shared lists on Main.bf through MSmith lookups, and the
 * handlers receive them ready-made. Tab completion builds the first-level names the player may use
 * from their role's cmds_allowed tokens, drops the ones the world blocks, then offers candidates
 * for each later argument position. executeOld and tabCompleteOld hold a second dispatcher and
 * completer with a smaller command set.
 */
package lunar.bf.cmds.faction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.world.WorldData;
import lunar.bf.listeners.Main;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

/**
 * Subclasses BukkitCommand, so the command map calls execute and tabComplete on this object
 * directly, and the description, usage, permission and aliases it reports are the ones set in the
 * constructor.
 */
public class FactionHandler extends BukkitCommand{
					  
	/**
	 * The name passed in becomes the command label and is also spliced into usageMessage between
	 * the warn colour and the aa2 suffix, so Main.bf.var must already be loaded when this
	 * constructor runs.
	 */
	public FactionHandler(String name) {
		super(name);
		this.description = "Factions base command.";
        this.usageMessage = Main.bf.var.warn_color + "Type " + ChatColor.RESET + "/" + name + Main.bf.var.aa2;
        // With a null permission, Bukkit's own permission test lets every sender through. Access
        // is instead decided per world and per subcommand by MSmith.isCmdAcessible in execute.
        this.setPermission(null);
        // Typing /f reaches the same execute and tabComplete as the full command name.
        this.setAliases(new ArrayList<>(Arrays.asList("f")));
	}
	
	/**
	 * Resolves the sender's player and world records, prints the help list when no subcommand is
	 * given, applies the world gate, then hands the whole args array to the matching FactionCmds
	 * method. Every path returns true.
	 */
	@Override
	public boolean execute(@Nonnull CommandSender sender, @Nonnull final String alias, @Nonnull String[] args) {
		// Console and command-block senders get no reply; the command ends quietly.
		if(!(sender instanceof Player)){
			return true;
		}
		Player player = (Player) sender;
		// Looked up by UUID in Main.bf.players and passed to every handler without a null check
		// here, so each handler gets whatever this lookup returns.
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		// Both the index and the record are kept because join, map, ally, home remove/list and
		// roles list take world_index, while the others take world_info. A result of -1 means the
		// current world is not in Main.bf.worlds.
		int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_index == -1){
			player.sendMessage(Main.bf.var.warn_color + "Only usable on the BF worlds!");
			return true;
		}
		WorldData world_info =  Main.bf.worlds.get(world_index);
		// A bare /f prints the complete help text as fixed strings. Unlike tab completion, it is
		// not filtered by world or role, so it can list commands the player cannot run.
		if(args.length == 0){
			player.sendMessage(Main.bf.var.title_arguments +
					"Create <TagName> <Color> <FactionName>:" + Main.bf.var.info_color + " Creates a faction!" + ChatColor.RESET +
					"\nPublic:" + Main.bf.var.info_color + " Toggles the faction status between private 'n public!" + ChatColor.RESET +
					"\nRename <Arguments>:" + Main.bf.var.info_color + " Renames the faction/tag!" + ChatColor.RESET +
					"\nChat (<Message>):" + Main.bf.var.info_color + " Toogles the faction chat or sends a faction message!" + ChatColor.RESET +
					"\nInfo:" + Main.bf.var.info_color + " Shows detailed information about your faction!" + ChatColor.RESET +
					"\nJoin <FactionName>:" + Main.bf.var.info_color + " Makes you join the selected faction!" + ChatColor.RESET +
					"\nDesc <NewFactionDesc>:" + Main.bf.var.info_color + " Edits the faction description!" + ChatColor.RESET +
					"\nColor <ColorName>:" + Main.bf.var.info_color + " Changes the faction color!" + ChatColor.RESET +
					"\nLeave:" + Main.bf.var.info_color + " Makes you leave the faction you are currently in!" + ChatColor.RESET +
					"\nAlly:" + Main.bf.var.info_color + " Ally your faction to other faction!" + ChatColor.RESET +
					"\nWarp <HomeName>:" + Main.bf.var.info_color + " Teleports you to a public home!" + ChatColor.RESET +
					"\nMail <Arguments>:" + Main.bf.var.info_color + " Read/send messages of/to factions!" + ChatColor.RESET +
					"\nBanner (Clear):" + Main.bf.var.info_color + " Customize your faction banner using the banner you are holding!" + ChatColor.RESET +
					"\nClaim (<Number>):" + Main.bf.var.info_color + " Claims the selected chunks!" + ChatColor.RESET +
					"\nAutoClaim:" + Main.bf.var.info_color + " Toggles automatic claiming!" + ChatColor.RESET +
					"\nAbandon (<Number>):" + Main.bf.var.info_color + " Unclaims the selected chunks!" + ChatColor.RESET +
					"\nInvite <PlayerName>:" + Main.bf.var.info_color + " Invites a player to join your faction!" + ChatColor.RESET +
					"\nKick <PlayerName>:" + Main.bf.var.info_color + " Kicks a player from your faction!" + ChatColor.RESET +
					"\nHome <Arguments>:" + Main.bf.var.info_color + " Edits the faction homes!" + ChatColor.RESET +
					"\nRole <Arguments>:" + Main.bf.var.info_color + " Edits the player roles!" + ChatColor.RESET +
					"\nPanel:" + Main.bf.var.info_color + " Opens an interactive faction inventory!" + ChatColor.RESET +
					"\nMap (<Arguments>):" + Main.bf.var.info_color + " Shows a faction chunk map!" + "\n ");
			return true;
		}
		// Subcommands match case-insensitively, so /f CLAIM and /f claim reach the same handler.
		String cmd_name = args[0].toLowerCase();
		// The world gate runs before the switch and is given the real sender. A refused name never
		// reaches a handler, and an unknown name passes through this check before it falls to the
		// usage line at the end.
		if(!MSmith.isCmdAcessible(world_info, cmd_name, sender)){
			return true;
		}
		// Each case forwards the full args array with the subcommand still at args[0], along with
		// whichever of player_info, world_info or world_index that handler's signature asks for.
		switch (cmd_name) {
		//------------------>HELP MENU<----------------------
			// 		/f create <tag> [color] <name>
			case "create": FactionCmds.create(args, player, player_info, world_info); return true;
			// 		/f join (<faction>)
			case "join": FactionCmds.join(player, args, player_info, world_info, world_index); return true;
			//			/f map (info/<number>)
			case "map": FactionCmds.map(args, player, player_info, world_index); return true;
			//			/f info
			case "info": FactionCmds.info(player, args, player_info); return true;
			//			/f public
			case "public": FactionCmds.changeStatus(player, args, player_info, world_info); return true;
			//			/f rename <faction/tag> <target_arg>
			case "rename": FactionCmds.rename(player, args, player_info, world_info); return true;
			//			/f chat (<message>)
			case "chat": FactionCmds.chat(player, args, player_info); return true;
			//			/f desc <new_desc>
			case "desc": FactionCmds.desc(player, args, player_info); return true;
			//			/f color <new_color>
			case "color": FactionCmds.color(args, player, player_info, world_info); return true;
			//			/f leave
			case "leave": FactionCmds.leave(args, player, player_info, world_info); return true;
			//			/f ally <faction>
			case "ally": FactionCmds.ally(args, player, player_info, world_index); return true;
			//			/f mail (read/send <faction>/clear)
			case "mail":
				// A bare /f mail prints the mail submenu instead of calling a handler. The clear
				// action below is accepted even though this menu lists only read and send.
				if(args.length == 1){
					player.sendMessage(Main.bf.var.title_arguments +
							"Read:" + Main.bf.var.info_color + " Read faction msgs sent while you were offline!" + ChatColor.RESET +
							"\nSend <FactionName>:" + Main.bf.var.info_color + " Send msgs to others factions!" + "\n ");
					return true;
				}
				// The second word picks the mail action. Since every case returns, an unmatched
				// action drops out of this switch to the usage reply.
				switch (args[1].toLowerCase()) {
					case "read": FactionCmds.mailRead(player, args, player_info); return true;
					case "send": FactionCmds.mailSend(player, args, player_info); return true;
					case "clear": FactionCmds.mailClear(player, args, player_info); return true;
				}
				// Usage replies wrap the command path between aa1 and aa2, the same pattern used
				// for the home, role and top-level fallbacks.
				player.sendMessage(Main.bf.var.aa1 + "f mail" + Main.bf.var.aa2);
				return true;
			//			/f panel
			case "panel": FactionCmds.panel(args, player, player_info); return true;
			//			/f claim
			case "claim": FactionCmds.claim(player, args, player_info); return true;
			//			/f autoclaim
			case "autoclaim": FactionCmds.autoclaim(player, args, player_info); return true;
			//			/f abandon
			case "abandon": FactionCmds.abandon(player, args, player_info); return true;
		//------------------>CONFIGS COMMANDS<---------------------------------
			//			/f invite <player>
			case "invite": FactionCmds.invite(player, args, player_info, world_info); return true;
			//			/f kick <player>
			case "kick": FactionCmds.kick(player, args, player_info, world_info); return true;
			//			/f home
			case "home":
				// home needs a second word. Without one, the submenu of its seven actions is
				// printed; each action maps to a FactionCmds Home* method below.
				if(args.length == 1){
					player.sendMessage(Main.bf.var.title_arguments +
							"Set <HomeName>:" + Main.bf.var.info_color + " Creates a new home!" + ChatColor.RESET +
							"\nTp <HomeName>:" + Main.bf.var.info_color + " Teleports you to the selected home!" + ChatColor.RESET +
							"\nRename <HomeName> <NewHomeName>:" + Main.bf.var.info_color + " Changes the selected home name!" + ChatColor.RESET +
							"\nPublic <HomeName>:" + Main.bf.var.info_color + " Changes the selected home status between public 'n private!" + ChatColor.RESET +
							"\nColor <ColorName> <HomeName>:" + Main.bf.var.info_color + " Changes the selected home color!" + ChatColor.RESET +
							"\nRemove <HomeName>:" + Main.bf.var.info_color + " Delets the selected home!" + ChatColor.RESET +
							"\nList:" + Main.bf.var.info_color + " Shows all the homes!" + "\n ");
					return true;
				}
				switch (args[1].toLowerCase()) {
					case "set": FactionCmds.HomeSet(player, args, player_info); return true;
					case "tp": FactionCmds.HomeTp(player, args, player_info); return true;
					case "rename": FactionCmds.HomeRename(player, args, player_info); return true;
					case "public": FactionCmds.HomePublic(player, args, player_info); return true;
					case "color": FactionCmds.HomeColor(args, player, player_info); return true;
					// Among the home actions, only remove and list are given world_index.
					case "remove": FactionCmds.HomeRemove(player, args, player_info, world_index); return true;
					case "list": FactionCmds.HomeList(player, args, player_info, world_index); return true;
				}
				player.sendMessage(Main.bf.var.aa1 + "f home" + Main.bf.var.aa2);
				return true;
			//			/f tag
			case "tag": FactionCmds.tag(("rename " + String.join(" ", args)).split(" "), player, player_info, world_info); return true;
			//			/f warp <home>
			case "warp": FactionCmds.warp(player, args, player_info, world_info); return true;
			//			/f role
			case "role":
				// role needs a second word. Without one, its eight actions are listed and nothing
				// runs.
				if(args.length == 1){
					player.sendMessage(Main.bf.var.title_arguments +
							"Add <ColorName> <RoleName>:" + Main.bf.var.info_color + " Creates a new role!" + ChatColor.RESET +
							"\nRename <RoleName> <NewRoleName>:" + Main.bf.var.info_color + " Changes the selected role name!" + ChatColor.RESET +
							"\nSet <PlayerName> <RoleName>:" + Main.bf.var.info_color + " Sets a player to the selected role!" + ChatColor.RESET +
							"\nCommand <CmdName> <RoleName>:" + Main.bf.var.info_color + " Toggles the command use permission on the selected role!" + ChatColor.RESET +
							"\nAccess <AccessName> <RoleName>:" + Main.bf.var.info_color + " Toggles the access use permission on the selected role!" + ChatColor.RESET +
							"\nRemove <RoleName>:" + Main.bf.var.info_color + " Delets the selected role!" + ChatColor.RESET +
							"\nColor <ColorName> <RoleName>" + Main.bf.var.info_color + " Changes the selected role color!" + ChatColor.RESET +
							"\nList:" + Main.bf.var.info_color + " Shows all the roles!" + "\n ");
					return true;
				}
				switch (args[1].toLowerCase()) {
					case "add": FactionCmds.rolesAdd(args, player, player_info, world_info); return true;
					case "rename": FactionCmds.rolesRename(args, player, player_info, world_info); return true;
					case "set": FactionCmds.rolesSet(args, player, player_info, world_info); return true;
					case "command": FactionCmds.rolesCmds(args, player, player_info, world_info); return true;
					case "access": FactionCmds.rolesAccess(args, player, player_info, world_info); return true;
					case "remove": FactionCmds.rolesRemove(args, player, player_info, world_info); return true;
					case "color": FactionCmds.rolesColor(args, player, player_info, world_info); return true;
					// Among the role actions, only list takes world_index instead of world_info.
					case "list": FactionCmds.rolesList(args, player, player_info, world_index); return true;
				}
				player.sendMessage(Main.bf.var.aa1 + "f role" + Main.bf.var.aa2);
				return true;
			//			/f banner
			case "banner": FactionCmds.banner(args, player, player_info); return true;
		}
		// Reached only by a subcommand that passed the world gate but matches no case above, such
		// as a misspelt name.
		player.sendMessage(Main.bf.var.aa1 + "f" + Main.bf.var.aa2);
		return true;
	}
	
	/**
	 * Builds f_args, the first-level names this player may see, in three steps: fixed entries plus
	 * faction- or role-dependent ones, expansion of grouped role tokens into subcommand names, and
	 * removal of names the world blocks. Later positions consult f_args or role_info to decide
	 * whether to offer anything.
	 */
	@Override
    public List<String> tabComplete(CommandSender sender, final String alias, String[] args){
		// Any missing piece of context returns an empty list, so completion stays silent for
		// non-players, players without PlayerData and worlds outside Main.bf.worlds.
		if(!(sender instanceof Player)){
			return new ArrayList<>();
		}
		Player player = (Player) sender;
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		if(player_info == null){
			return new ArrayList<>();
		}
		WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
		if(world_info == null){
			return new ArrayList<>();
		}
		List<String> f_args = new ArrayList<>();
		// map, panel, mail and warp are offered whether or not the player has a faction; like
		// every other entry, they still pass the world filter below.
		f_args.addAll(Arrays.asList("map", "panel", "mail", "warp"));
		// Both stay null for factionless players. The desc, claim, home, role and mail branches
		// test role_info before reading its tokens.
		FactionData faction_info = null;
		RoleData role_info = null;
		if(player_info.faction_id != null){
			f_args.addAll(Arrays.asList("leave", "info"));
			faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
			// The role comes from the faction keyed by the player's own data ID. Its cmds_allowed
			// mixes plain subcommand names with grouped tokens such as claim&abandon, which the
			// loop below rewrites.
			role_info = faction_info.getPlayerRole(player_info.data.getID());
			f_args.addAll(role_info.cmds_allowed);
			// Grouped tokens are replaced in place. remove(i--) deletes the token and steps back
			// so the element shifted into slot i is not skipped, and the new names go on the end,
			// where the loop later meets them without matching any case. Example: the six fixed
			// names followed by [home_tp&list, home_management, kick] ends as the six names plus
			// kick and home.
			for(int i = 0; i < f_args.size(); i++){
				switch (f_args.get(i)) {
					case "home_management": case "home_tp&list":
						f_args.remove(i--);
						// The contains check keeps home to a single entry when a role holds both
						// home tokens; role gets the same treatment below.
						if(!f_args.contains("home")){ f_args.add("home"); }
						break;
					case "role_management": case "role_set":
						f_args.remove(i--);
						if(!f_args.contains("role")){ f_args.add("role"); }
						break;
					case "claim&abandon":
						f_args.remove(i--);
						// autoClaim keeps its capital C in the list. The world filter lowercases
						// each name before checking, and the second-level switch lowercases what
						// the player typed.
						f_args.addAll(Arrays.asList("claim", "autoClaim", "abandon"));
						break;
				}
			}
		}else{ f_args.addAll(Arrays.asList("create", "join")); }
		// The world filter uses the same remove(i--) walk. It passes null rather than the player
		// as the sender, unlike the gate in execute.
		for(int i = 0; i < f_args.size(); i++){
			if(!MSmith.isCmdAcessible(world_info, f_args.get(i).toLowerCase(), null)){
				f_args.remove(i--);
			}
		}
		// At the first position, send_mail is dropped because it is a role token that only gates
		// the mail send completion further down, not a word that can be typed after /f.
		if(args.length == 1){
			f_args.remove("send_mail");
			return MSmith.getArgTabs(args, f_args, 0);
		}
		// From the second position on, most branches first check f_args, so argument hints follow
		// the same world and role filtering as the first word. desc, claim/abandon/autoclaim,
		// home, role and mail test role_info tokens directly.
		switch (args[0].toLowerCase()) {
			//------------------>HELP MENU<----------------------
			// 		/f create <tag> [color] <name>
			case "create":
				// create is only in f_args for players without a faction, so faction members get
				// no argument hints here.
				if(!f_args.contains("create")){
					return new ArrayList<>();
				}
				// Positions follow /f create <tag> <color> <name>: length 2 shows the tag
				// placeholder, 3 the colour names, 4 the name placeholder. The last argument to
				// getArgTabs is the index of the word being completed.
				if(args.length == 2){
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<FactionTag>")), 1);
				}
				if(args.length == 3){
					List<String> colors = new ArrayList<>();
					// Every ChatColor constant is listed in lower case, including formatting codes
					// such as bold and reset, not only colours.
					for(ChatColor color : ChatColor.values()){
						colors.add(color.name().toLowerCase());
					}
					return MSmith.getArgTabs(args, colors , 2);
				}
				if(args.length == 4){
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<FactionName>")), 3);
				}
				return new ArrayList<>();
			//			/f map (info/<number>)
			case "map":
				if(!f_args.contains("map")){
					return new ArrayList<>();
				}
				// map takes one optional argument: the word info or a number, shown as a
				// placeholder.
				if(args.length == 2){
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("info", "<Number>")), 1);
				}
				return new ArrayList<>();
			//		/f join (<faction>)
			case "join":
				if(!f_args.contains("join")){
					return new ArrayList<>();
				}
				if(args.length == 2){
					// Invited factions come first, then public ones, each rendered as
					// [tag]display. Duplicates are caught by comparing the rendered string, so a
					// public faction that also invited the player appears once.
					ArrayList<String> invites = new ArrayList<>();
					for(Long id : player_info.faction_invites){
						FactionData fw = MSmith.get(Main.bf.factions, id, 0);
						// An invite whose ID matches no faction in Main.bf.factions is skipped
						// instead of breaking the list.
						if(fw == null){ continue; }
						invites.add("[" + fw.tag + "]" + fw.data.display);
					}
					for(FactionData f : Main.bf.factions){
						if(f.is_public &&
								!invites.contains("[" + f.tag + "]" + f.data.display)){
							invites.add("[" + f.tag + "]" + f.data.display);
						}
					}
					return MSmith.getArgTabs(args, invites, 1);
				}
				return new ArrayList<>();
			// don't have tab complete
			case "info": case "leave": case "public": case "panel":
				return new ArrayList<>();
			//			/f rename <faction/tag> <target_arg>
			case "rename":
				if(!f_args.contains("rename")){
					return new ArrayList<>();
				}
				// The second word chooses what to rename; the third shows a placeholder that
				// depends on that choice. Any other choice falls through to the empty list.
				if(args.length == 2){
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("faction", "tag")), 1);
				}
				if(args.length == 3){
					switch (args[1].toLowerCase()) {
						case "faction":
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewFactionName>")), 2);
						case "tag":
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewTagName>")), 2);
						}
				}
				return new ArrayList<>();
			//			/f chat (<message>)
			case "chat":
				// chat suggests a message placeholder only at the second position; the message
				// itself is free text.
				if(args.length == 2 && f_args.contains("chat")){ 
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<Message>")), 1);
				}
				return new ArrayList<>();
			//			/f desc <new_desc>
			case "desc":
				// desc reads the raw role token instead of f_args, so the world filter has no
				// effect on this hint.
				if(args.length == 2 && role_info != null &&
						role_info.cmds_allowed.contains("desc")){
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewFactionDesc>")), 1);
				}
				return new ArrayList<>();
			//			/f color <new_color>
			case "color":
				// Offers the same lower-cased ChatColor names as create, here for the second word.
				if(args.length == 2 && f_args.contains("color")){
					List<String> colors = new ArrayList<>();
					for(ChatColor color : ChatColor.values()){
						colors.add(color.name().toLowerCase());
					}
					return MSmith.getArgTabs(args, colors, 1);
				}
				return new ArrayList<>();
			//			/f ally <faction>
			case "ally":
				// The >= test keeps offering the faction list at every later position, always
				// measured against args index 1.
				if(args.length >= 2 && f_args.contains("ally")){
					List<String> fw_args = new ArrayList<>();
					if(player_info.faction_id != null){
						// only factions with at least one online player
						faction_loop:
						for(FactionData fw_info : Main.bf.factions){
							// Compares the two faction IDs by value, which keeps the player's own
							// faction out of the candidates.
							if(Long.compare(fw_info.data.getID(), player_info.faction_id) == 0){
								continue faction_loop;
							}
							for(UUID uuid : fw_info.getPlayers()){
								Player plw = Bukkit.getPlayer(uuid);
								if(plw != null && plw.isOnline()){
									fw_args.add("[" + fw_info.tag + "]" + fw_info.data.display);
									continue faction_loop;
								}
							}
						}
					}
					return MSmith.getArgTabs(args, fw_args, 1);
				}
				return new ArrayList<>();
			//			/f claim, /f abandon, /f autoclaim (<number>)
			case "claim": case "abandon": case "autoclaim":
				// claim, abandon and autoclaim share one number placeholder. They test the
				// claim&abandon token on the role because that token was replaced by the three
				// names in f_args.
				if(args.length == 2 && role_info != null &&
						role_info.cmds_allowed.contains("claim&abandon")){
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<Number>")), 1);
				}
				return new ArrayList<>();
			////------------------>CONFIGS COMMANDS<---------------------------------
			//			/f invite <player>
			case "invite":
				// Online players are listed unless they have no PlayerData or already share the
				// inviter's faction, so members of other factions are offered as well as players
				// with no faction.
				if(args.length == 2 && f_args.contains("invite")){
					List<String> i_args = new ArrayList<>();
					if(player_info.faction_id != null){
						for(Player plw : Bukkit.getOnlinePlayers()){
							PlayerData plw_info = MSmith.get(Main.bf.players, plw.getUniqueId(), 0);
							if(plw_info == null || (plw_info.faction_id != null &&
									Long.compare(player_info.faction_id, plw_info.faction_id) == 0)){
								continue;
							}
							i_args.add(plw.getName());
						}
					}
					return MSmith.getArgTabs(args, i_args, 1);
				}
				return new ArrayList<>();
			//			/f kick <player>
			case "kick":
				// kick can only enter f_args through a role token, and roles are only read inside
				// a faction, so faction_info is loaded whenever this branch passes. Names are each
				// member's PlayerData display, looked up by UUID.
				if(args.length == 2 && f_args.contains("kick")){
					List<String> players_names = new ArrayList<>();
					for(UUID plw_uuid : faction_info.getPlayers()){
						players_names.add(MSmith.get(Main.bf.players, plw_uuid, 0).data.display);
					}
					return MSmith.getArgTabs(args, players_names, 1);
				}
				return new ArrayList<>();
			//			/f home <sub_cmd> <home_name>
			case "home":
				// A non-null role_info also means faction_info was loaded, which the home-name
				// lists below rely on.
				if(!f_args.contains("home") || role_info == null){
					return new ArrayList<>();
				}
				// The second position shows only the actions the role's tokens grant:
				// home_management adds set, rename, remove, public and color, and home_tp&list
				// adds tp and list.
				if(args.length == 2){
					List<String> h_args =  new ArrayList<>();
					for(String arg : role_info.cmds_allowed){
						switch(arg){
							case "home_management": 
								h_args.addAll(Arrays.asList("set", "rename", "remove", "public", "color"));
								break;
							case "home_tp&list":
								h_args.addAll(Arrays.asList("tp", "list"));
								break;
						}
					}
					return MSmith.getArgTabs(args, h_args, 1);
				}
				// The faction's own home display names, built once and reused by every action that
				// takes a home name.
				List<String> homes_names = new ArrayList<>();
				for(HomeData home : faction_info.homes){
					homes_names.add(home.data.display);
				}
				switch (args[1].toLowerCase()) {
					case "tp":
						// tp also lists homes of factions reached through an alliance whose
						// isActive check for "homes" returns the partner faction; an alliance
						// returning null contributes nothing.
						if(args.length == 3 && role_info.cmds_allowed.contains("home_tp&list")){
							List<String> all_homes_names = new ArrayList<>(homes_names);
							for(AllianceData alliance : Main.bf.alliances){
								FactionData fw_info = alliance.isActive(faction_info, "homes");
								if(fw_info == null){ continue; }
								for(HomeData home : fw_info.homes){
									all_homes_names.add(home.data.display);
								}
							}
							return MSmith.getArgTabs(args, all_homes_names, 2);
						}
						return new ArrayList<>();
					case "set":
						if(args.length == 3 && role_info.cmds_allowed.contains("home_management")){
							// Before any letter is typed, the HomeName placeholder is shown; once
							// typing starts, existing home names are offered instead.
							if(args[2].equals("")){
								return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<HomeName>")), 2);
							}
							return MSmith.getArgTabs(args, homes_names, 2);
						}
						return new ArrayList<>();
					case "rename":
						if(!role_info.cmds_allowed.contains("home_management")){
							return new ArrayList<>();
						}
						if(args.length == 3){
							return MSmith.getArgTabs(args, homes_names, 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewHomeName>")), 3);
						}
						return new ArrayList<>();
					case "remove": case "public":
						if(args.length == 3 && role_info.cmds_allowed.contains("home_management")){
							return MSmith.getArgTabs(args, homes_names, 2);
						}
						return new ArrayList<>();
					case "list": return new ArrayList<>();
					// Home colours come from MSmith.getParticleColorsValues rather than ChatColor,
					// and the home name is the fourth word, after the colour.
					case "color": 
						if(!role_info.cmds_allowed.contains("home_management")){
							return new ArrayList<>();
						}
						if(args.length == 3){
							return MSmith.getArgTabs(args, MSmith.getParticleColorsValues(), 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, homes_names, 3);
						}
						return new ArrayList<>();
					default: return new ArrayList<>();
				}
			//			/f role <sub_cmd> <role_name>
			case "role":
				// Same pattern as home: the role subcommand must have survived into f_args, and
				// role_info must exist.
				if(!f_args.contains("role") || role_info == null){
					return new ArrayList<>();
				}
				// role_management unlocks add, rename, remove, access, color and command; role_set
				// unlocks set and list. A role with neither gets an empty list.
				if(args.length == 2){
					List<String> r_args =  new ArrayList<>();
					for(String arg : role_info.cmds_allowed){
						switch(arg){
							case "role_management":
								r_args.addAll(Arrays.asList("add", "rename", "remove", "access", "color", "command"));
								break;
							case "role_set":
								r_args.addAll(Arrays.asList("set", "list"));
								break;
						}
					}
					return MSmith.getArgTabs(args, r_args, 1);
				}
				// Display names of the faction's roles, used as the last word of set, rename,
				// remove, color, command and access.
				List<String> roles_names = new ArrayList<>();
				for(RoleData role : faction_info.roles){
					roles_names.add(role.data.display);
				}
				switch (args[1].toLowerCase()) {
					case "list": return new ArrayList<>();
					case "set":
						if(!role_info.cmds_allowed.contains("role_set")){
							return new ArrayList<>();
						}
						// set takes a member name at position 3 and a role name at position 4,
						// with members resolved through their PlayerData display.
						if(args.length == 3){
							List<String> players_names = new ArrayList<>();
							for(UUID plw_uuid : faction_info.getPlayers()){
								players_names.add(MSmith.get(Main.bf.players, plw_uuid, 0).data.display);
							}
							return MSmith.getArgTabs(args, players_names, 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, roles_names, 3);
						}
						return new ArrayList<>();
					case "rename":
						if(!role_info.cmds_allowed.contains("role_management")){
							return new ArrayList<>();
						}
						if(args.length == 3){
							return MSmith.getArgTabs(args, roles_names, 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewRoleName>")), 3);
						}
						return new ArrayList<>();
					case "remove":
						if(args.length == 3 && role_info.cmds_allowed.contains("role_management")){
							return MSmith.getArgTabs(args, roles_names, 2);
						}
						return new ArrayList<>();
					case "add":
						if(!role_info.cmds_allowed.contains("role_management")){
							return new ArrayList<>();
						}
						if(args.length == 3){
							List<String> colors = new ArrayList<>();
							for(ChatColor color : ChatColor.values()){
								colors.add(color.name().toLowerCase());
							}
							return MSmith.getArgTabs(args, colors, 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<RoleName>")), 3);
						}
						return new ArrayList<>();
					case "color":
						if(!role_info.cmds_allowed.contains("role_management")){
							return new ArrayList<>();
						}
						if(args.length == 3){
							List<String> colors = new ArrayList<>();
							for(ChatColor color : ChatColor.values()){
								colors.add(color.name().toLowerCase());
							}
							return MSmith.getArgTabs(args, colors, 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, roles_names, 3);
						}
						return new ArrayList<>();
					case "command":
						if(!role_info.cmds_allowed.contains("role_management")){
							return new ArrayList<>();
						}
						if(args.length == 3){
							// Command names for a role come from the shared FactionCmds.all_cmds
							// list, not from the player's own permissions.
							return MSmith.getArgTabs(args, FactionCmds.all_cmds, 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, roles_names, 3);
						}
						return new ArrayList<>();
					case "access":
						if(!role_info.cmds_allowed.contains("role_management")){
							return new ArrayList<>();
						}
						if(args.length == 3){
							// Access names come from FactionCmds.all_access, in the same two-step
							// layout as command.
							return MSmith.getArgTabs(args, FactionCmds.all_access, 2);
						}
						if(args.length == 4){
							return MSmith.getArgTabs(args, roles_names, 3);
						}
						return new ArrayList<>();
					default: return new ArrayList<>();
				}
			//			/f mail (read/send <faction>/clear)
			case "mail":
				// read and clear are offered to everyone; send only to players in a faction.
				if(args.length == 2){
					List<String> m_args = new ArrayList<>(Arrays.asList("read", "clear"));
					if(player_info.faction_id != null){
						m_args.add("send");
					}
					return MSmith.getArgTabs(args, m_args, 1);
				}
				if(player_info.faction_id == null || role_info == null){
					return new ArrayList<>();
				}
				// At the third position, send needs the send_mail role token, and every faction is
				// listed, the player's own included.
				if(args.length == 3 && role_info.cmds_allowed.contains("send_mail")){
					switch (args[1].toLowerCase()) {
						case "send":
							List<String> fw_args = new ArrayList<>();
							for(FactionData fw_info : Main.bf.factions){
								fw_args.add("[" + fw_info.tag + "]" + fw_info.data.display);
							}
							return MSmith.getArgTabs(args, fw_args, 2);
					}
				}
				return new ArrayList<>();
			//			/f banner <clear>
			case "banner":
				// clear is the only argument suggested for banner.
				if(args.length == 2 && f_args.contains("banner")){
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("clear")), 1);
				}
				return new ArrayList<>();
		}
		// Subcommands with no case in the switch above, such as warp, get no suggestions past the
		// first word.
		return new ArrayList<>();
    } 
	
	
	/**
	 * A second dispatcher with the same sender, world and gate checks as execute but a smaller
	 * command set. It accepts msg, passes args to tag unchanged, has no mail, chat, desc, ally,
	 * warp or banner cases, and calls some home and role handlers with different parameters.
	 */
	public boolean executeOld(@Nonnull CommandSender sender, @Nonnull String alias, @Nonnull String[] args) {
		if (!(sender instanceof Player)) return true;
		Player player = (Player) sender;
		
		// Other Data
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		
		if (world_index == -1) {
			player.sendMessage(Main.bf.var.warn_color + "Only usable on the BF worlds!");
			return true;
		}
		
		WorldData world_info = Main.bf.worlds.get(world_index);
		
		if (args.length == 0) {
			// This help text lists msg and an info that takes a faction name, matching the cases
			// below.
			player.sendMessage(
					Main.bf.var.title_arguments
					+ "Create <FactionName>:" + Main.bf.var.info_color + " Creates a faction!" + ChatColor.RESET + "\n"
					+ "Public:" + Main.bf.var.info_color + " Toggles the faction status between private 'n public!" + ChatColor.RESET + "\n"
					+ "Rename <Arguments>:" + Main.bf.var.info_color + " Renames the faction/tag!" + ChatColor.RESET + "\n"
					+ "Msg <Message>:" + Main.bf.var.info_color + " Sends a message to all the faction players!" + ChatColor.RESET + "\n"
					+ "Info (<FactionName>):" + Main.bf.var.info_color + " Shows detailed information about the selected faction!" + ChatColor.RESET + "\n"
					+ "Join <FactionName>:" + Main.bf.var.info_color + " Makes you join the selected faction!" + ChatColor.RESET + "\n"
					+ "Color <ColorName>:" + Main.bf.var.info_color + " Changes the faction color!" + ChatColor.RESET + "\n"
					+ "Leave:" + Main.bf.var.info_color + " Makes you leave the faction you are currently in!" + ChatColor.RESET + "\n"
					+ "Claim (<Number>):" + Main.bf.var.info_color + " Claims the selected chunks!" + ChatColor.RESET + "\n"
					+ "AutoClaim:" + Main.bf.var.info_color + " Toggles automatic claiming!" + ChatColor.RESET + "\n"
					+ "Abandon (<Number>):" + Main.bf.var.info_color + " Unclaims the selected chunks!" + ChatColor.RESET + "\n"
					+ "Invite <PlayerName>:" + Main.bf.var.info_color + " Invites a player to join your faction!" + ChatColor.RESET + "\n"
					+ "Kick <PlayerName>:" + Main.bf.var.info_color + " Kicks a player from your faction!" + ChatColor.RESET + "\n"
					+ "Home <Arguments>:" + Main.bf.var.info_color + " Edits the faction homes!" + ChatColor.RESET + "\n"
					+ "Role <Arguments>:" + Main.bf.var.info_color + " Edits the roles and the player roles!" + ChatColor.RESET + "\n"
					+ "Panel:" + Main.bf.var.info_color + " Opens an inventory to configurate the faction options!" + ChatColor.RESET + "\n"
					+ "Map (<Arguments>):" + Main.bf.var.info_color + " Shows a faction chunk map!\n "
			);
			return true;
		}
		
		String cmd_name = args[0].toLowerCase();
		// Same world gate as execute: a refused name ends here before any handler runs.
		if (!MSmith.isCmdAcessible(world_info, cmd_name, sender)) return true;
		
		switch (cmd_name) {
			case "create": FactionCmds.create(args, player, player_info, world_info); return true;
			case "join": FactionCmds.join(player, args, player_info, world_info, world_index); return true;
			case "autoclaim": FactionCmds.autoclaim(player, args, player_info); return true;
			case "claim": FactionCmds.claim(player, args, player_info); return true;
			case "abandon": FactionCmds.abandon(player, args, player_info); return true;
			case "leave": FactionCmds.leave(args, player, player_info, world_info); return true;
			// Here tag receives args as typed, with tag at args[0], whereas execute rewrites them
			// into the rename layout first.
			case "tag": FactionCmds.tag(args, player, player_info, world_info); return true;
			case "panel": FactionCmds.panel(args, player, player_info); return true;
			case "map": FactionCmds.map(args, player, player_info, world_index); return true;
			case "kick": FactionCmds.kick(player, args, player_info, world_info); return true;
			case "invite": FactionCmds.invite(player, args, player_info, world_info); return true;
			case "color": FactionCmds.color(args, player, player_info, world_info); return true;
			case "rename": FactionCmds.rename(player, args, player_info, world_info); return true;
			case "msg": FactionCmds.msg(player, args, player_info, world_info); return true;
			case "public": FactionCmds.changeStatus(player, args, player_info, world_info); return true;
			case "info": FactionCmds.info(player, args, player_info); return true;
			case "role":
				// The role submenu here has seven actions and no rename.
				if (args.length == 1) {
					player.sendMessage(
							Main.bf.var.title_arguments
							+ "Add <ColorName> <RoleName>:" + Main.bf.var.info_color + " Creates a new role!" + ChatColor.RESET + "\n"
							+ "Set <PlayerName> <RoleName>:" + Main.bf.var.info_color + " Sets a player to the selected role!" + ChatColor.RESET + "\n"
							+ "Command <CmdName> <RoleName>:" + Main.bf.var.info_color + " Toggles the command use permission on the selected role!" + ChatColor.RESET + "\n"
							+ "Access <AccessName> <RoleName>:" + Main.bf.var.info_color + " Toggles the access use permission on the selected role!" + ChatColor.RESET + "\n"
							+ "Remove <RoleName>:" + Main.bf.var.info_color + " Delets the selected role!" + ChatColor.RESET + "\n"
							+ "Color <ColorName> <RoleName>" + Main.bf.var.info_color + " Changes the selected role color!" + ChatColor.RESET + "\n"
							+ "List:" + Main.bf.var.info_color + " Shows all the roles!\n "
					);
					return true;
				}

				String role_subCmd = args[1].toLowerCase();

				switch (role_subCmd) {
					case "add": FactionCmds.rolesAdd(args, player, player_info, world_info); return true;
					case "set": FactionCmds.rolesSet(args, player, player_info, world_info); return true;
					case "access": FactionCmds.rolesAccess(args, player, player_info, world_info); return true;
					case "command": FactionCmds.rolesCmds(args, player, player_info, world_info); return true;
					// rolesList is called with world_info here, not world_index as in execute.
					case "list": FactionCmds.rolesList(args, player, player_info, world_info); return true;
					case "remove": FactionCmds.rolesRemove(args, player, player_info, world_info); return true;
					case "color": FactionCmds.rolesColor(args, player, player_info, world_info); return true;
				}
				
				player.sendMessage(Main.bf.var.aa1 + "f role" + Main.bf.var.aa2);
				return true;
			case "home":
				if (args.length == 1) {
					player.sendMessage(
							Main.bf.var.title_arguments
							+ "Set <HomeName>:" + Main.bf.var.info_color + " Creates a new home!" + ChatColor.RESET + "\n"
							+ "Tp <HomeName>:" + Main.bf.var.info_color + " Teleports you to the selected home!" + ChatColor.RESET + "\n"
							+ "Rename <HomeName> <NewHomeName>:" + Main.bf.var.info_color + " Changes the selected home name!" + ChatColor.RESET + "\n"
							+ "Remove <HomeName>:" + Main.bf.var.info_color + " Delets the selected home!" + ChatColor.RESET + "\n"
							+ "List:" + Main.bf.var.info_color + " Shows all the homes!\n "
					);
					return true;
				}
				
				String home_subCmd = args[1].toLowerCase();
				
				// Home actions are limited to set, tp, remove, rename and list. remove takes no
				// world argument, while rename and list take world_info.
				switch (home_subCmd) {
					case "set": FactionCmds.HomeSet(player, args, player_info); return true;
					case "tp": FactionCmds.HomeTp(player, args, player_info); return true;
					case "remove": FactionCmds.HomeRemove(player, args, player_info); return true;
					case "rename": FactionCmds.HomeRename(player, args, player_info, world_info); return true;
					case "list": FactionCmds.HomeList(player, args, player_info, world_info); return true;
				}
				
				player.sendMessage(Main.bf.var.aa1 + "f home" + Main.bf.var.aa2);
				return true;
			// Unmatched names get the top-level usage line, the same reply execute gives after its
			// switch.
			default:
				player.sendMessage(Main.bf.var.aa1 + "f" + Main.bf.var.aa2);
				return true;
		}
	}
	
	
	/**
	 * A completion variant that applies no world filter. It decides from faction membership and
	 * role tokens alone, and expands grouped tokens only for the first position.
	 */
	public List<String> tabCompleteOld(CommandSender sender, String alias, String[] args) {
		if (!(sender instanceof Player)) return new ArrayList<>();
		Player player = (Player) sender;
		
		PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
		
		if (player_info == null) return new ArrayList<>();
		
		List<String> f_args = new ArrayList<>();
		
		// This first switch handles map and join before f_args is built, so their second-word
		// hints do not depend on faction membership.
		switch (args[0].toLowerCase()) {
			case "map":
				if (args.length == 2) return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("info", "<Number>")), 1);
				break;
			case "join":
				if (args.length == 2) {
					ArrayList<String> invites = new ArrayList<>();
					// Invites and public factions are listed by display name only, without the
					// [tag] prefix.
					for (Long id : player_info.faction_invites) {
						invites.add(
								MSmith.get(Main.bf.factions, id, 0).data.display
						);
					}

					for (FactionData f : Main.bf.factions) {
						if (f.is_public && !invites.contains(f.data.display)) {
							invites.add(f.data.display);
						}
					}
					
					return MSmith.getArgTabs(args, invites, 1);
				}
			case "panel": return new ArrayList<>();
		}
		
		f_args.addAll(Arrays.asList("map", "join", "panel"));
		
		// Faction joinning thing
		if (player_info.faction_id == null) {
			f_args.add("create");
			
			if (args.length == 1) return MSmith.getArgTabs(args, f_args, 0);
			
			if (args.length == 2) return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<FactionTag>")), 1);
			if (args.length == 3) {
				List<String> colors = new ArrayList<>();
				for (ChatColor color : ChatColor.values()) colors.add(color.name().toLowerCase());
				return MSmith.getArgTabs(args, colors, 2);
			}
			if (args.length == 4) return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<FactionName>")), 3);
			
			return new ArrayList<>();
		}
		
		// Base command AC
		FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
		
		// At deeper positions, f_args keeps the raw role tokens, which is why the later branches
		// test claim&abandon, role_set&list, home_tp&list and home_management directly.
		f_args.addAll(faction_info.getPlayerRole(player_info.data.getID()).cmds_allowed);
		
		// Tokens are expanded with the same remove-and-step-back walk as in tabComplete, here
		// recognising role_set&list as the token for role.
		if (args.length == 1) {
			f_args.addAll(Arrays.asList("leave", "info"));
			
			for (int i = 0; i < f_args.size(); i++) {
				switch (f_args.get(i)) {
					case "claim&abandon":
						f_args.remove(i);
						i--;
						f_args.addAll(Arrays.asList("claim", "autoClaim", "abandon"));
						break;
					case "role_set&list":
						f_args.remove(i);
						i--;
						f_args.add("role");
						break;
					case "role_management":
						f_args.remove(i);
						i--;
						f_args.add("role");
						break;
					case "home_tp&list":
						f_args.remove(i);
						i--;
						f_args.add("home");
						break;
					case "home_management":
						f_args.remove(i);
						i--;
						f_args.add("home");
						break;
				}
			}
			
			return MSmith.getArgTabs(args, f_args, 0);
		}
		
		
		switch (args[0].toLowerCase()) {
			case "claim": case "abandon":
				if (args.length == 2 && f_args.contains("claim&abandon")) return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<Number>")), 1);
				return new ArrayList<>();
			case "autoclaim":
				// autoclaim suggests the opposite of the player's current auto flag, as text: with
				// auto false, the only suggestion is "true".
				if (args.length == 2 && f_args.contains("claim&abandon")) return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList(String.valueOf(!player_info.auto))), 1);
				return new ArrayList<>();
			case "color":
				if (args.length == 2 && f_args.contains("color")) {
					List<String> colors = new ArrayList<>();
					for (ChatColor color : ChatColor.values()) colors.add(color.name().toLowerCase());
					return MSmith.getArgTabs(args, colors, 1);
				}
				return new ArrayList<>();
			case "invite":
				if (args.length == 2 && f_args.contains("invite")) {
					List<String> i_args = new ArrayList<>();
					
					for (Player plw : Bukkit.getOnlinePlayers()) {
						String plw_name = plw.getName();
						
						PlayerData plw_info = MSmith.get(Main.bf.players, plw.getUniqueId(), 0);
						
						// Only online players whose PlayerData has no faction are suggested as
						// invitees.
						if (plw_info.faction_id == null) {
							i_args.add(plw_name);
						}
					}
					
					return MSmith.getArgTabs(args, i_args, 1);
				}
				return new ArrayList<>();
			case "kick":
				if (args.length == 2 && f_args.contains("kick")) {
					ArrayList<String> players_names = new ArrayList<>();
					
					for (UUID plw_uuid : faction_info.getPlayers()) {
						PlayerData pd = MSmith.get(Main.bf.players, plw_uuid, 0);
						players_names.add(pd.data.display);
					}
					
					return MSmith.getArgTabs(args, players_names, 1);
				}
				return new ArrayList<>();
			case "msg":
				if (args.length == 2 && f_args.contains("msg")) {
					return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<Message>")), 1);
				}
				return new ArrayList<>();
			case "role":
				// Second-word role actions: role_set&list gives set and list, role_management
				// gives add, remove, access, color and command.
				if (args.length == 2) {
					List<String> r_args = new ArrayList<>();

					for (String role_arg : f_args) {
						switch (role_arg) {
							case "role_set&list": r_args.addAll(Arrays.asList("set", "list")); break;
							case "role_management": r_args.addAll(Arrays.asList("add", "remove", "access", "color", "command")); break;
						}
					}

					return MSmith.getArgTabs(args, r_args, 1);
				}

				List<String> roles_names = new ArrayList<>();

				for (RoleData rd : faction_info.roles) {
					roles_names.add(rd.data.display);
				}

				switch (args[1].toLowerCase()) {
					case "set":
						if (!f_args.contains("role_set&list")) return new ArrayList<>();

						if (args.length == 3) {
							List<String> players_names = new ArrayList<>();

							for (UUID plw_uuid : faction_info.getPlayers()) {
								PlayerData pd = MSmith.get(Main.bf.players, plw_uuid, 0);
								players_names.add(pd.data.display);
							}

							return MSmith.getArgTabs(args, players_names, 2);
						}

						if (args.length == 4) {
							return MSmith.getArgTabs(args, roles_names, 3);
						}

						return new ArrayList<>();

					case "add":
						if (!f_args.contains("role_management")) return new ArrayList<>();

						if (args.length == 3) {
							List<String> colors = new ArrayList<>();
							for (ChatColor color : ChatColor.values()) colors.add(color.name().toLowerCase());
							return MSmith.getArgTabs(args, colors, 2);
						}

						if (args.length == 4) {
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<RoleName>")), 3);
						}

						return new ArrayList<>();

					case "access":
						if (!f_args.contains("role_management")) return new ArrayList<>();

						if (args.length == 3) {
							return MSmith.getArgTabs(args, FactionCmds.all_access, 2);
						}

						if (args.length == 4) {
							return MSmith.getArgTabs(args, roles_names, 3);
						}

						return new ArrayList<>();

					case "remove":
						if (args.length == 3 && f_args.contains("role_management")) {
							return MSmith.getArgTabs(args, roles_names, 2);
						}

						return new ArrayList<>();

					case "color":
						if (!f_args.contains("role_management")) return new ArrayList<>();

						if (args.length == 3) {
							List<String> colors = new ArrayList<>();
							for (ChatColor color : ChatColor.values()) colors.add(color.name().toLowerCase());
							return MSmith.getArgTabs(args, colors, 2);
						}

						if (args.length == 4) {
							return MSmith.getArgTabs(args, roles_names, 3);
						}

						return new ArrayList<>();

					case "command":
						if (!f_args.contains("role_management")) return new ArrayList<>();

						if (args.length == 3) {
							return MSmith.getArgTabs(args, FactionCmds.all_cmds, 2);
						}

						if (args.length == 4) {
							return MSmith.getArgTabs(args, roles_names, 3);
						}

						return new ArrayList<>();
				}

				return new ArrayList<>();
			case "rename":
				if (!f_args.contains("rename")) return new ArrayList<>();
				
				if (args.length == 2) return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("faction", "tag")), 1);
				
				if (args.length == 3) {
					switch (args[1].toLowerCase()) {
						case "tag":
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewTagName>")), 2);
						case "faction":
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewFactionName>")), 2);
					}
				}
				
				return new ArrayList<>();
			case "info":
				// info suggests a faction name only to holders of the bf.info permission.
				if (args.length == 2 && player.hasPermission("bf.info")) return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<FactionName>")), 1);
				return new ArrayList<>();
			case "home":
				// home_management grants set, rename and remove here. There are no public or color
				// actions, and tp below lists only the faction's own homes.
				if (args.length == 2) {
					List<String> h_args = new ArrayList<>();
					
					for (String home_arg : f_args) {
						switch (home_arg) {
							case "home_tp&list": h_args.addAll(Arrays.asList("tp", "list")); break;
							case "home_management": h_args.addAll(Arrays.asList("set", "rename", "remove")); break;
						}
					}

					return MSmith.getArgTabs(args, h_args, 1);
				}

				List<String> homes_names = new ArrayList<>();

				for (HomeData hd : faction_info.homes) {
					homes_names.add(hd.data.display);
				}

				switch (args[1].toLowerCase()) {
					case "set":
						if (args.length == 3 && f_args.contains("home_management")) {
							if (args[2].equals("")) {
								return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<HomeName>")), 2);
							}

							return MSmith.getArgTabs(args, homes_names, 2);
						}

						return new ArrayList<>();

					case "rename":
						if (!f_args.contains("home_management")) return new ArrayList<>();

						if (args.length == 3) return MSmith.getArgTabs(args, homes_names, 2);

						if (args.length == 4) {
							return MSmith.getArgTabs(args, new ArrayList<>(Arrays.asList("<NewHomeName>")), 3);
						}

						return new ArrayList<>();

					case "tp":
						if (args.length == 3 && f_args.contains("home_tp&list")) {
							return MSmith.getArgTabs(args, homes_names, 2);
						}

						return new ArrayList<>();

					case "remove":
						if (args.length == 3 && f_args.contains("home_management")) {
							return MSmith.getArgTabs(args, homes_names, 2);
						}

						return new ArrayList<>();
				}

				return new ArrayList<>();
		}
		
		// Subcommands with no case in the switch above, such as panel or map past the second word,
		// end with no suggestions.
		return new ArrayList<>();
	}
}
