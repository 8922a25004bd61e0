/*
 * Implements the faction commands as static handlers over the shared lists in Main.bf: factions,
 * players, worlds, alliances and public_homes. A typical handler first checks the argument count.
 * It then resolves the caller's FactionData from player_info.faction_id and tests a name from
 * all_cmds in the caller's role's cmds_allowed. Only then does it change the data and report
 * through MSmith.sendInfoToFaction. Home names may carry a "[tag]" prefix, so lookups split on
 * ']', and the main creation and rename paths refuse ']' in names and tags. Claiming, abandoning,
 * chunk removal and teleporting go to CSmith, and cancellable events scale the cc value charged or
 * refunded.
 */
package lunar.bf.cmds.faction;

import static lunar.bf.smiths.CSmith.abandonChunks;
import static lunar.bf.smiths.CSmith.claimChunks;
import static lunar.bf.smiths.CSmith.removeChunkList;
import static lunar.bf.smiths.CSmith.teleport;
import static lunar.bf.smiths.MSmith.checkLength;
import static lunar.bf.smiths.MSmith.checkMaxLength;
import static lunar.bf.smiths.MSmith.get;
import static lunar.bf.smiths.MSmith.getFacingDirection;
import static lunar.bf.smiths.MSmith.getIndex;
import static lunar.bf.smiths.MSmith.getSpacedMsg;
import static lunar.bf.smiths.MSmith.isFactionNameRestricted;
import static lunar.bf.smiths.MSmith.sendInfoToFaction;
import static org.bukkit.ChatColor.RESET;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lunar.bf.data.Data;
import lunar.bf.data.IDs;
import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.AllianceData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.listen.AbandonReason;
import lunar.bf.events.listen.CreateFactionEvent;
import lunar.bf.events.listen.CreateHomeEvent;
import lunar.bf.events.listen.RemoveHomeEvent;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;
import lunar.bf.panels.MainPanel;
import lunar.bf.panels.faction.AllyPanel;
import lunar.bf.panels.faction.FactionPanel;
import lunar.bf.panels.faction.HomesPanel;
import lunar.bf.panels.faction.RolesPanel;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;
import lunar.bf.tasks.FactionGeneration;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;

/**
 * Declares only static fields and methods, so callers reach it as FactionCmds.member without
 * creating an instance.
 */
@SuppressWarnings("deprecation")
public final class FactionCmds {
	/**
	 * Chat color prefixes for map cells. getIconColor returns one of these four, and the caller
	 * appends normal_icon or center_icon, so each cell renders as a colored glyph followed by a
	 * space.
	 */
	public static String wilderness_icon = ChatColor.GRAY + "";
	public static String faction_icon = ChatColor.GREEN + "";
	public static String other_faction_icon = ChatColor.RED + "";
	public static String player_icon = ChatColor.BLUE + "";
	/**
	 * Glyph for ordinary map cells; center_icon replaces it on the cell that holds the player's
	 * own chunk.
	 */
	public static String normal_icon = "□";
	public static String center_icon = "+";

	/**
	 * Command permission names a role can hold. rolesCmds and rolesCmdsOld refuse any name not in
	 * this list before toggling it in RoleData.cmds_allowed. Handlers test the same literal
	 * strings, for example "home_tp&list" in HomeTp and "kick" in kick, so renaming an entry here
	 * without changing those checks stops the permission from working.
	 */
	public static List<String> all_cmds = new ArrayList<>(Arrays.asList(
		"ally", "home_management", "home_tp&list", "claim&abandon", "chat", "public", "role_management",
		"role_set", "invite", "kick", "rename", "color", "banner", "send_mail", "desc"
	));
	/**
	 * Access names a role can hold in RoleData.access_allowed; rolesAccess toggles only names
	 * found here. HomeRemove reads "abandon" from a role's access list to let it remove homes set
	 * by other members.
	 */
	public static List<String> all_access = new ArrayList<>(Arrays.asList(
		"build", "claim", "abandon"
	));

	/**
	 * Lists in a second naming style, with entries such as "msg" and "role_set&list", names that
	 * msg, rolesCmdsOld, rolesColorOld and rolesSetOld test in a role's cmds_allowed.
	 */
	public static List<String> all_cmds_old =
		new ArrayList<String>(Arrays.asList(new String[] {

			"home_management", "home_tp&list",
			"claim&abandon", "msg", "public",
			"role_management", "role_set&list",
			"invite", "kick",
			"rename", "color"
	}));

	public static List<String> all_access_old =
		new ArrayList<String>(Arrays.asList(new String[] {
			"build", "abandon"
	}));
	
	//* Core
	
	public static void map(String[] args, Player player, PlayerData player_info, int world_index) {
		// Shows a square chunk map around the player. With one extra argument it either prints the
		// legend ("info") or sets this world's map size. The map side is n*2+1, where n is the
		// player's map_size for this world: with n = 2 it is 5 by 5, 25 cells. The grid is built
		// and sent inside an asynchronous task, so the chunk lookups in getIconColor run off the
		// main server thread and the command returns before the map arrives.
		WorldData world_info = Main.bf.worlds.get(world_index);
		//* Default
		if (args.length == 1) {
			Bukkit.getScheduler().runTaskAsynchronously(Main.inst, new Runnable(){
			  	@Override
			  	public void run() {
					Chunk chunk =  player.getLocation().getChunk();
					int x = chunk.getX();
					int z = chunk.getZ();
					String map = Main.bf.var.title_map + " ", dir;
					Long faction_id = player_info.faction_id;
					// Radius in chunks around the player's chunk, stored per world in
					// player_info.world_info and bounded by map_max_range when changed below.
					int n = player_info.world_info.get(world_index).map_size;
					int line_size = n*2+1;
					// One [x, z] pair per cell, filled in reading order: row after row, left to
					// right within a row.
					int[][] locs = new int[(int) Math.pow(line_size,2)][2];

					int i = 0;
					// With auto rotation the grid turns so its top row lies in the direction the
					// player faces; otherwise the top is fixed to north.
					if (player_info.map_auto_rotation) {
						dir = MSmith.getFacingDirection(player.getLocation().getYaw());
					} else {
						dir = "north";
					}
					switch (dir) {
						// North up: rows run from z-n to z+n and columns from x-n to x+n, so the
						// top-left cell is (x-n, z-n), the north-west corner.
						case "north":
							for (int zz = z-n; zz <= z+n; zz++) {
								for (int xx = x-n; xx <= x+n; xx++) {
									locs[i][0] = xx;
									locs[i++][1] = zz;
								}
							}
							break;
						// East up: rows walk x down from x+n, and each row walks z up from z-n.
						// The top row is therefore the eastmost column of chunks, and the left
						// side holds the northmost ones.
						case "east":
							for (int xx = x+n; xx >= x-n; xx--) {
								for (int zz = z-n; zz <= z+n; zz++) {
									locs[i][0] = xx;
									locs[i++][1] = zz;
								}
							}
							break;
						// South up: both axes run backwards, so the top-left cell is (x+n, z+n).
						case "south":
							for (int zz = z+n; zz >= z-n; zz--) {
								for (int xx = x+n; xx >= x-n; xx--) {
									locs[i][0] = xx;
									locs[i++][1] = zz;
								}
							}
							break;
						// West up: rows walk x up from x-n and each row walks z down from z+n, so
						// the top row is the westmost and the left side holds the southmost
						// chunks.
						case "west":
							for (int xx = x-n; xx <= x+n; xx++) {
								for (int zz = z+n; zz >= z-n; zz--) {
									locs[i][0] = xx;
									locs[i++][1] = zz;
								}
							}

							break;
						default:
							break;
					}
					// Row l covers locs[l*line_size] up to but not including
					// locs[(l+1)*line_size]; with line_size 5, row 1 uses indices 5 to 9. The cell
					// equal to the player's chunk coordinates gets center_icon and all others
					// normal_icon. Each row ends with a newline and a space.
					for (int l = 0; l < line_size; l++) {
						for (int c = l * line_size; c < (l +1) * line_size; c++) {
							int[] loc = locs[c];
							if (loc[0] == x && loc[1] == z) {
								map += getIconColor(loc[0], loc[1], world_info.data.getID().toString(), faction_id, player.getUniqueId()) + center_icon + " ";
							} else {
								map += getIconColor(loc[0], loc[1], world_info.data.getID().toString(), faction_id, player.getUniqueId()) + normal_icon + " ";
							}
						}
						map += "\n ";
					}
					player.sendMessage(map);
				}
		  	});
		} else {
			//% Subcmds
			//? Check if the command is setup correctly
			if (!MSmith.checkMaxLength(player, 2, args.length)) return;
			
			//>> Info
			if (args[1].toLowerCase().equals("info")) {
				player.sendMessage (
					  Main.bf.var.title_direction + "Up " + Main.bf.var.info_color + "-" + ChatColor.RESET + " North\n"
					+ "Left " + Main.bf.var.info_color + "-" + ChatColor.RESET + " West\n"
					+ Main.bf.var.title_icon + "Wilderness: " + wilderness_icon + normal_icon + ChatColor.RESET + "\n"
					+ "Faction: " + faction_icon + normal_icon + ChatColor.RESET + "\n"
					+ "Other Faction: " + other_faction_icon + normal_icon + ChatColor.RESET + "\n"
					+ "Player: " + player_icon + normal_icon + "\n ");
			
				return;
			}
	
			//>> Change map size {<Number>}
			int number;
			// Any argument other than "info" must parse as an int; a parse failure prints the
			// usage of both subcommands instead of a warning.
			try {
				number = Integer.valueOf(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage(
					  Main.bf.var.title_arguments + "<Number>:"
					+ Main.bf.var.info_color + " Changes the map size!"
					+ ChatColor.RESET + "\nInfo:"
					+ Main.bf.var.info_color + " Shows detailed information about the faction map!\n ");
				
				return;
			}

			// Zero is accepted and yields a one-cell map of the player's own chunk; the upper
			// bound comes from the current world's map_max_range.
			if (number < 0) {
				player.sendMessage(Main.bf.var.in);
				return;
			}

			int max_range = world_info.map_max_range;
			if (number > max_range) {
				player.sendMessage(Main.bf.var.warn_color + "Maximum map size is " + ChatColor.RESET + max_range);
			} else {
				// Written to the player's entry for this world only, so each world keeps its own
				// map size.
				player_info.world_info.get(world_index).map_size = number;
				player.sendMessage(Main.bf.var.info_color + "Map size in this world changed to " + ChatColor.RESET + number);	
			}
		}
	}
	
	/**
	 * Picks the color prefix for one chunk from its stored owner. An unclaimed chunk gives
	 * wilderness_icon. A chunk of the caller's faction gives player_icon when plw_uuid matches the
	 * caller and faction_icon otherwise. Any other faction gives other_faction_icon. A null
	 * faction_id, a caller without a faction, sends every claimed chunk to other_faction_icon.
	 */
	private static String getIconColor(int xx, int zz, String uuid, Long faction_id, UUID player_id) {
		ChunkData chunk_info = YSmith.getChunkID(xx, zz, uuid);

		if (chunk_info.faction_id != null) {
			// Long.compare unboxes both ids, so equal values match even when they are different
			// Long objects.
			if (faction_id != null && Long.compare(chunk_info.faction_id, faction_id) == 0) {
				if (chunk_info.plw_uuid.equals(player_id)) {
					return player_icon;
				} else {
					return faction_icon;
				}
			} else {
				return other_faction_icon;
			}
		} else {
			return wilderness_icon;
		}
	}

	//
	// ~~ Homes Commands ~~
	//

	//###
	//$ Home
	//###

	public static void HomeList(Player player, String[] args, PlayerData player_info, int world_index) {
		//% Subcmds
		//>> List Homes f home
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;
		
		// Opens the faction homes panel for the caller. It requires a faction and a role holding
		// "home_tp&list", and returns quietly if the faction id no longer resolves. The panel is
		// built with the faction's homes list and the "f" label.
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		// Here MSmith.get is given the faction id with mode 0; name lookups elsewhere in this
		// class pass a lowercased name with mode 1.
		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		if (faction_info == null) return;

		// The caller's role, found by their id, supplies the command list tested here; the same
		// pattern guards many handlers below.
		RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("home_tp&list")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		// other_faction is pointed at the faction before the panel opens, as info and rolesList
		// also do.
		player_info.other_faction = faction_info;

		new HomesPanel("Faction Homes", "f", player_info, faction_info.homes).open(player, player_info, world_index);
	}
	
	public static void HomeRemove(Player player, String[] args, PlayerData player_info, int world_index) {
		// Removes one faction home by the name in args[2]. The name matches a stored name with its
		// "[tag]" prefix cut off, or failing that MSmith's mode 1 lookup. A RemoveHomeEvent is
		// fired before the ownership test; listeners can cancel it, change the cc multiplier or
		// turn the refund off. A role without the "abandon" access may remove only homes whose
		// stored uuid is the caller's.
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.hnm);
			return;
		} else {
			//$ Remove Home rm (hm)
			//? Check if the command is setup correctly
			if (!MSmith.checkMaxLength(player, 3, args.length)) return;
			
			Long faction_id = player_info.faction_id;
			if (faction_id == null) {
				player.sendMessage(Main.bf.var.nff);
				return;
			}
	
			FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
			RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
			if (!plw_role.cmds_allowed.contains("home_management")) {
				player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
				return;
			}
	
			List<HomeData> homes = faction_info.homes;
			int home_index = -1;
			String home_name = args[2];
			// Splitting on ']' keeps the part after the tag: "[ABC]base" gives ["[ABC", "base"],
			// and "base" is compared. A name without ']' splits into one part and is compared
			// whole against the lowercased argument.
			for (int i = 0; i < homes.size(); i++) {
				String hm_name = homes.get(i).data.getName();
				String[] splited_name = hm_name.split("\\]");
				if (splited_name.length == 2) {
					hm_name = splited_name[1];
				}
	
				if (hm_name.equals(home_name.toLowerCase())) {
					home_index = i;
					break;
				}
			}
	
			// Fallback search of the same list through MSmith.getIndex in mode 1.
			if (home_index == -1) {
				home_index = MSmith.getIndex(homes, home_name.toLowerCase(), 1);
			}
			if (home_index == -1) {
				player.sendMessage(home_name + Main.bf.var.nf);
				return;
			}
			HomeData home = homes.get(home_index);
			
			//! RemoveHomeEvent
			RemoveHomeEvent remove_home = new RemoveHomeEvent(player, home.loc, home.uuid);
			// The event carries the home's location and owner; a cancelled event stops the command
			// before any state changes.
			Bukkit.getPluginManager().callEvent(remove_home); // Remove Home
			if (remove_home.isCancelled()) return;

			UUID plw_uuid = homes.get(home_index).uuid;
			// Removing homes set by other members depends on the role's access list, not its
			// command list. "home_management" alone lets a member remove only homes they set
			// themselves.
			if (!plw_role.access_allowed.contains("abandon") 
				&& !player.getUniqueId().equals(plw_uuid)) {
				player.sendMessage(
					  Main.bf.var.warn_color + "You don't have permission to remove other´s players faction homes!");
				return;
			}
			// A public home is also listed in Main.bf.public_homes, which warp searches. Its entry
			// is found by home id and dropped, so warp no longer reaches it.
			if (home.isPublic) {
				int public_home_index = MSmith.getIndex(Main.bf.public_homes, home.data.getID(), 0);
				if (public_home_index != -1) {
					Main.bf.public_homes.remove(public_home_index);
				}
			}
			// The sound plays at the home's location before the home leaves the list.
			player.getWorld().playSound(homes.get(home_index).loc, Sound.BLOCK_BEACON_DEACTIVATE, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
			homes.remove(home_index);

			// The refund uses the world the home stands in, which may differ from the caller's. An
			// area covering the home's chunk overrides that world's homes_data. Example: an area
			// cc of 10 with a multiplier of 0.5 returns 5. The refund goes to the home's owner,
			// plw_uuid, not necessarily the caller, and is skipped when that owner has no
			// PlayerData.
			WorldData home_world = MSmith.get(Main.bf.worlds, home.loc.getWorld().getUID(), 0);
			AreaData area = CSmith.getArea(home.loc.getChunk().getX(), home.loc.getChunk().getZ(), home_world.areas);
			float cc = (area != null ? area.home_data.cc : home_world.homes_data.cc) * remove_home.getCCMultiplier();
			PlayerData plw_info = MSmith.get(Main.bf.players, plw_uuid, 0);
			if (remove_home.useCCs() && plw_info != null) {
				plw_info.ccs += cc;
			}
			
			// The faction notice names the home as typed in args[2], not the stored name.
			MSmith.sendInfoToFaction(
				faction_info, 
					  Main.bf.var.info_color + "[" + ChatColor.RESET + "Home" + Main.bf.var.info_color + "] " + ChatColor.RESET + home_name 
						+ Main.bf.var.info_color + " was removed!",
				false
			);
			// The caller sees the refund line when a refund was applied and was non-zero, even if
			// it went to another member.
			if (remove_home.useCCs() && plw_info != null && cc != 0) {
				player.sendMessage(cc + Main.bf.var.info_color + " CC(s) retrieved!");
			}
		}
	}
	
	/**
	 * Renames a faction home. args[2] is the current name, looked up with MSmith mode 1, and
	 * args[3] is the new one. The new name must pass isFactionNameRestricted, contain no ']', fit
	 * max_faction_name_size and not match a home's name once its tag is cut off. If an allied
	 * faction sharing homes already uses the name, or the home is public, the new name gets this
	 * faction's "[tag]" prefix. For tag "ABC" and name "base" it is stored as "[ABC]base".
	 */
	public static void HomeRename(Player player, String[] args, PlayerData player_info) {
		//? Check if the command is setup correctly
		if (!MSmith.checkLength(player, 2, 3, args.length, 
			new String[] { "New home name missing!", Main.bf.var.hnm })) return;
		// checkLength receives the counts 2 and 3 with one message for each; checkMaxLength then
		// caps the call at four arguments.
		if (!MSmith.checkMaxLength(player, 4, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("home_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		String home_name = args[2];
		HomeData home = MSmith.get(faction_info.homes, home_name.toLowerCase(), 1);
		if (home == null) {
			player.sendMessage(home_name + Main.bf.var.nf);
			return;
		}
		
		String new_home_name = args[3];
		//? Check if the name don't contain special char
		String restriction = MSmith.isFactionNameRestricted(new_home_name);
		if (restriction != null) {
			player.sendMessage(Main.bf.var.warn_color + "New home name can't contain " + ChatColor.RESET + restriction);
			return;
		}

		//? Check if the name don't contains the char ']'
		if (new_home_name.contains("]")) {
			player.sendMessage(Main.bf.var.warn_color + "New home name can't contain the char '" + ChatColor.RESET + "]" + Main.bf.var.warn_color + "'");
			return;
		}
		
		//? Check if the home name is to big
		if (new_home_name.length() > Main.bf.faction_settings.max_faction_name_size) {
			player.sendMessage(Main.bf.var.warn_color + "The new home name can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_faction_name_size + Main.bf.var.warn_color + " letters!");
			return;
		}

		//? Check if home name is already set
		for (HomeData hm : faction_info.homes) {
			String hm_name = hm.data.getName();
			String[] splited_name = hm_name.split("\\]");
			if (splited_name.length == 2) {
				hm_name = splited_name[1];
			}
			if (hm_name.equals(new_home_name.toLowerCase())) {
				player.sendMessage(new_home_name + Main.bf.var.warn_color + " home already set!");
				return;
			}
		}
		
		//? If home repited change names
		if (checkHomesAlliances(faction_info, new_home_name) != null 
			|| home.isPublic) {

			// MSmith.insert at index 0 places the prefix in front. The ']' test above ran on the
			// bare name, so the prefix holds the only ']' in the result.
			new_home_name = MSmith.insert(new_home_name, "[" + faction_info.tag + "]", 0);
		}

		// setName changes the stored name; the notice shows the old name as typed and the new
		// stored one, prefix included.
		home.data.setName(new_home_name);
		MSmith.sendInfoToFaction(faction_info, 
				Main.bf.var.info_color + "[" + ChatColor.RESET + "Home" + Main.bf.var.info_color + "] " + ChatColor.RESET + home_name 
					+ Main.bf.var.info_color + " renamed to " + ChatColor.RESET + new_home_name,
				false
		);	
	}
	/**
	 * Returns the first allied faction, in Main.bf.alliances order, that has a home whose name,
	 * with the tag cut off, equals home_name lowercased; null when there is none.
	 * AllianceData.isActive(faction, "homes") yields the partner faction, and alliances for which
	 * it returns null are skipped.
	 */
	static FactionData checkHomesAlliances(FactionData faction, String home_name) {
		for (AllianceData alliance : Main.bf.alliances) {
			FactionData fw_info = alliance.isActive(faction, "homes");
			if (fw_info == null) continue;
			for (HomeData hw : fw_info.homes) {
				String hw_name = hw.data.getName();
				String[] splited_name = hw_name.split("\\]");
				if (splited_name.length == 2) {
					hw_name = splited_name[1];
				}
				if (hw_name.equals(home_name.toLowerCase())) {
					return fw_info;
				}
			}
		}
		return null;
	}

	/**
	 * Teleports the caller to the home named in args[2]. The caller's own homes are searched
	 * first. Homes of factions reached through an active "homes" alliance come next, and the first
	 * match wins. A per-player cooldown, also checked by warp, gates the teleport. CSmith.teleport
	 * receives the home's location and color and the caller's current WorldData.
	 */
	public static void HomeTp(Player player, String[] args, PlayerData player_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.hnm);
			return;
		} else {
			//% Subcmds
			//>> Teleport f tp
			//? Check if the command is setup correctly
			if (!MSmith.checkMaxLength(player, 3, args.length)) return;

			String world_name = player.getWorld().getName();
			int world_index = MSmith.getIndex(Main.bf.worlds, world_name, 0);
			WorldData world_info = Main.bf.worlds.get(world_index);

			Long faction_id = player_info.faction_id;
			if (faction_id == null) {
				player.sendMessage(Main.bf.var.nff);
				return;
			}

			FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
			RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
			if (!plw_role.cmds_allowed.contains("home_tp&list")) {
				player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
				return;
			}

			String home_name = args[2];
			HomeData home = MSmith.get(faction_info.homes, home_name.toLowerCase(), 1);
			if (home == null) {
				// Allied homes are searched only when the faction has none by that name, in
				// Main.bf.alliances order.
				for (AllianceData alliance : Main.bf.alliances) {
					FactionData fw_info = alliance.isActive(faction_info, "homes");
					if (fw_info == null) continue;
					HomeData hw = MSmith.get(fw_info.homes, home_name.toLowerCase(), 1);
					if (hw != null) {
						home = hw;
						break;
					}
				}
				if (home == null) {
					player.sendMessage(home_name + Main.bf.var.nf);
					return;
				}
			}
			// home_cooldown holds a time in milliseconds, and dividing the elapsed time by
			// 3,600,000 gives hours, the unit of faction_settings.home_cooldown. A stored 0 skips
			// the check. Example: a 0.5 hour cooldown with 10 minutes elapsed gives home_dif
			// 0.1667, leaving 0.3333 hours.
			double home_dif = (System.currentTimeMillis() - player_info.home_cooldown)/3600000d;
			if (Long.compare(player_info.home_cooldown, 0L) != 0 
				&& home_dif < Main.bf.faction_settings.home_cooldown) {

				// Remaining hours times 3600, truncated to whole seconds, then split into minutes
				// by integer division and seconds by sec%60. The example above gives 1200 seconds,
				// shown as 20m0s.
				int sec = (int) ((Main.bf.faction_settings.home_cooldown - home_dif) * 3600);
				int min = (int) Math.floor(sec/60);
				player.sendMessage(Main.bf.var.warn_color + "Home teleport in cooldown for" 
					+ ChatColor.RESET + " " + min + Main.bf.var.warn_color + "m" + ChatColor.RESET
					+ (sec%60) + Main.bf.var.warn_color + "s");
				return;
			}
			
			// The name as typed is passed as the label, not the stored name.
			CSmith.teleport(player, player_info, home.loc, world_info, home_name, home.color);	
		}
	} public static void HomePublic(Player player, String[] args, PlayerData player_info) {
		// Toggles whether the home named in args[2] is public. Making it public prefixes its name
		// with "[tag]" when the display text has no ']' yet and announces that rename. It then
		// appends the home to Main.bf.public_homes, where warp finds it. Making it private removes
		// the entry found by home id. The lookup is the same tag-stripped match with a mode 1
		// fallback that HomeRemove uses.
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.hnm);
			return;
		} else {
			//% Subcmds
			//>> Public f public
			//? Check if the command is setup correctly
			if (!MSmith.checkMaxLength(player, 3, args.length)) return;
			
			Long faction_id = player_info.faction_id;
			if (faction_id == null) {
				player.sendMessage(Main.bf.var.nff);
				return;
			}

			FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
			RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
			if (!plw_role.cmds_allowed.contains("home_management")) {
				player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
				return;
			}

			String home_name = args[2];
			HomeData home = null;
			for (HomeData hm : faction_info.homes) {
				String hm_name = hm.data.getName();
				String[] splited_name = hm_name.split("\\]");
				if (splited_name.length == 2) {
					hm_name = splited_name[1];
				}

				if (hm_name.equals(home_name.toLowerCase())) {
					home = hm;
					break;
				}
			}

			if (home == null) {
				home = MSmith.get(faction_info.homes, home_name.toLowerCase(), 1);
			}
			if (home == null) {
				player.sendMessage(home_name + Main.bf.var.nf);
				return;
			}
			// The flag flips before the branch, so the branch reads the new state.
			home.isPublic = !home.isPublic;
			String status = " private";
			if (home.isPublic) {
				status = " public";
				//? If home doesn't have a tag add one
				if (!home.data.display.contains("]")) {
					String old_home_name = home.data.setName("[" + faction_info.tag + "]" + home.data.display);

					MSmith.sendInfoToFaction(faction_info, 
						Main.bf.var.info_color + "[" + ChatColor.RESET + "Home" + Main.bf.var.info_color + "] " + ChatColor.RESET + old_home_name 
							+ Main.bf.var.info_color + " renamed to " + ChatColor.RESET + home.data.display,
						false
					);
				}

				// The HomeData object itself is added, so later renames, relocations and color
				// changes of this home appear through warp as well.
				Main.bf.public_homes.add(home);
			} else {
				Main.bf.public_homes.remove(MSmith.getIndex(Main.bf.public_homes, home.data.getID(), 0));
			}

			MSmith.sendInfoToFaction(
				faction_info, 
				home.data.display + " " + Main.bf.var.info_color + "is now" + ChatColor.RESET + status,
				false
			);
		}
	} public static void HomeColor(String[] args, Player player, PlayerData player_info) {
		// Sets a home's particle color: args[2] is the color name and args[3] the home, found with
		// MSmith mode 1. The color name is uppercased and mapped through getParticleColor, so
		// "navy" becomes Color.NAVY and an unlisted name is refused. HomeTp and warp later pass
		// the stored color to CSmith.teleport.
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Color name missing!");
			return;
		}
		if (args.length == 3) {
			player.sendMessage(Main.bf.var.warn_color + "Home name missing!");
			return;
		}

		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 4, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("home_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		String selected_home = args[3];
		HomeData home = MSmith.get(faction_info.homes, selected_home.toLowerCase(), 1);
		if (home == null) {
			player.sendMessage(selected_home + Main.bf.var.warn_color + " home doesn't exist!");
			return;
		}

		// The color is checked after the home lookup, so a missing home is reported first.
		Color color = getParticleColor(args[2].toUpperCase());
		if (color == null) {
			player.sendMessage(args[2] + Main.bf.var.warn_color + " color doesn't exist!");
			return;
		}

		home.color = color;
		player.sendMessage(home.data.display + ChatColor.RESET + " - " + Main.bf.var.info_color + "color changed to" + ChatColor.RESET + " - " + args[2].toUpperCase());
	}
	
	//###
	//$ Warp
	//###

	public static void warp(Player player, String[] args, PlayerData player_info, WorldData world_info) {
		// Teleports to a public home named in args[1]. Main.bf.public_homes is searched with
		// MSmith mode 1, and no faction membership or role is checked, so homes made public by
		// other factions are reachable. It applies the same hour-based cooldown as HomeTp. It
		// passes the home's display name and color to CSmith.teleport.
		if (args.length == 1) {
			player.sendMessage(Main.bf.var.hnm);
			return;
		}

		//% Subcmds
		//>> Warp <WarpName> f w
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;

		HomeData home = MSmith.get(Main.bf.public_homes, args[1].toLowerCase(), 1);
		if (home == null) {
			player.sendMessage(args[1] + Main.bf.var.nf);
			return;
		}

		// Same cooldown arithmetic and message as HomeTp, on the same per-player timestamp.
		double home_dif = (System.currentTimeMillis() - player_info.home_cooldown)/3600000d;
		if (Long.compare(player_info.home_cooldown, 0L) != 0 
			&& home_dif < Main.bf.faction_settings.home_cooldown) {

			int sec = (int) ((Main.bf.faction_settings.home_cooldown - home_dif) * 3600);
			int min = (int) Math.floor(sec/60);
			player.sendMessage(Main.bf.var.warn_color + "Home teleport in cooldown for" 
				+ ChatColor.RESET + " " + min + Main.bf.var.warn_color + "m" + ChatColor.RESET
				+ (sec%60) + Main.bf.var.warn_color + "s");
				return;
		}

		CSmith.teleport(player, player_info, home.loc, world_info, home.data.display, home.color);
	}

	

	/**
	 * Sets a new faction home named args[2] at the caller's position, or moves an existing home of
	 * that name there. The chunk must be claimed by the caller's faction and allow homes. An area
	 * covering the chunk permits a home and gives the cc value; otherwise the world's homes_data
	 * decides both. A new home also faces the home limit, the ']' rule, an alliance name clash
	 * that adds the "[tag]" prefix, a cancellable CreateHomeEvent and a cc charge. Relocation
	 * skips these.
	 */
	public static void HomeSet(Player player, String[] args, PlayerData player_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.hnm);
		} else {
			//$ Set Home add (a)
			//? Check if the command is setup correctly
			if (!MSmith.checkMaxLength(player, 3, args.length)) return;
			
			World world = player.getWorld();
			Location loc = player.getLocation();
			Long faction_id = player_info.faction_id;
			if (faction_id == null) {
				player.sendMessage(Main.bf.var.nff);
				return;
			}

			FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
			RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
			if (!plw_role.cmds_allowed.contains("home_management")) {
				player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
				return;
			}

			String world_name = world.getName();
			int world_index = MSmith.getIndex(Main.bf.worlds, world_name, 0);
			WorldData world_info = Main.bf.worlds.get(world_index);

			//? Check if home can be set in this chunk
			Chunk this_chunk = loc.getChunk();
			int x = this_chunk.getX();
			int z = this_chunk.getZ();

			
			//? Check if the chunk is inside an area
			float cc;
			AreaData area = CSmith.getArea(x, z, world_info.areas);
			// An area overrides the world setting without consulting homes_data.can_set, so only
			// chunks outside areas can be refused here.
			if (area != null) {
				cc = area.home_data.cc;
			} else {
				if (!world_info.homes_data.can_set) {
					player.sendMessage(Main.bf.var.warn_color + "Can´t set homes in this chunk!");
					return;
				}
				cc = world_info.homes_data.cc;
			}

			// The chunk's owner comes from YSmith by chunk coordinates and the world id as a
			// string; an unclaimed chunk has a null faction_id.
			ChunkData chunk_info = YSmith.getChunkID(x, z, world_info.data.getID().toString());
			Long chunk_id = chunk_info.faction_id;
			if (chunk_id == null) {
				player.sendMessage(Main.bf.var.warn_color + "Chunk not claimed yet!");
				return;
			}
			// A chunk owned by another faction is refused. The outer test always holds at this
			// point, because a null faction id already returned above.
			if (player_info.faction_id != null) { // Si tiene faccion
				if (Long.compare(chunk_id, player_info.faction_id) != 0) { // Si la faccion de la posicion es diferente de la suya
					player.sendMessage(Main.bf.var.warn_color + "Chunk claimed by other faction!");
					return;
				}
			}
			
       		List<HomeData> homes = faction_info.homes;
       		// Index 3 of the faction's max array is read as the home limit; -1 disables it, as
       		// tested below.
       		int limit = faction_info.max[3];

			//? Filter home name
			String home_name = args[2];
			//? Check if the name don't contain special char
			String restriction = MSmith.isFactionNameRestricted(home_name);
			if (restriction != null) {
				player.sendMessage(Main.bf.var.warn_color + "Home name can't contain " + ChatColor.RESET + restriction);
				return;
			}
			//? Check if the home name is to big
			if (home_name.length() > Main.bf.faction_settings.max_faction_name_size) {
				player.sendMessage(Main.bf.var.warn_color + "The home name can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_faction_name_size + Main.bf.var.warn_color + " letters!");
				return;
			}
			HomeData home = null;
			// Existing homes match on their name with any tag cut off, so "base" finds a home
			// stored as "[ABC]base" and relocates it.
			for (HomeData hm : faction_info.homes) {
				String hm_name = hm.data.getName();
				String[] splited_name = hm_name.split("\\]");
				if (splited_name.length == 2) {
					hm_name = splited_name[1];
				}
				if (hm_name.equals(home_name.toLowerCase())) {
					home = hm;
					break;
				}
			}
			//? If the home doesn't exist yet
			if (home == null) {
				//? Check if a new home can be set
				if (limit != -1 && limit == homes.size()) {
					// A faction whose home count equals the limit cannot add another.
					player.sendMessage(Main.bf.var.warn_color + "The faction can only have a maximum of " + ChatColor.RESET + limit + Main.bf.var.warn_color + " home(s)!");
					return;
				}
				//? check if the name don't contains the char ']'
				if (home_name.contains("]")) {
					player.sendMessage(Main.bf.var.warn_color + "Home name can't contain the char '" + ChatColor.RESET + "]" + Main.bf.var.warn_color + "'");
					return;
				}
				//? If there is a home with the same name in an alliance faction
				FactionData fw_info = checkHomesAlliances(faction_info, home_name);
				// When an allied faction sharing homes already has this name, the new home is
				// stored with this faction's "[tag]" prefix, as HomeRename does.
				if (fw_info != null) {
					home_name = MSmith.insert(home_name, "[" + faction_info.tag + "]", 0);
				}
				
				//! CreateHomeEvent
				CreateHomeEvent create_home = new CreateHomeEvent(player, loc);
				// The event is fired only after every check above has passed. A listener can
				// cancel the home, scale the cc value or waive the charge.
				Bukkit.getPluginManager().callEvent(create_home); // Create Home
				if (create_home.isCancelled()) return;

				// Example: a world cc of 20 with a multiplier of 1.5 makes 30. A player holding 25
				// is refused.
				cc = cc*create_home.getCCMultiplier();
				if (create_home.useCCs() && player_info.ccs < cc) {
					player.sendMessage(cc + Main.bf.var.warn_color + " CC(s) required to set a faction home!");
					return;
				}

				// The new HomeData records a generated id and the name. It also holds the caller's
				// location and UUID, plus a "[tag]" label built from the faction's color and tag.
				homes.add(
					new HomeData(
						new Data<Long>(
							IDs.generate(),
							home_name
						), loc, player.getUniqueId(),
						ChatColor.WHITE + "[" + faction_info.color + faction_info.tag + ChatColor.WHITE + "]"
				));
				// Charged only when the event keeps cc use on; the test above ensured the balance
				// covered the scaled amount.
				if (create_home.useCCs()) {
					player_info.ccs -= cc;
				}

				MSmith.sendInfoToFaction(faction_info, 
						Main.bf.var.info_color + "[" + ChatColor.RESET + "Home" + Main.bf.var.info_color + "] " + ChatColor.RESET + home_name
								+ Main.bf.var.info_color + " was set!",
						false
				);
				
				if (create_home.useCCs() && cc != 0) {
					player.sendMessage(cc + Main.bf.var.info_color + " CC(s) spent!");
				}
				if (player_info.tips) player.sendMessage(
					  Main.bf.var.info_color + "["+ ChatColor.RESET + "Tip" + Main.bf.var.info_color + "] You can use the same command to" + ChatColor.RESET + " relocate " + Main.bf.var.info_color + "an existing home!\n"
					+ "Type" + ChatColor.RESET + " /f home tp <HomeName> " + Main.bf.var.info_color + "to teleport to an home!");
			} else {
				// Relocation plays the deactivate sound at the old spot, then moves the location.
				// The home's name, owner, color and public state stay as they were.
				world.playSound(home.loc, Sound.BLOCK_BEACON_DEACTIVATE, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
				home.loc = loc;
				MSmith.sendInfoToFaction(faction_info, 
						Main.bf.var.info_color + "[" + ChatColor.RESET + "Home" + Main.bf.var.info_color + "] " + ChatColor.RESET + home_name
								+ Main.bf.var.info_color + " was relocated!",
						false
				);
			}
			// Runs in both branches: the activate sound marks the new or moved home at the
			// caller's position.
			world.playSound(loc, Sound.BLOCK_BEACON_ACTIVATE, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
		}
	}
	
	/**
	 * Removes a member named in args[1] from the caller's faction. The "kick" permission is
	 * checked first; naming oneself then hands off to leave. The target must be in the same
	 * faction but need not be online, since only stored PlayerData changes. Their role entry,
	 * faction fields, auto-claim and faction chat flags are cleared. Their claimed chunks in each
	 * world go to CSmith.removeChunkList with AbandonReason.KICK.
	 */
	public static void kick(Player player, String[] args, PlayerData player_info, WorldData player_world_info) {
		if (args.length == 1) {
			player.sendMessage(Main.bf.var.pnm);
			return;
		}

		// >> Kick <playerName>
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData player_role = faction_info.getPlayerRole(player_info.data.getID());
		if (!player_role.cmds_allowed.contains("kick")) {
			player.sendMessage(player_role.data.display + Main.bf.var.hrr);
			return;
		}
		
		String written_name = args[1];
		// Players are found by lowercased name in Main.bf.players with MSmith mode 1, whether
		// online or not.
		PlayerData plw_info = MSmith.get(Main.bf.players, written_name.toLowerCase(), 1);
		if (plw_info == null) {
			player.sendMessage(written_name + Main.bf.var.nf);
			return;
		}
		// The self test compares the caller's exact name with the stored display name of the
		// player found.
		if (player.getName().equals(plw_info.data.display)) {
			leave(new String[] {"leave"}, player, player_info, player_world_info);
			return;
		}
		
		// Long.compare cannot unbox a null, so a target with no faction is caught first by the
		// null test.
		if (plw_info.faction_id == null || Long.compare(faction_id, plw_info.faction_id) != 0) {
			player.sendMessage(plw_info.data.display + Main.bf.var.warn_color +  " isn´t in your faction!");
			return;
		}

		// The notice is sent while the target is still recorded as a member of the faction.
		MSmith.sendInfoToFaction(faction_info, 
			plw_info.data.display + Main.bf.var.info_color + " was kicked!",
		false);
		
		// Clears the target's membership: role entry, faction id and role, auto-claim and faction
		// chat.
		RoleData plw_role = faction_info.getPlayerRole(plw_info.data.getID());
		plw_role.removePlayer(plw_info.data.getID());
		plw_info.faction_id = null;
		plw_info.faction_role = null;
		plw_info.auto = false;
		plw_info.chat = false;
		// For each world index w, the target's chunk list in that world is copied into a new
		// ArrayList and handed to removeChunkList with this faction and the KICK reason.
		IntStream.range(0, Main.bf.worlds.size()).forEach(w-> {
			//% Remove chunks
			CSmith.removeChunkList(new ArrayList<>(plw_info.world_info.get(w).chunks), null, null, Main.bf.worlds.get(w), faction_info, w, -1, null, AbandonReason.KICK);
		});
	}
	/**
	 * Adds the caller's faction id to the invites of the player named in args[1]. That player must
	 * be online and not already in this faction, and the caller needs "invite". Membership in
	 * another faction does not block the invite, since join refuses such a player later. A pending
	 * invite from this faction is refused. A delayed task removes the invite after 60 seconds
	 * unless join has removed it first.
	 */
	public static void invite(Player player, String[] args, PlayerData player_info, WorldData world_info) {
		if (args.length == 1) {
			player.sendMessage(Main.bf.var.pnm);
			return;
		}
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		//% Invite player <playerName>
		String written_name = args[1];

		PlayerData plw_info = MSmith.get(Main.bf.players, written_name.toLowerCase(), 1);
		if (plw_info == null) {
			player.sendMessage(written_name + Main.bf.var.nf);
			return;
		}

		// Bukkit.getPlayer with the stored display name returns null for an offline player, which
		// ends the command.
		final Player plw = Bukkit.getPlayer(plw_info.data.display);
		if (plw == null) {
			player.sendMessage(plw_info.data.display + Main.bf.var.warn_color + " is offline!");
			return;
		}
		// A target in another faction passes this test and may still be invited.
		if (plw_info.faction_id != null) {
			if (Long.compare(faction_id, plw_info.faction_id) == 0) {
				player.sendMessage(plw_info.data.display + Main.bf.var.warn_color + " is already in your faction!"); // Player x is already in your faction!
				return;
			}
		}
		
		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());

		if (!plw_role.cmds_allowed.contains("invite")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		
		// Declared final so the delayed task can use the same list object later.
		final List<Long> invites = plw_info.faction_invites;
		if (invites.contains(faction_id)) {
			player.sendMessage(plw_info.data.display + Main.bf.var.warn_color + " was already invited to your faction!");
			return;
		}

		invites.add(faction_id);
		player.sendMessage(plw_info.data.display + Main.bf.var.info_color + " invited!");
		final UUID plw_world_uuid = plw.getWorld().getUID();

		// Messages to the target go out only while the target is in a world listed in
		// Main.bf.worlds; the invite itself is stored regardless.
		if (MSmith.getIndex(Main.bf.worlds, plw_world_uuid, 0) != -1) {
			plw.sendMessage(Main.bf.var.info_color + "You were invited to join" + ChatColor.RESET + " - " + faction.getFullName());
			if (plw_info.tips) {
				plw.sendMessage(
					  Main.bf.var.info_color + "[" + ChatColor.RESET + "Tip" + Main.bf.var.info_color + "] Type " + ChatColor.RESET 
					+ "/f join ["+faction.tag+"]" + faction.data.display +Main.bf.var.info_color +" to enter the faction!");
			}
			// A clickable line that runs "/f join [tag]name" for the target, with the command
			// shown on hover. join strips the "[tag]" part before looking the faction up.
			TextComponent message = new TextComponent(net.md_5.bungee.api.ChatColor.UNDERLINE+"Click here to join the faction");
			String join_msg = "/f join ["+faction.tag+"]" + faction.data.display;
			message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, join_msg));
			message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] { new Text(join_msg) }));
			plw.spigot().sendMessage(message);
			plw.sendMessage(Main.bf.var.info_color + "The invite expires in" + ChatColor.RESET + " 60 seconds");
		}
		// The delay is 60 * 20 ticks, 60 seconds at the nominal 20 ticks per second, and the task
		// runs on the main server thread.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable(){
			@Override
			public void run() {
				int inv_index = invites.indexOf(faction_id);
				if (inv_index == -1) {
					return;
				}
				// faction_id is a Long, so List.remove(Object) removes that value instead of
				// treating it as an index.
				invites.remove(faction_id);

				//>> Send message to plw
				if (MSmith.getIndex(Main.bf.worlds, plw_world_uuid, 0) != -1) {
					plw.sendMessage(Main.bf.var.warn_color + "Your invite to " + ChatColor.RESET + faction.getFullName() + Main.bf.var.warn_color + " has expired!");
				}
				//>> Send message to player
				if (MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0) != -1) {
					player.sendMessage(Main.bf.var.warn_color + "The invite sent to " + ChatColor.RESET + plw_info.data.display + Main.bf.var.warn_color + " has expired!");
				}
			}
		}, 60 * 20L);
	}
	
	//#
	//$ Mail
	//#

	public static void mailRead(Player player, String[] args, PlayerData player_info) {
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;
		
		// Shows and consumes up to 16 pending messages from the front of player_info.mail, then
		// reports how many remain. Example: with 20 messages, 16 are shown and removed and the
		// footer reports 4 left; with 3, all are shown and 0 remain.
		int l = player_info.mail.size();
		//? Check if the player have unread mails
		if (l == 0) {
			player.sendMessage(Main.bf.var.warn_color + "You don't have any new faction messages!");
			return;
		}
		String msg = Main.bf.var.title + "New faction messages:\n" + ChatColor.RESET + " \n";
		
		//? Generate the message
		int number = Mathf.clamp(l, 0, 16);
		for (int i = 0; i < number; i++) {
			msg += ChatColor.RESET + "  - " + player_info.mail.get(0) + "\n";
			player_info.mail.remove(0);
		}

		msg += " \n" + ChatColor.RESET + player_info.mail.size() + Main.bf.var.info_color + " new " + "faction message(s) left!"; // Faction messages left!
		player.sendMessage(msg);
	}
	/**
	 * Drops every pending message without showing it.
	 */
	public static void mailClear(Player player, String[] args, PlayerData player_info) {
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;
		
		player_info.mail.clear();
		player.sendMessage(Main.bf.var.info_color + "Mail cleared!");
	}
	/**
	 * Starts a mail to another faction. The faction name, args[2] onward with any "[tag]" prefix
	 * removed, selects the target, stored in player_info.mail_faction. The caller's role needs
	 * "send_mail". A faction-wide cooldown, Main.bf.mail_cooldown hours measured from
	 * faction.mail_cooldown, can block the command. The text itself is not taken here;
	 * player_info.catchChat is called with code 7 and a prompt for the message.
	 */
	public static void mailSend(Player player, String[] args, PlayerData player_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Faction name missing!");
			return;
		}

		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("send_mail")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		// Same hour arithmetic as the home cooldown: elapsed milliseconds over 3,600,000 compared
		// with Main.bf.mail_cooldown, and a stored 0 skips the check.
		double mail_dif = (System.currentTimeMillis() - faction.mail_cooldown)/3600000d;
		if (Long.compare(faction.mail_cooldown, 0L) != 0 && mail_dif < Main.bf.mail_cooldown) {
			int sec = (int) ((Main.bf.mail_cooldown - mail_dif) * 3600);
			int min = (int) Math.floor(sec/60);
			player.sendMessage(Main.bf.var.warn_color + "Mail in cooldown for" + ChatColor.RESET + " " + min + Main.bf.var.warn_color + "m" + ChatColor.RESET + (sec%60) + Main.bf.var.warn_color + "s");
			return;
		}
		//% Send mail msg to fw
		String msg = MSmith.getSpacedMsg(args, 2);
		// "[ABC]Red Lions" splits on ']' into "[ABC" and "Red Lions", and the second part is used.
		// create, name and tag refuse ']' in names and tags, so such a name has no second ']'.
		String[] msg_splited = msg.split("\\]");
		//? Checks if the faction tag is used
		if (msg_splited.length == 2) {
			msg = msg_splited[1];
		}

		// Factions are found by lowercased name with MSmith mode 1.
		FactionData fw_info = MSmith.get(Main.bf.factions, msg.toLowerCase(), 1);
		if (fw_info == null) {
			player.sendMessage(msg + Main.bf.var.warn_color + " doesn't exist!");
			return;
		}
		player_info.mail_faction = fw_info;
		player_info.catchChat(player, 7, "the message you want to send");
	}

	//#
	//$ Faction
	//#

	public static void abandon(Player player, String[] args, PlayerData player_info) {
		// Abandons chunks around the caller in the current world through CSmith.abandonChunks.
		// With no argument the radius is 0, the caller's own chunk. Otherwise args[1] must be an
		// int from 0 up to the world's claim_range. The role needs "claim&abandon", the same
		// permission claim checks.
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);

		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("claim&abandon")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		
		int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		WorldData world_info = Main.bf.worlds.get(world_index);

		int number;
		if (args.length == 1) {
			number = 0;
		} else {
			//? Check if the command is setup correctly
			if (!MSmith.checkMaxLength(player, 2, args.length)) return;
			
			try {
				number = Integer.valueOf(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage(Main.bf.var.in);
				return;
			}
			if (number < 0) {
				player.sendMessage(Main.bf.var.in);
				return;
			}
			// The abandon radius shares its limit, claim_range, with claim.
			if (number > world_info.claim_range) {
				player.sendMessage(Main.bf.var.warn_color + "Max abandon range is " + ChatColor.RESET + world_info.claim_range);
				return;
			}
		}

		Chunk chunk = player.getLocation().getChunk();
		int x = chunk.getX();
		int z = chunk.getZ();

		CSmith.abandonChunks(player, player_info, world_info, faction, null, x, z, number, world_index, faction_id);
	}
	
	/**
	 * Takes a member out of their faction and decides the faction's fate. player may be null; the
	 * argument and faction checks and the personal message then drop out. The member's chunks in
	 * every world move into faction.chunks. If a role holding "role_management" still has players,
	 * the faction carries on. Otherwise the first player of the first non-management role with
	 * players is promoted. With no members left, the chunks are removed with AbandonReason.LEAVE,
	 * and a private faction is deleted.
	 */
	public static void leave(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		//? Check if the command is setup correctly
		if (player != null && !MSmith.checkMaxLength(player, 1, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (player != null && faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		// The index is kept so the same entry can be deleted at the end.
		int faction_index = MSmith.getIndex(Main.bf.factions, faction_id, 0);
		FactionData faction = Main.bf.factions.get(faction_index);

		// The member leaves the role list before the scan below, so the scan sees the roles
		// without them.
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		plw_role.removePlayer(player_info.data.getID());

		MSmith.sendInfoToFaction(faction, 
			player_info.data.display + Main.bf.var.info_color + " has left the faction!",
		false);

		if (player != null) {
			player.sendMessage(Main.bf.var.info_color + "You left" + ChatColor.RESET + " - " + faction.getFullName());
		}
		
		// Clears the membership fields and auto-claim, faction chat and pending mail.
		player_info.faction_id = null;
		player_info.faction_role = null;
		player_info.auto = false;
		player_info.chat = false;
		player_info.mail.clear();
		// Both faction and other_faction are set to one placeholder FactionData with id -2, an
		// empty name, no roles and four -1 values.
		player_info.faction = player_info.other_faction = new FactionData(new Data<>(-2L, ""), Arrays.asList(), new int[] {-1, -1, -1, -1});

		// The member's chunks stay with the faction: they move from the player's per-world lists
		// into faction.chunks.
		IntStream.range(0, Main.bf.worlds.size()).forEach(w -> { 
			faction.chunks.addAll(player_info.world_info.get(w).chunks); 
			player_info.world_info.get(w).chunks.clear(); 
		});
		
		RoleData perms_role = null;
		RoleData[] non_perms_roles = new RoleData[faction.roles.size()];
		// If any management role still has a player, the method ends here. perms_role ends as the
		// last empty management role found. Non-management roles keep their list index in
		// non_perms_roles, and the other slots stay null.
		for (int i = 0; i < faction.roles.size(); i++) {
			RoleData role = faction.roles.get(i);
			if (role.cmds_allowed.contains("role_management")) {
				if (!role.players.isEmpty()) {
					return;
				}
				perms_role = role;
			} else {
				non_perms_roles[i] = role;
			}
		}
		
		// Promotion takes the first player of the first non-management role with players, in role
		// list order, into perms_role. Example: roles [Leader, Officer, Member], where only Leader
		// manages, Officer is empty and Member holds players A and B. Player A becomes Leader and
		// the method ends.
		for (RoleData role : non_perms_roles) {
			if (role != null && !role.players.isEmpty()) {
				UUID plw_uuid = role.players.get(0);
				PlayerData plw_info = MSmith.get(Main.bf.players, plw_uuid, 0);
				role.players.remove(0);
				perms_role.players.add(plw_uuid);
				plw_info.faction_role = perms_role.data.getID();
				MSmith.sendInfoToFaction(faction, 
					plw_info.data.display + Main.bf.var.info_color + " is now " + ChatColor.RESET + " - " + perms_role.color + perms_role.data.display 
							+ Main.bf.var.info_color + ", since no one else had a management role!",
				false);
				return;
			}
		}
		
		// Reached only when no role has players left. Chunks are grouped by world UUID, so each
		// world's WorldData receives only its own chunks.
		IntStream.range(0, Main.bf.worlds.size()).forEach(w -> {
			UUID world_uuid = Main.bf.worlds.get(w).data.getID();
			CSmith.removeChunkList(faction.chunks.stream().filter(c -> c.world_uuid.equals(world_uuid)).collect(Collectors.toList()), null, null, Main.bf.worlds.get(w), faction, w, -1, null, AbandonReason.LEAVE);
		});

		// A public faction survives empty and can still be joined. join then puts the first
		// newcomer into the first management role.
		if (faction.is_public) {	
			return;
		}
		
		Main.bf.factions.remove(faction_index);
	}
	
	/**
	 * Joins the faction named in args[1] onward, where a "[tag]" prefix is allowed. A private
	 * faction requires a pending invite from it. max[0] caps the player count, with -1 meaning no
	 * cap. The caller must not already be in a faction. The first player into an empty faction
	 * gets the first role holding "role_management", and later players get the last role in the
	 * list. Removing the used invite makes the expiry task from invite end silently.
	 */
	public static void join(Player player, String[] args, PlayerData player_info, WorldData world_info, int world_index) {
		if (args.length == 1) {
			player.sendMessage(Main.bf.var.fnm); // Enter a faction name!
			return;
		}
		String msg = MSmith.getSpacedMsg(args, 1);
		String[] msg_splited = msg.split("\\]");
		//? Checks if the faction tag is used
		if (msg_splited.length == 2) {
			msg = msg_splited[1];
		}

		FactionData faction_info = MSmith.get(Main.bf.factions, msg.toLowerCase(), 1);
		if (faction_info == null) {
			player.sendMessage(msg + Main.bf.var.warn_color + " doesn't exist!");
			return;
		}

		// A public faction needs no invite; a private one needs its id in the caller's
		// faction_invites.
		List<Long> invites = player_info.faction_invites;
		if (!faction_info.is_public && !invites.contains(faction_info.data.getID())) {
			player.sendMessage(Main.bf.var.warn_color + "You can only join " + ChatColor.RESET + " - " + faction_info.getFullName() + ChatColor.RESET + " - " + Main.bf.var.warn_color + "if you are invited first!");
			return;
		}
		
		if (faction_info.max[0] != -1) {
			if (faction_info.max[0] == faction_info.getPlayers().size()) {
				player.sendMessage(msg + Main.bf.var.warn_color + " is full!");
				return;
			}
		}
		
		if (player_info.faction_id != null) {
			player.sendMessage(Main.bf.var.warn_color + "Can't join a faction while in one!");
			return;
		}
		
		final String player_name = player.getName();
		MSmith.sendInfoToFaction(faction_info, 
			player_name + Main.bf.var.info_color + " joined your faction!",
		false);
		// i indexes faction.roles. Example: for roles [Member, Leader, Guest] with Leader
		// managing, an empty faction yields i = 1 (Leader) and a populated one i = 2 (Guest).
		int i = 0;
		if (faction_info.getPlayers().isEmpty()) {
			for (RoleData role : faction_info.roles) {
				if (role.cmds_allowed.contains("role_management")) {
					break;
				}
				i++;
			}
		} else {
			i = faction_info.roles.size()-1;
		}
		invites.remove(faction_info.data.getID());
		RoleData role = faction_info.roles.get(i);
		player_info.faction_id = faction_info.data.getID();
		player_info.faction_role = role.data.getID();
		role.players.add(player_info.data.getID());
		player.sendMessage(Main.bf.var.info_color + "You joined" + ChatColor.RESET + " - " + faction_info.getFullName()); // You joined Faction!
		if (player_info.tips) {
			player.sendMessage(
				Main.bf.var.info_color + "[" + ChatColor.RESET + "Tip" + Main.bf.var.info_color + "] "
					+ "Place a" + ChatColor.RESET + " - " + ChatColor.GREEN + "green" + ChatColor.RESET + " - " + Main.bf.var.info_color + "banner on a chunk to claim it!\n"
					+ "Place a" + ChatColor.RESET + " - " + ChatColor.RED + "red" + ChatColor.RESET + " - " + Main.bf.var.info_color + "banner on a chunk to abandon it!\n"
					+ "Type" + ChatColor.RESET + " /f panel " + Main.bf.var.info_color + "and go to the" + ChatColor.RESET + " faction info " + Main.bf.var.info_color + "section to see and edit any faction information!");
		}
		// Clickable line that runs "/f info", which opens the faction panel for the new member.
		TextComponent message = new TextComponent(net.md_5.bungee.api.ChatColor.UNDERLINE+"Click here to see the faction information");
		message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/f info"));
        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] { new Text("/f info") }));
        player.spigot().sendMessage(message);
	}
	
	//#
	//$ Info / Chat/ Rename / Ally
	//#

	public static void info(Player player, String[] args, PlayerData player_info) {
		// Opens the FactionPanel for the caller's own faction. It works only in a world listed in
		// Main.bf.worlds and takes no extra argument. player_info.other_faction is pointed at the
		// caller's faction before the panel opens.
		int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		if (world_index == -1) {
			return;
		}
		
		//? Check if the command is setup correctly
		if (args.length != 1) {
			player.sendMessage(Main.bf.var.tma); 
			return;
		}

		if (player_info.faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}

		FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);

		if (faction_info == null) {
			return;
		}
		player_info.other_faction = faction_info;
		new FactionPanel().open(player, player_info, world_index);
	}
	
	/**
	 * Both forms need the "chat" command permission. With no argument it toggles player_info.chat,
	 * the faction chat flag that kick and leave reset. With words it sends them once through
	 * sendChatMsg and leaves the flag as is.
	 */
	public static void chat(Player player, String[] args, PlayerData player_info) {
        Long faction_id = player_info.faction_id;
        if (faction_id == null) {
            player.sendMessage(Main.bf.var.nff);
            return;
        }

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
        RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
        if (!plw_role.cmds_allowed.contains("chat")) {
            player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
            return;
        }

		if (args.length == 1) {
			player_info.chat = !player_info.chat;
			String status = ChatColor.GREEN + "enabled";
			if (!player_info.chat) {
				status = ChatColor.RED + "disabled";
			}
			player.sendMessage(Main.bf.var.info_color + "Faction chat" + ChatColor.RESET + " - " + status); // Faction chat - enabled / disabled!
		} else {

			sendChatMsg(player, faction, faction, MSmith.getSpacedMsg(args, 1));
		}
	}

	/**
	 * Formats a line as "<TAG | display name> | text", with the label taken from player_faction's
	 * color and tag. It sends the line to faction, then to each faction for which an alliance
	 * reports "chat" as active. Those copies are prefixed "[Alliance] [TAG]", naming faction.
	 */
	public static void sendChatMsg(Player player, FactionData player_faction, FactionData faction, String msg) {
		String final_msg = "<" + player_faction.color + player_faction.tag + ChatColor.RESET + " | " 
			+ player.getDisplayName() + "> " + Main.bf.var.info_color + "|" + ChatColor.RESET + " " + msg;

		MSmith.sendInfoToFaction(faction, final_msg, false);
		
		for (AllianceData alliance : Main.bf.alliances) {
			FactionData fw_info = alliance.isActive(faction, "chat");
			if (fw_info == null) continue;
			
			MSmith.sendInfoToFaction(fw_info, 
				Main.bf.var.info_color + "[" + ChatColor.RESET + "Alliance" + Main.bf.var.info_color + "]" + ChatColor.RESET
				+ " [" + faction.color + faction.tag + ChatColor.RESET + "] " + final_msg,
			false);
		}
	}

	 /**
	  * Dispatches on args[1], ignoring case: "faction" goes to name and "tag" to tag. Each gets
	  * the full args array, so the new value starts at index 2.
	  */
	 public static void rename(Player player, String[] args, PlayerData player_info, WorldData world_info) {
		//? Check if the command is setup correctly
		if (args.length == 1) {
			player.sendMessage(
				  Main.bf.var.title_arguments + "Faction <NewFactionName>:" + Main.bf.var.info_color + " Renames the faction!" + ChatColor.RESET
				+ "\nTag <NewTagName>:" + Main.bf.var.info_color + " Renames the faction tag!\n ");
			
			return;
		}

		switch (args[1].toLowerCase()) {
            case "faction": //* [Rename] Faction
                name(player, args, player_info, world_info);
                break;
            case "tag": //* [Rename] Tag
                tag(args, player, player_info, world_info);
                break;
			default:
				player.sendMessage(Main.bf.var.aa1 + "f rename" + Main.bf.var.aa2);
				break;
        }
    }
	/**
	 * Sets the faction description from args[1] onward; the exact word "reset", case-sensitive,
	 * empties it. Requires "desc" and sends no confirmation.
	 */
	public static void desc(Player player, String[] args, PlayerData player_info) {
		//$ Faction
        if (args.length == 1) {
            player.sendMessage(Main.bf.var.warn_color + "New faction description missing!");
            return;
        }
        Long faction_id = player_info.faction_id;
        if (faction_id == null) {
            player.sendMessage(Main.bf.var.nff);
            return;
        }
        FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);

        RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
        if (!plw_role.cmds_allowed.contains("desc")) {
            player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
            return;
        }

        String msg = MSmith.getSpacedMsg(args, 1);

        if (msg.equals("reset")) {
            faction_info.desc = "";
        } else {
            faction_info.desc = msg;
        }
        
	}
	/**
	 * Renames the caller's faction to args[2] onward. The new name must differ, ignoring case,
	 * from every faction's name, the caller's own included. It must also pass
	 * isFactionNameRestricted, fit max_faction_name_size and contain no ']'. The "rename"
	 * permission is checked after these tests.
	 */
	public static void name(Player player, String[] args, PlayerData player_info, WorldData world_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.fnm); // Enter a Faction name!
			return;
		}
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}
		//% Change faction name // faction message
		//>> Check if the name already exists
		String msg = MSmith.getSpacedMsg(args, 2);
		for (FactionData faction : Main.bf.factions) {
			//? Check if the faction name exists
			if (faction.data.display.equalsIgnoreCase(msg)) {
				player.sendMessage(Main.bf.var.warn_color + "Faction name already exists!");
				return;
			}
		}

		//? Check if the name don't contain special char
		String restriction = MSmith.isFactionNameRestricted(msg);
		if (restriction != null) {
			player.sendMessage(Main.bf.var.warn_color + "Faction name can't contain " + ChatColor.RESET + restriction);
			return;
		}
		
		//? Check if the faction name is to big
		if (msg.length() > Main.bf.faction_settings.max_faction_name_size) {
			player.sendMessage(Main.bf.var.warn_color + "The faction name can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_faction_name_size + Main.bf.var.warn_color + " letters!");
			return;
		}
		
		//? Check if the name contains the char ']'
		if (msg.contains("]")) {
			player.sendMessage(Main.bf.var.warn_color + "Faction name can't contain the char '" + ChatColor.RESET + "]" + Main.bf.var.warn_color + "'");
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("rename")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		faction.data.setName(msg);
		MSmith.sendInfoToFaction(faction, 
		Main.bf.var.info_color + "Your faction name was changed to" + ChatColor.RESET + " - " + faction.color + msg,
		false);
	}

	/**
	 * Toggles the faction between public and private. A public faction can be joined without an
	 * invite and is kept when its last member leaves. Like leave, it lets player be null through
	 * the argument and faction checks.
	 */
	public static void changeStatus(Player player, String[] args, PlayerData player_info, WorldData world_info) {
		if (player != null && !MSmith.checkMaxLength(player, 1, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (player != null && faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
            return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("public")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		if (faction.is_public) {
			faction.is_public = false;
			player.sendMessage(faction.getFullName() + ChatColor.RESET + " - " + Main.bf.var.info_color + " is now private!");
		} else {
			faction.is_public = true;
			player.sendMessage(faction.getFullName() + ChatColor.RESET + " - " + Main.bf.var.info_color + " is now public!");
		}
	}

	/**
	 * Validates a new faction request, with args[1] the tag, args[2] the color and args[3] onward
	 * the name, then hands creation to FactionGeneration. The checks run in order: parts present,
	 * caller without faction, the total_factions limit, tag length and ']', name length and ']'.
	 * Next, tag and name must be unused ignoring case, both pass the restriction check and the
	 * color be known. After CreateFactionEvent, the cost is faction_cc_cost times the event's
	 * multiplier.
	 */
	public static void create(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		//? Check if the command is setup correctly
		if (args.length == 1) {
			//~ f create [Tag] <FactionName>
			player.sendMessage(Main.bf.var.warn_color + "Tag missing!"); // Tag missing!
			return;
		} else if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Color missing!"); // Color missing!
			return;
		} else if (args.length == 3) {
			player.sendMessage(Main.bf.var.fnm); // Enter a Faction name!
			return;
		}

		//? Check if the player already have a faction
		if (player_info.faction_id != null) {
			player.sendMessage(Main.bf.var.warn_color + "You can´t create a faction while in one!");
			return;
		}

		//? Check if max factions reached
		int limit = Main.bf.faction_settings.total_factions;
		// Uses >= so a count already past the limit is refused too; -1 means no limit.
		if (limit != -1 && Main.bf.factions.size() >= limit) {
			player.sendMessage(Main.bf.var.warn_color + "There can only exist "  + ChatColor.RESET + limit + Main.bf.var.warn_color + " faction(s)!"); // There can only exist x faction(s)!
			return;
		}
		
		//% Filter Tag name
		String tag = args[1];
		
		//? Check if the Tag is to big
		if (tag.length() > Main.bf.faction_settings.max_tag_size) {
			player.sendMessage(Main.bf.var.warn_color + "Tag can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_tag_size + Main.bf.var.warn_color + " letters!"); // Tag has a maximum of x letters!
			return;
		}
		//? Check if the tag contains the char ']'
		if (tag.contains("]")) {
			player.sendMessage(Main.bf.var.warn_color + "Faction tag can't contain the char '" + ChatColor.RESET + "]" + Main.bf.var.warn_color + "'");
			return;
		}

		//% Filter Faction name
		String msg = MSmith.getSpacedMsg(args, 3);

		//? Check if the faction name is to big
		if (msg.length() > Main.bf.faction_settings.max_faction_name_size) {
			player.sendMessage(Main.bf.var.warn_color +  "The faction name can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_faction_name_size + Main.bf.var.warn_color + " letters!");
			return;
		}
		
		//? Check if the name contains the char ']'
		if (msg.contains("]")) {
			player.sendMessage(Main.bf.var.warn_color + "Faction name can't contain the char '" + ChatColor.RESET + "]" + Main.bf.var.warn_color + "'");
			return;
		}

		//? Check if the tag already exists
		for (FactionData faction : Main.bf.factions) {
			if (faction.tag.equalsIgnoreCase(tag)) { // Check if the tag or faction exists
				player.sendMessage(Main.bf.var.warn_color + "Tag already in use!"); // Tag already in use!
				return;
			}

			//? Check if the faction name exists
			if (msg.equalsIgnoreCase(faction.data.display)) {
				player.sendMessage(Main.bf.var.warn_color + "Faction name already exists!");
				return;
			}
		}

		String name_restriction = MSmith.isFactionNameRestricted(msg);
		if (name_restriction != null) {
			player.sendMessage(Main.bf.var.warn_color + "Faction name can't contain " + ChatColor.RESET + name_restriction);
			return;
		}
		String tag_restriction = MSmith.isFactionNameRestricted(tag);
		if (tag_restriction != null) {
			player.sendMessage(Main.bf.var.warn_color + "Faction tag can't contain " + ChatColor.RESET + tag_restriction);
			return;
		}
		//% Filter color
		String color = getColor("", args[2]);
		if (color == null) {
			player.sendMessage(args[2] + Main.bf.var.warn_color + " color doesn't exist!"); // Color doesn't exist!
			return;
		} 
		
		// getByChar reads the last character of the code: ChatColor.WHITE as a string ends in 'f',
		// which maps back to WHITE. A white result, including "reset", is replaced by the color of
		// the player's placeholder faction. The two logger lines print those values to the server
		// log.
		Bukkit.getLogger().info(ChatColor.getByChar(color.charAt(color.length()-1))+"");
		Bukkit.getLogger().info(ChatColor.getByChar(player_info.faction.color) + "color");
		if (ChatColor.getByChar(color.charAt(color.length()-1)) == ChatColor.WHITE) {
			color = player_info.faction.color;
		}
		
		//! CreateFactionEvent
		CreateFactionEvent create_faction = new CreateFactionEvent(player);
		Bukkit.getPluginManager().callEvent(create_faction); // Create faction
		if (create_faction.isCancelled()) return;

		// Example: a cost of 100 with a multiplier of 0.5 requires 50. A listener that turns cc
		// use off skips the balance test.
		float ccs = Main.bf.faction_settings.faction_cc_cost*create_faction.getCCMultiplier();
		if (create_faction.useCCs() && player_info.ccs < ccs) {
			player.sendMessage(ccs + Main.bf.var.warn_color + " CC(s) required to create a faction!");
			return;
		}

		player.sendMessage(Main.bf.var.info_color + "Generating..."); // Generating...
		
		// FactionGeneration.start receives the tag, name, color and the cost, or 0 when the event
		// turns cc use off, plus the event's limits. This method itself changes no faction data.
		new FactionGeneration().start(player, player_info, args, tag, msg, color, create_faction.useCCs() ? ccs : 0, create_faction.getLimits());
	}

	/**
	 * Opens the alliance panel between the caller's faction and the one named in args[1] onward
	 * (tag prefix allowed). A candidate AllianceData holds both ids, the caller's first, and
	 * alliance.get() returns an existing alliance or null. A pending alliance with this faction at
	 * faction_ids[0] is reported instead of reopened. Any other existing alliance opens in the
	 * panel; with none, the candidate does, stored in player_info.alliance.
	 */
	public static void ally(String[] args,Player player, PlayerData player_info, int world_index) {
		if (args.length == 1) {
			player.sendMessage(Main.bf.var.warn_color + "Faction name missing!"); // Faction name missing!
			return;
		}

		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		//% Filter Faction name
		String msg = MSmith.getSpacedMsg(args, 1);
		String[] msg_splited = msg.split("\\]");
		//? Checks if the faction tag is used
		if (msg_splited.length == 2) {
			msg = msg_splited[1];
		}

		FactionData fw_info = MSmith.get(Main.bf.factions, msg.toLowerCase(), 1);
		if (fw_info == null) {
			player.sendMessage(msg + Main.bf.var.warn_color + " doesn't exist!");
			return;
		}

		if (Long.compare(faction_id, fw_info.data.getID()) == 0) {
			player.sendMessage(Main.bf.var.warn_color + "You can't ally with your own faction!");
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("ally")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		AllianceData alliance = new AllianceData(1.0, new long[] {faction.data.getID(), fw_info.data.getID()}, new ArrayList<>());
        AllianceData alliance_info = alliance.get();
        if (alliance_info != null) {
            // status is compared as the string "pending", and faction_ids[0] is read as the
            // faction that made the request.
            if (alliance_info.status.equals("pending") && Long.compare(alliance_info.faction_ids[0], faction.data.getID()) == 0) {
                player.sendMessage(Main.bf.var.warn_color + "Your faction already made an alliance request to" + ChatColor.RESET + " - " + fw_info.getFullName());
                return;
            }
			player_info.other_faction = faction; 
			player_info.alliance = alliance_info;
			new AllyPanel("Alliance Info [" + faction.tag + "] - [" + fw_info.tag + "]").open(player, player_info, world_index);
			return;
		}

		player_info.other_faction = faction; 
		player_info.alliance = alliance;
		new AllyPanel("Alliance Info [" + faction.tag + "] - [" + fw_info.tag + "]").open(player, player_info, world_index);
	}
	
	
	/**
	 * Sets or clears the faction's custom banner, after the "banner" permission. "clear" as the
	 * only argument sets faction_info.banner to null, and any other single word prints the usage.
	 * With no argument, the item in the main hand must carry BannerMeta, and a clone is stored, so
	 * later changes to the held stack leave the saved banner as it was.
	 */
	public static void banner(String[] args, Player player, PlayerData player_info) {
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("banner")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		if (args.length == 2) {
			if (!args[1].toLowerCase().equals("clear")) {
				player.sendMessage(Main.bf.var.title_arguments + "Clear:" + Main.bf.var.info_color + " Removes the costumized banner of the faction!\n ");
				return;
			}
			faction_info.banner = null;
			player.sendMessage(Main.bf.var.info_color + "Custom faction"  + ChatColor.RESET + " banner " + Main.bf.var.info_color + "cleared!");
			return;
		}
		//? Check if the command is setup correctly
    	if (!MSmith.checkMaxLength(player, 1, args.length)) return;
		
		ItemStack item = player.getInventory().getItemInMainHand();
    	if (!(item.getItemMeta() instanceof BannerMeta)) {
			player.sendMessage(Main.bf.var.warn_color + "You are not holding a banner!");
			return;
		}
		faction_info.banner = item.clone();
		// The reported name is the item's display name when one is set, otherwise the material
		// name with spaces: RED_BANNER becomes "RED BANNER".
		String name = item.getType().name().replace("_", " ");
		if (!item.getItemMeta().getDisplayName().equals("")) {
			name = item.getItemMeta().getDisplayName();
		}
		player.sendMessage(name + ChatColor.RESET + " - " + Main.bf.var.info_color + "set as the faction banner!");
	}
	
	/**
	 * Changes the faction tag to args[2]. The tag must fit max_tag_size, contain no ']', be unused
	 * by every faction ignoring case and pass the restriction check. Homes already carrying a tag
	 * prefix are renamed, "[OLD]base" becoming "[NEW]base"; homes without ']' keep their names.
	 */
	public static void tag(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Tag missing!"); // Tag missing!
			return;
		}

		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 3, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction_info.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("rename")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		String tag = args[2];

		//? Check if the tag is to big
		if (tag.length() > Main.bf.faction_settings.max_tag_size) {
			player.sendMessage(Main.bf.var.warn_color + "The faction tag can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_tag_size + Main.bf.var.warn_color + " letters!");
			return;
		}
		
		//? Check if the name contains the char ']'
		if (tag.contains("]")) {
			player.sendMessage(Main.bf.var.warn_color + "Faction tag can't contain the char '" + ChatColor.RESET + "]" + Main.bf.var.warn_color + "'");
			return;
		}

		//? Check if the tag already exists
		for (FactionData faction : Main.bf.factions) {
			if (faction.tag.equalsIgnoreCase(tag)) {
				player.sendMessage(Main.bf.var.warn_color + "Faction tag already in use!"); // Faction tag already in use!
				return;
			}
		}

		String tag_restriction = MSmith.isFactionNameRestricted(tag);
		if (tag_restriction != null) {
			player.sendMessage(Main.bf.var.warn_color + "Faction tag can't contain " + ChatColor.RESET + tag_restriction);
			return;
		}

		for (HomeData home : faction_info.homes) {
			String[] splited_name = home.data.getName().split("\\]");
			if (splited_name.length == 2) {
				home.data.setName("[" + tag + "]" + splited_name[1]);
			}
		}

		faction_info.tag = tag;
		MSmith.sendInfoToFaction(faction_info, 
			Main.bf.var.info_color + "Faction tag renamed to " + ChatColor.RESET + "[" + faction_info.color + tag + ChatColor.RESET + "]",
		false);
	}
	
	/**
	 * Changes the faction color with getColor, starting from the current value. A modifier name
	 * appends to it, a plain color replaces it and "reset" gives white. Example: a red faction
	 * given "bold" becomes red and bold; given "blue", just blue.
	 */
	public static void color(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		if (args.length == 1) {
			player.sendMessage(Main.bf.var.warn_color + "Color missing!"); // Color missing!
			return;
		}

		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;
			
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}
		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("color")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		String color = getColor(faction.color, args[1]);
		if (color == null) {
			player.sendMessage(args[1] + Main.bf.var.warn_color + " color doesn't exist!"); // Color doesn't exist!
			return;
		} 

		faction.color = color;
		player.sendMessage(Main.bf.var.info_color + "Faction color changed to" + ChatColor.RESET + " - " + faction.color + args[1].toUpperCase()); // You changed the faction color to x!
	}
	 
	/**
	 * Claims chunks around the caller in the current world through CSmith.claimChunks. The radius
	 * is 0 by default, or args[1] from 0 to the world's claim_range. The role needs
	 * "claim&abandon".
	 */
	public static void claim(Player player, String[] args, PlayerData player_info) {	
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
            player.sendMessage(Main.bf.var.nff);
            return;
        }
		World world = player.getWorld();
		int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
		WorldData world_info = Main.bf.worlds.get(world_index);

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("claim&abandon")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		int number;
		if (args.length == 1) {
			number = 0;
		} else {
			//? Check if the command is setup correctly
			if (!MSmith.checkMaxLength(player, 2, args.length)) return;
			try {
				number = Integer.valueOf(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage(Main.bf.var.in);
				return;
			}
			if (number < 0) {
				player.sendMessage(Main.bf.var.in);
				return;
			} if (number > world_info.claim_range) {
				player.sendMessage(Main.bf.var.warn_color + "Max claim range is " + ChatColor.RESET + world_info.claim_range);
				return;
			}
		}

		Chunk chunk = player.getLocation().getChunk();
		int x = chunk.getX();
		int z = chunk.getZ();
		CSmith.claimChunks(player, player_info, faction, faction_id, world_index, null, world_info, world, x, z, number);
	}
	
	/**
	 * Toggles player_info.auto; kick and leave also switch it off. Turning it on claims the
	 * caller's current chunk at once with radius 0, while turning it off claims nothing.
	 */
	public static void autoclaim(Player player, String[] args, PlayerData player_info) {
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 1, args.length)) return;
		World world = player.getWorld();
		int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
		WorldData world_info = Main.bf.worlds.get(world_index);

		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("claim&abandon")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		Chunk chunk = player.getLocation().getChunk();
		int x = chunk.getX();
		int z = chunk.getZ();
		if (player_info.auto) {
			player_info.auto = false;
			player.sendMessage("Auto claim" + Main.bf.var.info_color + " disabled!");
		} else {
			player_info.auto = true;
			player.sendMessage("Auto claim" + Main.bf.var.info_color + " enabled!");
			CSmith.claimChunks(player, player_info, faction, faction_id, world_index, null, world_info, world, x, z, 0);
		}
	}
	//#
	//$ Roles
	//#

	public static void rolesAdd(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		// Adds a role: args[2] is a ChatColor name matched ignoring case and args[3] the role
		// name. The name must pass the restriction check, be unused (MSmith mode 1) and fit
		// max_faction_name_size. The role count must be below max[1] unless that is -1. The new
		// role starts with "home_tp&list", "claim&abandon" and "msg" in its command list and an
		// empty access list.
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Role color missing!"); // Role color missing!
			return;
		}
		if (args.length == 3) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!"); // Role name missing!
			return;
		}

		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 4, args.length)) return;

		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("role_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		// ChatColor.values() is searched by enum name, so formatting codes such as BOLD are
		// accepted as role colors too, stored as their code string.
		ChatColor role_color = null;
		for (ChatColor c : ChatColor.values()) {
			if (c.name().equalsIgnoreCase(args[2])) {
				role_color = c;
				break;
			}
		}

		if (role_color == null) {
			player.sendMessage(args[2] + Main.bf.var.nf);
			return;
		}

		String new_role = args[3];
		//? Check if the name don't contain special char
		String restriction = MSmith.isFactionNameRestricted(new_role);
		if (restriction != null) {
			player.sendMessage(Main.bf.var.warn_color + "Role name can't contain " + ChatColor.RESET + restriction);
			return;
		}

		RoleData role = MSmith.get(faction.roles, new_role.toLowerCase(), 1);
		if (role != null) {
			player.sendMessage(role.color + role.data.display + ChatColor.RESET + " - " + Main.bf.var.warn_color + " already exists!");
			return;
		}

		//? Check if the role name is to big
		if (new_role.length() > Main.bf.faction_settings.max_faction_name_size) {
			player.sendMessage(Main.bf.var.warn_color + "The role name can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_faction_name_size + Main.bf.var.warn_color + " letters!");
			return;
		}
		if (faction.max[1] != -1 && faction.roles.size() == faction.max[1]) {
			player.sendMessage(Main.bf.var.warn_color + "Maximum number of roles is " + ChatColor.RESET + faction.max[1]);
			return;
		}
		faction.roles.add(new RoleData(
			new Data<>(IDs.generate(), new_role), 
			role_color+"", 
			new ArrayList<>(Arrays.asList(
				"home_tp&list", "claim&abandon", "msg")), new ArrayList<>()));
		
		MSmith.sendInfoToFaction(faction, 
			Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + role_color + new_role 
				+ ChatColor.RESET + " - " + Main.bf.var.info_color + "was added!",
		false);
	}
	/**
	 * Deletes the role named in args[2] onward. At least one role must stay, and the only role
	 * holding "role_management" cannot go. Its players move into the role that is last after
	 * removal and their faction_role is updated. Players without PlayerData are skipped, and
	 * online ones get a message. Example: removing Officer from [Leader, Officer, Member] puts its
	 * players in Member.
	 */
	public static void rolesRemove(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!"); // Role name missing!
			return;
		}
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 3, args.length)) return;

		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("role_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		// The role name is joined from args[2] onward, so names with spaces can be given.
		String selected_role = MSmith.getSpacedMsg(args, 2);

		int role_index = MSmith.getIndex(faction.roles, selected_role.toLowerCase(), 1);
		if (role_index == -1) {
			player.sendMessage(selected_role + Main.bf.var.warn_color + " doesn't exist!");
			return;
		}
		
		if (faction.roles.size() == 1) {
			player.sendMessage(Main.bf.var.warn_color + "There needs to exist at least 1 role!");
			return;
		}

		RoleData role = faction.roles.get(role_index);
		// The count includes this role, so a count of 1 means it is the only management role.
		if (role.cmds_allowed.contains("role_management")) {
			int c = 0;
			for (RoleData r : faction.roles) {
				if (r.cmds_allowed.contains("role_management")) {
					c++;
				}
			}

			if (c == 1) {
				player.sendMessage(Main.bf.var.warn_color + "Can't remove the only role with " + ChatColor.RESET + "'role management'" + Main.bf.var.warn_color + " permissions!");
				return;
			}
		}

		faction.roles.remove(role_index);
		// Read after the removal, so the removed role cannot be the target even when it was last.
		RoleData _plw_role = faction.roles.get(faction.roles.size()-1);
		_plw_role.players.addAll(role.players);
		
		// faction_role is updated for offline players too; only the message needs the player
		// online.
		for (UUID uuid : role.players) {
			PlayerData plw_info = MSmith.get(Main.bf.players, uuid, 0);
			if (plw_info == null) continue;
			plw_info.faction_role = _plw_role.data.getID();
			Player plw = Bukkit.getPlayer(uuid);
			if (plw == null) continue;
			plw.sendMessage(
				role.color + role.data.display + ChatColor.RESET + " - " + Main.bf.var.info_color + "was removed! You were set to" + ChatColor.RESET + " - " + _plw_role.color + _plw_role.data.display);
		}

		MSmith.sendInfoToFaction(faction, 
			Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + role.color + role.data.display 
				+ Main.bf.var.info_color + " was removed!",
		false);
	}

	/**
	 * Renames role args[2] to args[3] after the restriction, length and uniqueness tests that
	 * rolesAdd also applies. The notice shows both names in the role's color.
	 */
	public static void rolesRename(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		//? Check if the command is setup correctly
		if (!MSmith.checkLength(player, 2, 3, args.length, 
			new String[] { "New role name missing!", "Role name missing!" })) return;
		if (!MSmith.checkMaxLength(player, 4, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("role_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		String role_name = args[2];
		RoleData role = MSmith.get(faction.roles, role_name.toLowerCase(), 1);
		if (role == null) {
			player.sendMessage(role_name + Main.bf.var.nf);
			return;
		}

		String new_role_name = args[3];
		//? Check if the name don't contain special char
		String restriction = MSmith.isFactionNameRestricted(new_role_name);
		if (restriction != null) {
			player.sendMessage(Main.bf.var.warn_color + "New Role name can't contain " + ChatColor.RESET + restriction);
			return;
		}

		//? Check if the role name is to big
		if (new_role_name.length() > Main.bf.faction_settings.max_faction_name_size) {
			player.sendMessage(Main.bf.var.warn_color + "The new role name can only contain " + ChatColor.RESET + Main.bf.faction_settings.max_faction_name_size + Main.bf.var.warn_color + " letters!");
			return;
		}

		//? Check if role name is already set
		if (MSmith.get(faction.roles, new_role_name.toLowerCase(), 1) != null) {
			player.sendMessage(new_role_name + Main.bf.var.warn_color + " role already set!");
			return;
		}

		role.data.setName(new_role_name);
		MSmith.sendInfoToFaction(faction, 
			Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + role.color + role_name + ChatColor.RESET + " - " + Main.bf.var.info_color + "renamed to " + ChatColor.RESET + " - " + role.color + new_role_name,
		false);	
	}
	
	/**
	 * Opens RolesPanel for the caller's faction after pointing player_info.other_faction at it;
	 * returns quietly when the id does not resolve.
	 */
	public static void rolesList(String[] args, Player player, PlayerData player_info, int world_index) {
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 2, args.length)) return;
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}
		FactionData faction_info = MSmith.get(Main.bf.factions, faction_id, 0);
		if (faction_info == null) {
			return;
		}
		player_info.other_faction = faction_info;
		new RolesPanel("f", 36).open(player, player_info, world_index);
	}
	
	/**
	 * Toggles one command permission, args[2], on the role named by args[3] onward. A name listed
	 * in all_cmds is removed if the role has it and added otherwise, and the faction is told
	 * either way. "role_management" cannot be toggled on the caller's own role, so callers cannot
	 * change that permission on the role they hold.
	 */
	public static void rolesCmds(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Command name missing!");
			return;
		}
		if (args.length == 3) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!"); // Role name missing!
			return;
		}

		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("role_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		// Lowercased before the all_cmds test, so "Chat" becomes "chat".
		String cmd_name = args[2].toLowerCase();
		if (!all_cmds.contains(cmd_name)) {
			player.sendMessage(cmd_name + Main.bf.var.warn_color + " command not found!"); // {cmd_name} command not found!
			return;
		}

		String selected_role = MSmith.getSpacedMsg(args, 3);
		// Given a lowercased name string, faction.getPlayerRole looks the role up by name; null
		// means no such role.
		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());
		if (role == null) {
			player.sendMessage(selected_role + Main.bf.var.warn_color + " role doesn't exist!"); // Role {selected_role} doesn't exist!
			return;
		}
		if (cmd_name.equals("role_management")) {
			// faction_role is unboxed and compared by value; the guard blocks both adding and
			// removing.
			if (Long.compare(player_info.faction_role, role.data.getID()) == 0) {
				player.sendMessage(Main.bf.var.warn_color + "You can't remove the role management permission of your role!");
				return;
			}
		}

		List<String> cmds = role.cmds_allowed;
		// The first equal entry is removed and the method returns at once, so the loop does not
		// continue over the shortened list.
		for (int i = 0; i < role.cmds_allowed.size(); i++) {
			if (cmds.get(i).equals(cmd_name)) {
				cmds.remove(i);
				MSmith.sendInfoToFaction(faction, 
					Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + cmd_name + Main.bf.var.info_color + " command permission removed from" + ChatColor.RESET + " - " + role.color + role.data.display,
				false);
				return;
			}
		}
		cmds.add(cmd_name);
		MSmith.sendInfoToFaction(faction, 
			Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + cmd_name + Main.bf.var.info_color + " command permission added from" + ChatColor.RESET + " - " + role.color + role.data.display,
		false);
	}

	/**
	 * Changes a role's color via getColor from its current color: args[2] is the color and args[3]
	 * the role. Modifiers stack on the current color, and colors replace it.
	 */
	public static void rolesColor(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Color name missing!"); // Color name missing!
			return;
		}
		if (args.length == 3) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!"); // Role name missing!
			return;
		}

		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 4, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("role_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}
		String selected_role = args[3];
		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());
		if (role == null) {
			player.sendMessage(selected_role + Main.bf.var.warn_color + " role doesn't exist!"); // Role {role_name} doesn't exist!
			return;
		}

		String color = getColor(role.color, args[2]);
		if (color == null) {
			player.sendMessage(args[2] + Main.bf.var.warn_color + " color doesn't exist!"); // Color doesn't exist!
			return;
		} 

		role.color = color;
		player.sendMessage(role.color + role.data.display + ChatColor.RESET + " - " + Main.bf.var.info_color + "color changed to" + ChatColor.RESET + " - " + color + args[2].toUpperCase());
	}

	/**
	 * Moves the member named in args[2] into the role args[3]. It needs "role_set"; the target
	 * must be in the faction and not be the caller. The member leaves the old role's player list
	 * and joins the new one, and their faction_role follows. The notice shows their name in the
	 * old role's color.
	 */
	public static void rolesSet(String[] args, Player player, PlayerData player_info, WorldData world_info) {	
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Player name missing!");
			return;
		}
		if (args.length == 3) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!"); // Role name missing!
			return;
		}

		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 4, args.length)) return;

		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		RoleData player_role = faction.getPlayerRole(player_info.data.getID());
		if (!player_role.cmds_allowed.contains("role_set")) {
			player.sendMessage(player_role.data.display + Main.bf.var.hrr);
			return;
		}

		// Membership is tested against faction.getPlayers().
		PlayerData plw_info = MSmith.get(Main.bf.players, args[2].toLowerCase(), 1);
		if (plw_info == null) {
			player.sendMessage(args[2] + Main.bf.var.nf);
			return;
		}
		if (!faction.getPlayers().contains(plw_info.data.getID())) {
			player.sendMessage(plw_info.data.display + Main.bf.var.warn_color + " isn't in your faction!");
			return;
		}
		String selected_role = args[3];

		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());
		if (role == null) {
			player.sendMessage(selected_role + Main.bf.var.warn_color + " role doesn't exist!"); // Role doens't exist!
			return;
		}

		// A caller cannot move themselves, even into a role they could assign to others.
		if (plw_info.data.getID().equals(player_info.data.getID())) {
			player.sendMessage(Main.bf.var.warn_color + "You can't change your own role!"); // You can't change your own role!
			return;
		}

		// The old role is read before the move so the notice can use its color.
		RoleData plw_role = faction.getPlayerRole(plw_info.data.getID());
		 plw_role.players.remove(plw_info.data.getID());
		 role.players.add(plw_info.data.getID());
		 plw_info.faction_role = role.data.getID();
		MSmith.sendInfoToFaction(faction, 
			Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + plw_role.color + plw_info.data.display + ChatColor.RESET + " - " + Main.bf.var.info_color + "was set to" + ChatColor.RESET + " - " + role.color + role.data.display,
		false);

		Player plw = Bukkit.getPlayer(plw_info.data.getID());
		if (plw == null) return;
		
		UUID pws_world_uuid = plw.getWorld().getUID();
		if (MSmith.getIndex(Main.bf.worlds, pws_world_uuid, 0) != -1) {
		}
	}

	/**
	 * Toggles an access name from all_access, args[2], on the role named args[3]. It is removed
	 * when present and added otherwise, with a faction notice.
	 */
	public static void rolesAccess(String[] args, Player player, PlayerData player_info, WorldData world_info) {
		if (args.length == 2) {
			player.sendMessage(Main.bf.var.warn_color + "Access name missing!");
			return;
		}
		if (args.length == 3) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!"); // Role name missing!
			return;
		}

		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 4, args.length)) return;
		
		Long faction_id = player_info.faction_id;
		if (faction_id == null) {
			player.sendMessage(Main.bf.var.nff); // No faction found!
			return;
		}

		FactionData faction = MSmith.get(Main.bf.factions, faction_id, 0);
		
		RoleData plw_role = faction.getPlayerRole(player_info.data.getID());
		if (!plw_role.cmds_allowed.contains("role_management")) {
			player.sendMessage(plw_role.data.display + Main.bf.var.hrr);
			return;
		}

		// Lowercased before the test against all_access.
		String access_name = args[2].toLowerCase();
		if (!all_access.contains(access_name)) {
			player.sendMessage(access_name + Main.bf.var.warn_color + " access not found!");
			return;
		}
		
		String selected_role = args[3];
		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());
		if (role == null){
			player.sendMessage(selected_role + Main.bf.var.warn_color + " role doesn't exist!"); // Role {selected_role} doesn't exist!
			return;
		}

		List<String> access = role.access_allowed;
		for (int i = 0; i < role.access_allowed.size(); i++) {
			if (access.get(i).equals(access_name)) {
				access.remove(i);
				MSmith.sendInfoToFaction(faction, 
					Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + access_name + Main.bf.var.info_color + " access removed from" + ChatColor.RESET + " - " + role.color + role.data.display,
				false);
				return;
			}
		}
		access.add(access_name);
		MSmith.sendInfoToFaction(faction, 
			Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + access_name + Main.bf.var.info_color + " access added from" + ChatColor.RESET + " - " + role.color + role.data.display,
		false);
	}

	//#
	//$ Panel
	//#

	public static void panel(String[] args, Player player, PlayerData player_info) {
		//? Check if the command is setup correctly
		if (!MSmith.checkMaxLength(player, 1, args.length)) return;
		// Opens the last panel the player used when remember_last is set, setting
		// cancel_back_update first; otherwise it opens a new MainPanel. Nothing opens outside
		// listed worlds.
		int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		if (world_index == -1) {
			return;
		}
		if (player_info.remember_last) {
			player_info.cancel_back_update = true;
			player_info.last_panel.open(player, player_info, world_index);
		} else {
			new MainPanel().open(player, player_info, world_index);
		}
	}

	//^ Smiths ^^^^^
	public static String getColor(String color, String name) {
		// Builds a color code string from a ChatColor name, ignoring case, or returns null for an
		// unknown name. Examples: red code plus "bold" gives red then bold; red code plus "blue"
		// gives blue alone; an empty base plus "reset" gives white.
		ChatColor chat_color = null;
		for (ChatColor c : ChatColor.values()) {
			if (c.name().equalsIgnoreCase(name)) {
				chat_color = c;
				break;
			}
		}
		if (chat_color == null) {
			return null;
		}

		// The switch tests the lowercased name, and the multi-label case groups the five
		// formatting modifiers that stack onto the given color.
		switch (name.toLowerCase()) { 
			case "bold", "underline", "italic", "strikethrough", "magic":
				if (color.length() != 0) {
					color += chat_color + "";
				} else {
					color = chat_color + "";
				}

				break;
			// "reset" stores the WHITE code, not the RESET code.
			case "reset": // Reset
				color = ChatColor.WHITE + "";
				break;
			default:
				color = chat_color + "";
				break;
		}

		return color;
	}


	/**
	 * Maps an upper-case name to one of seventeen org.bukkit.Color constants. Lower-case input and
	 * unlisted names return null, so callers uppercase first, as HomeColor does.
	 */
	public static Color getParticleColor(String color) {
		switch (color) {
			case "WHITE":
				return Color.WHITE;
			case "SILVER":
				return Color.SILVER;
			case "GRAY":
				return Color.GRAY;
			case "BLACK":
				return Color.BLACK;
			case "RED":
				return Color.RED;
			case "MAROON":
				return Color.MAROON;
			case "YELLOW":
				return Color.YELLOW;
			case "OLIVE":
				return Color.OLIVE;
			case "LIME":
				return Color.LIME;
			case "GREEN":
				return Color.GREEN;
			case "AQUA":
				return Color.AQUA;
			case "TEAL":
				return Color.TEAL;
			case "BLUE":
				return Color.BLUE;
			case "NAVY":
				return Color.NAVY;
			case "FUCHSIA":
				return Color.FUCHSIA;
			case "PURPLE":
				return Color.PURPLE;
			case "ORANGE":
				return Color.ORANGE;
		}
		return null;
	}

	/**
	 * Draws the same rotated chunk grid as map and handles the same "info" and size arguments. It
	 * runs on the calling thread and returns right after sending the map. Cells are colored by
	 * getIconColor.
	 */
	public static void mapOld( String[] args, Player player, PlayerData player_info, int world_index ) {
		WorldData world_info = Main.bf.worlds.get(world_index);


		// No extra arguments: shows the map
		if ( args.length == 1 ) {

			Chunk chunk = player.getLocation().getChunk();
			int x = chunk.getX(),
				z = chunk.getZ();


			String map = Main.bf.var.title_map + " ";
			Long faction_id = player_info.faction_id;

			int n = player_info.world_info.get(world_index).map_size, line_size = n * 2 + 1;
			int[][] locs = new int[ (int)Math.pow(line_size, 2) ][2];


			int i = 0;
			switch (player_info.map_auto_rotation ? getFacingDirection(player.getLocation().getYaw()) : "north") {

				case "north":
					for ( int zz = z-n; zz <= z+n; zz++ )
					for ( int xx = x-n; xx <= x+n; xx++ ) {
						locs[i][0] = xx;
						locs[i++][1] = zz;
					}
					break;

				case "south":
					for ( int zz = z+n; zz >= z-n; zz-- )
					for ( int xx = x+n; xx >= x-n; xx-- ) {
						locs[i][0] = xx;
						locs[i++][1] = zz;
					}
					break;


				case "east":
					for ( int xx = x+n; xx >= x-n; xx-- )
					for ( int zz = z-n; zz <= z+n; zz++ ) {
						locs[i][0] = xx;
						locs[i++][1] = zz;
					}
					break;


				case "west":
					for ( int xx = x-n; xx <= x+n; xx++ )
					for ( int zz = z+n; zz >= z-n; zz-- ) {
						locs[i][0] = xx;
						locs[i++][1] = zz;
					}
					break;

			}

			for ( int l = 0; l < line_size; l++ ) {

				// Same row indexing as map: row l spans locs[l*line_size] up to but not including
				// locs[(l+1)*line_size].
				for ( int c = l * line_size; c < ( l + 1 ) * line_size; c++ )
					if ( locs[c][0] == x && locs[c][1] == z)
						map = map+getIconColor(locs[c][0], locs[c][1], world_info.data.getID().toString(), faction_id, player.getUniqueId())+center_icon+" ";
					else
						map = map+getIconColor(locs[c][0], locs[c][1], world_info.data.getID().toString(), faction_id, player.getUniqueId())+normal_icon+" ";
				map = map+"\n ";
			}

			player.sendMessage(map);
			return;
		}


		// Two arguments
		if ( !checkMaxLength( player, 2, args.length ) )
			return;

		if ( args[1].toLowerCase().equals("info") ) {
			player.sendMessage(
					Main.bf.var.title_direction + "Up " + Main.bf.var.info_color + "-" + RESET + " North" + "\n" +
					"Left " + Main.bf.var.info_color + "-" + RESET + " West" + "\n" +
					Main.bf.var.title_icon + "Wilderness: " + wilderness_icon  + normal_icon + RESET + "\n" +
					"Faction: " + faction_icon + normal_icon + RESET + "\n" +
					"Other Faction: " + other_faction_icon + normal_icon + RESET + "\n" +
					"Player: " + player_icon + normal_icon + "\n ");
			return;
		}

		// Changes map size

		int number;
		try {
			number = Integer.valueOf(args[1]);
		} catch (NumberFormatException e) {
			player.sendMessage(
					Main.bf.var.title_arguments + "<Number>:" + Main.bf.var.info_color + " Changes the map size!" + RESET + "\n" +
					"Info:" + Main.bf.var.info_color + " Shows detailed information about the faction map!" + "\n ");
			return;
		}

		// Negative int check
		if ( number < 0 ) {
			player.sendMessage( Main.bf.var.in );
			return;
		}

		int max_range = world_info.map_max_range;
		if ( number > max_range ) {
			player.sendMessage(Main.bf.var.warn_color + "Maximum map size is " + RESET + max_range );
			return;
		}

		// The size is stored for this world only, as in map.
		player_info.world_info.get(world_index).map_size = number;
		player.sendMessage(Main.bf.var.info_color + "Map size changed to " + RESET + number );
	}


	/**
	 * Same decision as getIconColor: unclaimed chunk, the caller's own chunk, another chunk of the
	 * caller's faction, or another faction's chunk.
	 */
	private static String getIconColorOld( int xx, int zz, String uuid, Long faction_id, UUID player_id  ) {
		ChunkData chunk_info = YSmith.getChunkID(xx, zz, uuid);

		if ( chunk_info.faction_id != null ) {

			// faction chunk
			if ( faction_id != null && Long.compare(chunk_info.faction_id, faction_id) == 0 ) {

				// Player chunk
				if(chunk_info.plw_uuid.equals(player_id))
					return player_icon;
				return faction_icon;
			}

			// Other faction chunk
			return other_faction_icon;
		}

		// Free chunk
		return wilderness_icon;
	}


	/**
	 * Lists the faction's homes as text instead of a panel: display names joined by " | ", or
	 * Main.bf.var.lie when there are none. The homes list comes from a second lookup of the same
	 * faction.
	 */
	public static void HomeList( Player player, String[] args, PlayerData player_info, WorldData world_info ) {

		if ( !checkMaxLength( player, 2, args.length ) )
			return;


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !plw_role.cmds_allowed.contains("home_tp&list") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		List<HomeData> homes = get(Main.bf.factions, faction_id, 0).homes;

		// List empty?
		if ( homes.isEmpty() ) {
			player.sendMessage( Main.bf.var.lie );
			return;
		}

		String info = Main.bf.var.info_color + "Homes: " ;

		for ( HomeData home: homes )
			info = info + RESET + home.data.display+Main.bf.var.info_color + " | ";

		player.sendMessage(info);
	}


	/**
	 * Removes a home found by MSmith mode 1, with no tag stripping and no event. A role with the
	 * "abandon" access, or the home's owner, may remove it. The owner is credited the cc value of
	 * the caller's current world's homes_data; areas are not consulted.
	 */
	public static void HomeRemove( Player player, String[] args, PlayerData player_info ) {

		// Home name missing?
		if ( args.length == 2 ) {
			player.sendMessage(Main.bf.var.hnm);
			return;
		}

		if ( !checkMaxLength( player, 3, args.length ) )
			return;


		// The caller's world, not the home's, decides the credited value.
		int world_index = getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);

		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !plw_role.cmds_allowed.contains("home_management") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		List<HomeData> homes = faction.homes;
		String home_name = args[2];
		int home_index = getIndex( homes, home_name.toLowerCase(), 1);

		// Not found?
		if ( home_index == -1 ) {
			player.sendMessage( home_name + Main.bf.var.nf );
			return;
		}


		UUID plw_uuid = homes.get(home_index).uuid;
		if ( plw_role.access_allowed.contains("abandon") || player.getUniqueId().equals(plw_uuid) ) {

			player.getWorld().playSound(
				homes.get(home_index).loc,
				Sound.BLOCK_BEACON_DEACTIVATE,
				Main.bf.faction_settings.volume,
				Main.bf.faction_settings.pitch
			);

			// Removes home
			homes.remove(home_index);

			float cc = Main.bf.worlds.get(world_index).homes_data.cc;
			get(Main.bf.players, plw_uuid, 0).ccs += cc;

			// notifies the players
			sendInfoToFaction( faction, Main.bf.var.info_color + "[" + RESET + "Home" + Main.bf.var.info_color + "] " + RESET +
					 home_name + Main.bf.var.info_color + " was removed!" );

			if ( cc != 0 )
				player.sendMessage( cc + Main.bf.var.info_color + " CC(s) spent!");


		} else player.sendMessage( Main.bf.var.warn_color + "You don´t have permission to remove other´s players faction homes!" );
	}


	// command: f home rename <home_name_old> <home_name_new>
	public static void HomeRename( Player player, String[] args, PlayerData player_info, WorldData world_info ) {

		// Renames a home the caller set. The restriction check runs on the current name, args[2].
		// The new name, args[3], must not match an existing home through MSmith mode 1, and no tag
		// prefix is added. Ownership is compared last, after both lookups.
		if ( !checkLength( player, 2, 3, args.length, new String[] {
				"",
				"",
				Main.bf.var.hnm,
				Main.bf.var.warn_color + "New home name missing!"
		}) ) return;

		if ( !checkMaxLength( player, 4, args.length ) )
			return;


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !plw_role.cmds_allowed.contains("home_management") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		String home_name = args[2];
		String restriction = isFactionNameRestricted(home_name);
		if ( null != restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Home name can't contain " + RESET + restriction );
			return;
		}
		HomeData home = get(faction.homes, home_name.toLowerCase(), 1);

		// Not found?
		if ( home == null ) {
			player.sendMessage( home_name + Main.bf.var.nf );
			return;
		}


		String new_home_name = args[3];

		// Name already set?
		if ( null != get(faction.homes, new_home_name.toLowerCase(), 1) ) {
			player.sendMessage( new_home_name + Main.bf.var.warn_color + " already set!" );
			return;
		}


		// Players can only rename their own faction homes
		if ( !player.getUniqueId().equals(home.uuid) ) {
			player.sendMessage( Main.bf.var.warn_color + "Can´t rename other´s Main.bf.players faction homes!" );
			return;
		}


		// changes the home name
		home.data.setName(new_home_name);

		// notifies the players
		sendInfoToFaction( faction, Main.bf.var.info_color + "[" + RESET + "Home" + Main.bf.var.info_color + "] " + RESET +
				 home_name + Main.bf.var.info_color + " renamed to " + RESET + new_home_name );
	}


	/**
	 * Teleports to one of the faction's own homes found by MSmith mode 1. It searches no alliances
	 * and applies no cooldown, using the five-argument CSmith.teleport without a color.
	 */
	public static void HomeTpOld( Player player, String[] args, PlayerData player_info ) {

		// Home name missing?
		if ( args.length == 2 ) {
			player.sendMessage(Main.bf.var.hnm);
			return;
		}

		if ( !checkMaxLength( player, 3, args.length ) )
			return;


		String world_name = player.getWorld().getName();

		int world_index = getIndex(Main.bf.worlds, world_name, 0);
		WorldData world_info = Main.bf.worlds.get(world_index);


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !plw_role.cmds_allowed.contains("home_tp&list") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		String home_name = args[2];
		HomeData home = get(faction.homes, home_name.toLowerCase(), 1);

		// Not found?
		if ( home == null ) {
			player.sendMessage( home_name + Main.bf.var.nf );
			return;
		}


		// Teleports the player to the faction home
		teleport( player, player_info, home.loc, world_info, home_name );
	}


	/**
	 * Sets or moves a home as HomeSet does, with its own order of tests. An area's cc value comes
	 * from chunk_data rather than home_data. The balance is tested before the claim tests and the
	 * limit comes from the global Main.bf.max[3]. Names match through MSmith mode 1, and no event
	 * is fired. Only the branch that adds a new home deducts the cc value.
	 */
	public static void HomeSetOld( Player player, String[] args, PlayerData player_info ) {

		// Home name missing?
		if ( args.length == 2 ) {
			player.sendMessage(Main.bf.var.hnm);
			return;
		}

		if ( !checkMaxLength( player, 3, args.length ) )
			return;


		World world = player.getWorld();
		Location loc = player.getLocation();

		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !plw_role.cmds_allowed.contains("home_management") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// Checks for global home cc cost
		String world_name = world.getName();
		int world_index = getIndex(Main.bf.worlds, world_name, 0);
		WorldData world_info = Main.bf.worlds.get(world_index);

		List<AreaData> areas = world_info.areas;

		Chunk this_chunk = loc.getChunk();
		int x = this_chunk.getX(), z = this_chunk.getZ();

		float cc;
		AreaData area = CSmith.getArea(x, z, areas);

		// If the chunk belongs to an area
		if ( null != area )
			cc = area.chunk_data.cc;
		else if ( world_info.homes_data.can_set )
			cc = world_info.homes_data.cc;
		else {
			player.sendMessage( Main.bf.var.warn_color + "Can´t set homes in this chunk!" );
			return;
		}

		// Enough ccs?
		float player_ccs = player_info.ccs;
		if ( player_ccs < cc ) {
			// cc missing
			player.sendMessage(
					cc + Main.bf.var.warn_color + " CC(s) required to set a faction home!"
			   );
			 return;
		}

		ChunkData chunk_info = YSmith.getChunkID(x, z, world_info.data.getID().toString());
		Long chunk_id = chunk_info.faction_id;

		// ChunkData not claimed yet?
		if ( chunk_id == null ) {
			player.sendMessage( Main.bf.var.warn_color + "Chunk not claimed yet!");
			return;
		}

		// Faction chunk?
		if ( player_info.faction_id != null && Long.compare( chunk_id, player_info.faction_id ) != 0) {
			player.sendMessage( Main.bf.var.warn_color + "Chunk claimed by other faction!");
			return;
		}


		List<HomeData> homes = faction.homes;

		int limit = Main.bf.max[3];

		String home_name = args[2];

		String restriction = isFactionNameRestricted(home_name);
		if ( null != restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Home name can't contain " + RESET + restriction );
			return;
		}

		HomeData home = get(faction.homes, home_name.toLowerCase(), 1);

		// The home already exists?
		if ( home != null ) {

			world.playSound( home.loc, Sound.BLOCK_BEACON_DEACTIVATE, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch );
			home.loc = loc;

			sendInfoToFaction(faction, Main.bf.var.info_color + "[" + RESET + "Home" + Main.bf.var.info_color + "] " + RESET + home_name + Main.bf.var.info_color + " was relocated!");

		} else { // The home is a new one

			// Checks for the max homes
			if ( limit != -1 && limit == homes.size() ) {
				player.sendMessage( Main.bf.var.warn_color + "The faction can only have a maximum of " + RESET + limit + Main.bf.var.warn_color + " home(s)!" );
				return;
			}

			// Adds a new home
			homes.add( new HomeData( new Data<Long>(
					IDs.generate(),
					home_name ),
					loc,
					player.getUniqueId() ));

			// spends cc to create the new home
			player_info.ccs -= cc;

			sendInfoToFaction(faction, Main.bf.var.info_color + "[" + RESET + "Home" + Main.bf.var.info_color + "] " + RESET + home_name + Main.bf.var.info_color + " was set!");
		}

		world.playSound( loc, Sound.BLOCK_BEACON_ACTIVATE, Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch );


		if ( cc != 0 )
			player.sendMessage( cc + Main.bf.var.info_color + " CC(s) spent!");
	}



	/**
	 * Kicks as kick does, but the target must be online. The target's own chunk lists go to the
	 * six-argument removeChunkList with the target player, and the kicked player is told when in a
	 * listed world.
	 */
	public static void kickOld( Player player, String[] args, PlayerData player_info, WorldData player_world_info ) {

		// Player name missing?
		if ( args.length == 1 ) {
			player.sendMessage(Main.bf.var.pnm);
			return;
		}

		if ( !checkMaxLength( player, 2, args.length ) )
			return;

		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData player_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !player_role.cmds_allowed.contains("kick") ) {
			player.sendMessage( player_role.data.display + Main.bf.var.hrr );
			return;
		}


		String written_name = args[1];
		PlayerData plw_info = get(Main.bf.players, written_name.toLowerCase(), 0);

		// Not found?
		if ( plw_info == null ) {
			player.sendMessage( written_name + Main.bf.var.nf );
			return;
		}

		// Player leaves?
		if ( player.getName().equals(plw_info.data.display) ) {
			leave( new String[] { "f", "leave" }, player, player_info, player_world_info);
			return;
		}

		Player plw = Bukkit.getPlayer(plw_info.data.display);

		// Offline?
		if ( plw == null ) {
			player.sendMessage( plw_info.data.display + Main.bf.var.warn_color + " couldn't be found!");
			return;
		}

		// Player isn't in faction?
		if ( !faction_id.equals( plw_info.faction_id ) ) {
			player.sendMessage( plw_info.data.display + Main.bf.var.warn_color + " isn´t in your faction!" );
			return;
		}

		RoleData plw_role = faction.getPlayerRole( plw_info.data.getID() );

		// Removes the player from the faction
		plw_role.removePlayer( plw_info.data.getID() );

		// sets the player to no faction
		plw_info.faction_id = null;
		plw_info.faction_role = null;
		plw_info.auto = false;

		// Moves his chunks to the default faction
		IntStream.range(0, Main.bf.worlds.size()).forEach(w -> removeChunkList(plw_info.world_info.get(w).chunks, plw, plw_info, Main.bf.worlds.get(w), faction, w));

		sendInfoToFaction(faction, plw_info.data.display + Main.bf.var.info_color + " was kicked!" );

		int world_index = getIndex(Main.bf.worlds, plw.getWorld().getUID(), 0);

		if ( world_index != -1 )
			plw.sendMessage( Main.bf.var.info_color + "You were kicked from - " + RESET + faction.data.display );

	}


	/**
	 * Invites as invite does, with a plain text line showing "/f join" and the faction name
	 * instead of a clickable line, and a 20 * 60 tick expiry, again 60 seconds.
	 */
	public static void inviteOld( Player player, String[] args, PlayerData player_info, WorldData world_info ) {


		// Player name missing?
		if ( args.length == 1 ) {
			player.sendMessage(Main.bf.var.pnm);
			return;
		}

		if ( !checkMaxLength( player, 2, args.length ) )
			return;

		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}


		String written_name = args[1];
		PlayerData plw_info = get(Main.bf.players, written_name.toLowerCase(), 1);

		// Player not found?
		if ( plw_info == null ) {
			player.sendMessage( written_name + Main.bf.var.nf );
			return;
		}

		Player plw = Bukkit.getPlayer(plw_info.data.display);

		// Offline?
		if ( plw == null ) {
			player.sendMessage( plw_info.data.display + Main.bf.var.warn_color + " is offline!" );
			return;
		}

		// Already in your faction?
		if ( faction_id.equals(plw_info.faction_id) ) {
			player.sendMessage( plw_info.data.display + Main.bf.var.warn_color + " is already in your faction!");
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !plw_role.cmds_allowed.contains("invite") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}

		List<Long> invites = plw_info.faction_invites;

		// The invite was already sent?
		if ( invites.contains(faction_id) ) {
			player.sendMessage( plw_info.data.display + Main.bf.var.warn_color + " was already invited to your faction!" );
			return;
		}

		// adds the new invitation
		invites.add(faction_id);

		// Notifies the players
		player.sendMessage( plw_info.data.display + Main.bf.var.info_color + " invited!" );
		UUID plw_world_uuid = plw.getWorld().getUID();

		if ( getIndex(Main.bf.worlds, plw_world_uuid, 0) != -1 )
			plw.sendMessage( Main.bf.var.info_color + "You were invited to join - " + RESET + faction.data.display + Main.bf.var.info_color + "\n" +
			                        "Type " + RESET  + "/f join " + faction.data.display + Main.bf.var.info_color + " to enter the faction!" );

		// 1 minute expiration of invite
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
			@Override
			public void run() {

				// The invite expired
				int inv_index = plw_info.faction_invites.indexOf(faction_id);
				if (inv_index == -1)
					return;

				invites.remove(faction_id);

				if ( getIndex(Main.bf.worlds, plw_world_uuid, 0) != -1 )
					plw.sendMessage( Main.bf.var.warn_color + "Your invite to " + RESET + faction.data.display + Main.bf.var.warn_color + " has expired!" );

				if ( getIndex(Main.bf.worlds, player.getWorld().getUID(), 0) != -1 )
					player.sendMessage( Main.bf.var.warn_color + "The invite sent to " + RESET + plw_info.data.display + Main.bf.var.warn_color + " has expired!" );
			}

		}, 20 * 60);

	}

	// command: f abandon <radius>
	public static void abandonOld( Player player, String[] args, PlayerData player_info ) {

		// Same radius rules as abandon, with the range read from Main.bf.worlds by index.
		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// check permissions
		if ( !plw_role.cmds_allowed.contains("claim&abandon") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}

		int world_index = getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		WorldData world_info = Main.bf.worlds.get(world_index);

		// Gets the radius argument
		Integer n;

		// of one single chunk
		if ( args.length == 1 )
			n = 0;

		else {

			// Error check
			if ( !checkMaxLength( player, 2, args.length ) )
				return;

			try {
				n = Integer.valueOf(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage( Main.bf.var.in );
				return;
			}

			// Negative int check
			if ( n < 0 ) {
				player.sendMessage( Main.bf.var.in );
				return;
			}

			// max range check
			int claim_range = Main.bf.worlds.get(world_index).claim_range;
			if ( n > claim_range ) {
				player.sendMessage( Main.bf.var.warn_color + "Max abandon range is " + RESET + claim_range );
				return;
			}
		}

		Chunk chunk = player.getLocation().getChunk();
		int x = chunk.getX(), z = chunk.getZ();

		abandonChunks(player, player_info, world_info, faction, null, x, z, n, world_index, faction_id );
	}


	/**
	 * Leaves as leave does, with the same promotion rules. The leaving player's mail, chat flag
	 * and placeholder factions are left as they are. When no one remains, a public faction keeps
	 * its chunks. A private faction has its chunks removed through the six-argument
	 * removeChunkList and is then deleted.
	 */
	public static void leaveOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		if ( player != null && !checkMaxLength( player, 1, args.length ) )
			return;


		Long faction_id = player_info.faction_id;
		if ( player != null && faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		int faction_index = getIndex(Main.bf.factions, faction_id, 0);
		FactionData faction = Main.bf.factions.get(faction_index);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Removes the player from the faction
		plw_role.removePlayer( player_info.data.getID() );
		sendInfoToFaction( faction, player_info.data.display + Main.bf.var.info_color + " has left the faction!" );

		if ( player != null )
			player.sendMessage( Main.bf.var.info_color + "You left - " + RESET + faction.data.display );

		// Sets the player to no faction
		player_info.faction_id = null;
		player_info.faction_role = null;
		player_info.auto = false;

		// Moves his chunks to the default faction
		IntStream.range(0, Main.bf.worlds.size()).forEach(w -> {
			faction.chunks.addAll(player_info.world_info.get(w).chunks);
			player_info.world_info.get(w).chunks.clear();
		});

		RoleData perms_role = null;
		RoleData[] non_perms_roles = new RoleData[faction.roles.size()];

		int i = 0;
		for ( ; i < faction.roles.size(); i++ ) {

			RoleData role = faction.roles.get(i);
			if ( role.cmds_allowed.contains("role_management") ) {

				// Role not empty?
				if ( !role.players.isEmpty() )
					return;
				perms_role = role;

			} else non_perms_roles[i] = role;
		}


		for ( RoleData role : non_perms_roles )
			if ( role != null && !role.players.isEmpty() ) {

				UUID plw_uuid = role.players.get(0);
				PlayerData plw_info = get(Main.bf.players, plw_uuid, 0);

				role.players.remove(0);
				perms_role.players.add(plw_uuid);
				plw_info.faction_role = perms_role.data.getID();

				sendInfoToFaction( faction, plw_info.data.display + Main.bf.var.info_color + " is now " + RESET + perms_role.data.display + Main.bf.var.info_color + ", since no one else had a management role!");
				return;
			}


		// If the faction remains empty, delete it, if not public
		if ( faction.is_public )
			return;

		// Reached only for a private faction with no members; the whole faction.chunks list is
		// passed for each world.
		IntStream.range(0, Main.bf.worlds.size()).forEach( w -> removeChunkList(faction.chunks, null, null, Main.bf.worlds.get(w), faction, w));

		Main.bf.factions.remove(faction_index);
	}


	/**
	 * Joins as join does, but matches the raw joined name with MSmith mode 1, without tag
	 * stripping or lowercasing. It tests fullness against the global Main.bf.max[0] before the
	 * invite. When the faction is empty, it moves the chunks from faction_info.getChunks() into
	 * the joiner's list for the current world and clears faction.chunks.
	 */
	public static void joinOld( Player player, String[] args, PlayerData player_info, WorldData world_info, int world_index ) {

		// faction_name missing?
		if ( args.length == 1 ) {
			player.sendMessage(Main.bf.var.fnm);
			return;
		}

		String msg = getSpacedMsg(args, 1);
		FactionData faction_info = get( Main.bf.factions, msg, 1 );

		// Faction not found?
		if ( null == faction_info ) {
			player.sendMessage( msg + Main.bf.var.warn_color + " doesn't exist!" );
			return;
		}

		// Faction is full?
		if ( Main.bf.max[0] != -1 && Main.bf.max[0] == faction_info.getPlayers().size() ) {
			player.sendMessage( msg + Main.bf.var.warn_color + " is full!" );
			return;
		}


		List<Long> invites = player_info.faction_invites;

		// If the faction is private, check for invites
		if ( !faction_info.is_public && !invites.contains(faction_info.data.getID())) {
			player.sendMessage(Main.bf.var.warn_color + "You can only join " + RESET + faction_info.data.display + Main.bf.var.warn_color + " if you are invited first!" );
			return;
		}

		// player already in a faction?
		if ( player_info.faction_id != null ) {
			player.sendMessage( Main.bf.var.warn_color + "Can't join a faction while in one!");
			return;
		}


		// Adds the player to the faction
		String player_name = player.getName();
		sendInfoToFaction( faction_info, player_name + Main.bf.var.info_color + " joined your faction!" );

		// If he is the first player, put him in the admin role, if not, the default one
		RoleData role = null;
		int i = 0;

		// If the faction is empty, put him as an admin
		if ( faction_info.getPlayers().isEmpty() ) {

			// moves the chunks of the default faction to the player
			player_info.world_info.get(world_index).chunks.addAll(faction_info.getChunks());
			faction_info.chunks.clear();

			for ( RoleData _role: faction_info.roles )
				if ( _role.cmds_allowed.contains("role_management") )
					break;
				else i++;

		} else
			i = faction_info.roles.size() - 1;

		invites.remove(faction_info.data.getID());

		role = faction_info.roles.get(i);


		player_info.faction_id = faction_info.data.getID();
		player_info.faction_role = role.data.getID();

		role.players.add( player_info.data.getID() );



		// Notifies the player
		player.sendMessage( Main.bf.var.info_color + "You joined - " + RESET + faction_info.data.display );
	}


	/**
	 * With no argument it checks the caller's faction. With a name it finds that faction, and when
	 * it is not the caller's it requires the "bf.info" permission. It then opens the shared
	 * FactionPanel.inst.
	 */
	public static void infoOld( Player player, String[] args, PlayerData player_info ) {

		int world_index = getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		if ( world_index == -1 )
			return;

		FactionData faction_info;

		// player´s faction info?
		if ( args.length == 1 ) {

			if ( player_info.faction_id == null ) {
				player.sendMessage( Main.bf.var.nff );
				return;
			}

			faction_info = get(Main.bf.factions, player_info.faction_id, 0);

		} else {

			// finds the faction info by name
			String msg = getSpacedMsg(args, 1);
			// The name lookup lowercases the joined name and uses MSmith mode 1.
			faction_info = get( Main.bf.factions, msg.toLowerCase(), 1 );

			// Faction doesn´t exists?
			if ( null == faction_info ) {
				player.sendMessage( msg + Main.bf.var.nf );
				return;
			}


			// If the player is not in the faction
			if ( !faction_info.data.getID().equals(player_info.faction_id) ) {

				// Allowed to see other factions?
				if ( !player.hasPermission("bf.info") ) {
					player.sendMessage(Main.bf.var.nep);
					return;
				}
			}
		}

		FactionPanel.inst.open(player, player_info, world_index);
	}



	/**
	 * Sends one line to the caller's faction as "display name | text", gated by "msg" in the
	 * role's command list, through the two-argument sendInfoToFaction; allied factions get no
	 * copy.
	 */
	public static void msg( Player player, String[] args, PlayerData player_info, WorldData world_info ) {

		if ( args.length == 1 ) {
			player.sendMessage(Main.bf.var.warn_color + "Message missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );


		// Can't access?
		if ( !plw_role.cmds_allowed.contains("msg") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		String msg = getSpacedMsg(args, 1);

		sendInfoToFaction(faction, player.getDisplayName() + Main.bf.var.info_color + " | " + RESET + msg);
	}


	// command: f rename <type> <value>
	public static void renameOld( Player player, String[] args, PlayerData player_info, WorldData world_info ) {

		// Dispatches to name or tag as rename does; any other word sends Main.bf.var.aa1 + "f
		// rename" + Main.bf.var.aa2.
		if ( args.length == 1 ) {
			player.sendMessage(
					Main.bf.var.title_arguments + "Faction <NewFactionName>:" + Main.bf.var.info_color + " Renames the faction!" + RESET + "\n" +
					"Tag <NewTagName>:" + Main.bf.var.info_color + " Renames the faction tag!" + "\n ");
			return;
		}

		switch (args[1].toLowerCase()) {

			case "faction":
				name(player, args, player_info, world_info);
				return;

			case "tag":
				tag(args, player, player_info, world_info);
				return;
		}

		player.sendMessage(Main.bf.var.aa1 + "f rename" + Main.bf.var.aa2);
	}


	// command: f rename faction <value>
	public static void nameOld( Player player, String[] args, PlayerData player_info, WorldData world_info ) {

		// faction_name missing?
		if ( args.length == 2 ) {
			// Renames as name does, but the clash test is case-sensitive and there is no length or
			// ']' test. The name is written straight to data.display instead of through setName.
			player.sendMessage(Main.bf.var.fnm);
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}


		// already set?
		String msg = getSpacedMsg(args, 2);
		for ( FactionData faction : Main.bf.factions )
			if ( faction.data.display.equals(msg) ) {
				player.sendMessage( Main.bf.var.warn_color + "Faction name already exists!" );
				return;
			}

		String restriction = isFactionNameRestricted(msg);
		if ( null != restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Faction name can't contain " + RESET + restriction );
			return;
		}


		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can't access?
		if ( !plw_role.cmds_allowed.contains("rename") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		faction.data.display = msg;
		sendInfoToFaction( faction, Main.bf.var.info_color + "Your faction name was changed to " + RESET + msg );
	}


	/**
	 * Toggles is_public as changeStatus does, with messages that show the plain faction name.
	 */
	public static void changeStatusOld( Player player, String[] args, PlayerData player_info, WorldData world_info ) {

		if ( player != null && !checkMaxLength( player, 1, args.length ) )
			return;


		Long faction_id = player_info.faction_id;
		if ( player != null && faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get( Main.bf.factions, faction_id, 0 );
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );


		// Can't access?
		if ( !plw_role.cmds_allowed.contains("public") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		if ( faction.is_public ) {
			faction.is_public = false;
			player.sendMessage( faction.data.display +  Main.bf.var.info_color + " is now private!" );
			return;
		}

		faction.is_public = true;
		player.sendMessage( faction.data.display +  Main.bf.var.info_color + " is now public!" );
	}


	/**
	 * Creates the faction directly rather than through FactionGeneration. It tests the balance
	 * against faction_cc_cost before validating the tag and compares tags case-sensitively. Each
	 * role of Main.bf.default_faction is copied with a new id, and the creator goes into the first
	 * copy. Bold, italic, underline and magic are appended after a space to the new faction's
	 * starting color, while other colors replace it.
	 */
	public static void createOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		if ( args.length == 1 ) {
			player.sendMessage(Main.bf.var.warn_color + "Tag missing!");
			return;
		}

		if ( args.length == 2 ) {
			player.sendMessage(Main.bf.var.warn_color + "Color missing!");
			return;
		}


		if ( args.length == 3 ) {
			player.sendMessage(Main.bf.var.fnm);
			return;
		}


		// Player already in faction?
		if ( player_info.faction_id != null ) {
			player.sendMessage( Main.bf.var.warn_color + "You can´t create a faction while in one!" );
			return;
		}


		// Checks for max factions
		int limit = Main.bf.faction_settings.total_factions;
		if ( limit != -1 && Main.bf.factions.size() == limit ) {
			player.sendMessage(Main.bf.var.warn_color + "There can only exist " + RESET + limit  + Main.bf.var.warn_color + " Main.bf.factions!" );
			return;
		}


		// Checks if the player has enough ccs
		float ccs = Main.bf.faction_settings.faction_cc_cost;
		if ( player_info.ccs < ccs ) {
			player.sendMessage(ccs + Main.bf.var.warn_color + " CC(s) required to create a faction!" );
			return;
		}


		// Checks for the faction tag size
		String tag = args[1];
		if ( tag.length() > Main.bf.faction_settings.max_tag_size ) {
			player.sendMessage(Main.bf.var.warn_color + "Tag can only contain " + RESET + Main.bf.faction_settings.max_tag_size + Main.bf.var.warn_color + " chars!");
			return;
		}


		// Checks for the faction name size
		String msg = getSpacedMsg(args, 3);
		if ( msg.length() > Main.bf.faction_settings.max_faction_name_size ) {
			player.sendMessage(Main.bf.var.warn_color + "The faction name can only contain "  + RESET + Main.bf.faction_settings.max_faction_name_size + Main.bf.var.warn_color + " letters!");
			return;
		}


		for ( FactionData faction : Main.bf.factions ) {

			// Tag already in use?
			if ( faction.tag.equals(tag) ) {
				player.sendMessage(Main.bf.var.warn_color + "Tag already in use!");
				return;
			}

			// faction already exists?
			if ( msg.equalsIgnoreCase(faction.data.display) ) {
				player.sendMessage( Main.bf.var.warn_color + "Faction name already exists!" );
				return;
			}
		}

		String name_restriction = isFactionNameRestricted(msg);
		if ( null != name_restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Faction name can't contain " + RESET + name_restriction );
			return;
		}

		String tag_restriction = isFactionNameRestricted(tag);
		if ( null != tag_restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Faction tag can't contain " + RESET + tag_restriction );
			return;
		}


		ChatColor chat_color = null;

		// Gets the chat color
		for ( ChatColor c : ChatColor.values() )
			if ( c.name().equalsIgnoreCase(args[2]) ) {
				chat_color = c;
				break;
			}

		if ( chat_color == null ) {
			player.sendMessage(args[2] + Main.bf.var.warn_color + " color doesn't exist!");
			return;
		}


		List<RoleData> roles = new ArrayList<RoleData>();

		// Creates the faction
		for ( RoleData role : Main.bf.default_faction.roles )
			roles.add(new RoleData(
					new Data<Long>(IDs.generate(),
					role.data.display),
					role.color,
					role.cmds_allowed,
					role.access_allowed
			));


		// The new faction gets a generated id, the name and the copied roles; its tag is set right
		// after.
		FactionData faction_info = new FactionData(new Data<Long>(IDs.generate(), msg), roles);
		faction_info.tag = tag;

		List<RoleData> r = faction_info.roles;
		// The creator joins the first copied role, and faction_role below points at that same
		// role.
		r.get(0).players.add(player_info.data.getID());


		// Adds a color modifier to the faction chat color
		switch (args[2].toLowerCase()) {

			case "bold":
			case "italic":
			case "underline":
			case "magic":
				faction_info.color = faction_info.color+" "+chat_color;
				break;

			default:
				faction_info.color = chat_color+"";
				break;
		}


		// Sets the faction to the player
		player_info.faction_id = faction_info.data.getID();
		player_info.faction_role = r.get(0).data.getID();

		// spends the cc cost
		player_info.ccs -= ccs;

		Main.bf.factions.add( faction_info );

		// The creator's placeholder faction is replaced with a fresh one with id -2 and no roles;
		// the cost is deducted just before.
		player_info.faction = new FactionData(
				new Data<Long>(-2L, ""),
				Arrays.asList(new RoleData[] {}));

		player.sendMessage( Main.bf.var.info_color + "Faction created - " + RESET + "["+chat_color+tag+ChatColor.RESET+"] "+chat_color+msg);

		if ( ccs != 0 )
			player.sendMessage( ccs + Main.bf.var.info_color + " CC(s) spent!");
	}


	/**
	 * Changes the tag as tag does, without the ']' test or home renaming, and with a
	 * case-sensitive clash test.
	 */
	public static void tagOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// Tag missing?
		if ( args.length == 2 ) {
			player.sendMessage(Main.bf.var.warn_color + "Tag missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction_info = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction_info.getPlayerRole( player_info.data.getID() );

		// Can´t rename the tag?
		if ( !plw_role.cmds_allowed.contains("rename") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// Checks for the faction tag size
		String tag = args[2];
		if ( tag.length() > Main.bf.faction_settings.max_tag_size ) {
			player.sendMessage(Main.bf.var.warn_color + "The faction tag can only contain " + RESET + Main.bf.faction_settings.max_tag_size + Main.bf.var.warn_color + " letters!");
			return;
		}


		// Checks if the tag is already in use?
		for ( FactionData faction : Main.bf.factions )
			if ( faction.tag.equals(tag) ) {
				player.sendMessage( Main.bf.var.warn_color + "Tag already in use!" );
				return;
			}

		String tag_restriction = isFactionNameRestricted(tag);
		if ( null != tag_restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Faction tag can't contain " + RESET + tag_restriction );
			return;
		}


		faction_info.tag = tag;

		player.sendMessage(Main.bf.var.info_color + "Faction tag renamed to - " + RESET + tag);
	}


	/**
	 * Same as color, printing the color name as typed.
	 */
	public static void colorOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// Color name missing?
		if ( args.length == 1 ) {
			player.sendMessage(Main.bf.var.warn_color + "Color missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t change the color?
		if ( !plw_role.cmds_allowed.contains("color") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		String color = getColor(faction.color, args[1]);
		if ( color == null ) {
			player.sendMessage( args[1] + Main.bf.var.warn_color + " color doesn't exist!" );
			return;
		}

		faction.color = color;

		player.sendMessage(Main.bf.var.info_color + "Faction color changed to" + RESET + " - " + faction.color + args[1]);
	}


	/**
	 * Claims as claim does, calling the claimChunks overload that takes no FactionData.
	 */
	public static void claimOld( Player player, String[] args, PlayerData player_info ) {


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}


		World world = player.getWorld();
		int world_index = getIndex(Main.bf.worlds, world.getUID(), 0);
		WorldData world_info = Main.bf.worlds.get(world_index);

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t claim chunks?
		if ( !plw_role.cmds_allowed.contains("claim&abandon") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// Gets the radius argument
		Integer n;

		// one single chunk
		if ( args.length == 1 )
			n = 0;

		else {

			// Error check
			if ( !checkMaxLength( player, 2, args.length ) )
				return;

			try {
				n = Integer.valueOf(args[1]);
			} catch (NumberFormatException e) {

				// That's not an integer int in string
				player.sendMessage( Main.bf.var.in );
				return;
			}

			// Negative int check
			if ( n < 0 ) {
				player.sendMessage( Main.bf.var.in );
				return;
			}

			// max range check
			int claim_range = Main.bf.worlds.get(world_index).claim_range;
			if ( n > claim_range ) {
				player.sendMessage( Main.bf.var.warn_color + "Max claim range is " + RESET + claim_range );
				return;
			}
		}

		Chunk chunk = player.getLocation().getChunk();
		int x = chunk.getX(), z = chunk.getZ();

		claimChunks(player, player_info, faction_id, world_index, null, world_info, world, x, z, n);
	}


	/**
	 * Toggles auto-claim as autoclaim does, with the same FactionData-free claimChunks call when
	 * enabling.
	 */
	public static void autoclaimOld( Player player, String[] args, PlayerData player_info) {

		if ( !checkMaxLength( player, 1, args.length ) )
			return;

		World world = player.getWorld();
		int world_index = getIndex(Main.bf.worlds, world.getUID(), 0);
		WorldData world_info = Main.bf.worlds.get(world_index);

		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );


		// Can´t claim chunks?
		if ( !plw_role.cmds_allowed.contains("claim&abandon") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		Chunk chunk = player.getLocation().getChunk();
		int x = chunk.getX(), z = chunk.getZ();

		if ( player_info.auto ) {

			// turns off auto claim
			player_info.auto = false;
			player.sendMessage( "Auto claim" + Main.bf.var.info_color + " disabled!" );

		} else {

			player_info.auto = true;
			player.sendMessage( "Auto claim" + Main.bf.var.info_color + " enabled!" );

			// Claims the chunk at the player feet position
			claimChunks(player, player_info, faction_id, world_index, null, world_info, world, x, z, 0);
		}
	}


	// command: f roles add <color> <name>
	public static void rolesAddOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// Color name missing?
		if ( args.length == 2 ) {
			// Adds a role as rolesAdd does, taking the name from args[3] onward and limiting the
			// count by the global Main.bf.max[1]. The new role is given the three default commands
			// and the all_access list; only the caller is told.
			player.sendMessage(Main.bf.var.warn_color + "Role color missing!");
			return;
		}

		// Role name missing?
		if ( args.length == 3 ) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t manage roles?
		if ( !plw_role.cmds_allowed.contains("role_management") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// Gets the role color
		ChatColor role_color = null;
		for ( ChatColor c : ChatColor.values() )
			if ( c.name().equalsIgnoreCase(args[2]) ) {
				role_color = c;
				break;
			}

		if ( role_color == null ) {
			player.sendMessage( args[2] + Main.bf.var.nf );
			return;
		}


		// role already exists?
		String new_role = getSpacedMsg(args, 3);

		String restriction = isFactionNameRestricted(new_role);
		if ( null != restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Role name can't contain " + RESET + restriction );
			return;
		}

		if ( null != get(faction.roles, new_role.toLowerCase(), 1) ) {
			player.sendMessage( new_role + Main.bf.var.warn_color + " already exists!" );
			return;
		}


		// Maximum roles reached?
		if ( Main.bf.max[1] != -1 && faction.roles.size() == Main.bf.max[1] ) {
			player.sendMessage(Main.bf.var.warn_color + "Maximum number of roles is " + RESET + Main.bf.max[1] );
			return;
		}


		// adds a new role
		faction.roles.add( new RoleData(new Data<Long>(
				IDs.generate(),
				new_role),
				role_color+"",
				Arrays.asList( "home_tp&list", "claim&abandon", "msg" ),
				all_access
		));

		player.sendMessage(role_color+new_role + RESET + Main.bf.var.info_color + " was added!");
		return;
	}


	/**
	 * Removes a role with the same rules as rolesRemove; only the caller is told, not the whole
	 * faction.
	 */
	public static void rolesRemoveOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// Role name missing?
		if ( args.length == 2 ) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t manage roles?
		if ( !plw_role.cmds_allowed.contains("role_management") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		String selected_role = getSpacedMsg(args, 2);
		int role_index = getIndex( faction.roles, selected_role.toLowerCase(), 1);

		// Role not found?
		if ( role_index == -1 ) {
			player.sendMessage( selected_role + Main.bf.var.warn_color + " doesn't exist!" );
			return;
		}


		// There needs to exist at least 1 role
		if ( faction.roles.size() == 1 ) {
			player.sendMessage( Main.bf.var.warn_color + "There needs to exist at least 1 role!" );
			return;
		}

		RoleData role = faction.roles.get(role_index);
		if ( role.cmds_allowed.contains("role_management") ) {

			int c = 0;
			for ( RoleData r: faction.roles )
				if ( r.cmds_allowed.contains("role_management") )
					c++;

			if ( c == 1 ) {
				player.sendMessage( Main.bf.var.warn_color + "Can't remove the only role with " + RESET + "'role management'" + Main.bf.var.warn_color + " permissions!" );
				return;
			}
		}

		// Removes the role
		faction.roles.remove(role_index);

		// adds the players of the removed role to the last one
		RoleData _plw_role =  faction.roles.get(faction.roles.size() - 1);
		// The removed role's players join the role now last in the list.
		_plw_role.players.addAll(role.players);

		// updates the faction role of each player
		for ( UUID uuid: role.players ) {
			PlayerData plw_info = get(Main.bf.players, uuid, 0);
			if ( plw_info == null )
				continue;

			// Updates his faction role
			plw_info.faction_role = _plw_role.data.getID();

			Player plw = Bukkit.getPlayer(uuid);
			if ( plw == null )
				continue;

			plw.sendMessage(role.color + role.data.display + RESET + Main.bf.var.info_color + " was removed! You were set to " + RESET + _plw_role.color + _plw_role.data.display );
		}

		player.sendMessage(role.color + role.data.display + Main.bf.var.info_color + " was removed!");
	}


	// command: f roles list
	public static void rolesList( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// Opens RolesPanel as the other rolesList does, without setting other_faction, with the
		// world index found from the caller's world.
		if ( !checkMaxLength( player, 2, args.length ) )
			return;


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		new RolesPanel("f", 36).open(player, player_info, getIndex(Main.bf.worlds, player.getWorld().getUID(), 0));

	}


	// command: f roles cmds <cmd_name> <role>
	public static void rolesCmdsOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// command name missing?
		if ( args.length == 2 ) {
			// Toggles a command permission as rolesCmds does, but is gated by "role_set&list". It
			// refuses only the removal of "role_management" or "role_set&list" from the caller's
			// own role; adding is not blocked.
			player.sendMessage(Main.bf.var.warn_color + "Command name missing!");
			return;
		}

		// role name missing?
		if ( args.length == 3 ) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t change the commands?
		if ( !plw_role.cmds_allowed.contains("role_set&list") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// Command exists?
		String cmd_name = args[2].toLowerCase();

		if ( !all_cmds.contains(cmd_name) ) {
			player.sendMessage( cmd_name + Main.bf.var.warn_color + " command not found!" );
			return;
		}


		// Role exists?
		String selected_role = getSpacedMsg(args, 3);
		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());

		if ( role == null ) {
			player.sendMessage( selected_role + Main.bf.var.warn_color + " doesn't exist!" );
			return;
		}


		List<String> cmds = role.cmds_allowed;

		// Searches if the cmd is in the lists
		for ( int i = 0; i < role.cmds_allowed.size(); i++ )
			if ( cmds.get(i).equals(cmd_name) ) {

				if ( (cmd_name.equals("role_management") || cmd_name.equals("role_set&list")) && role.data.getID().equals(player_info.faction_role) ) {
					player.sendMessage( Main.bf.var.warn_color + "You can't remove the role management permissions of your role!" );
					return;
				}


				cmds.remove(i);
				player.sendMessage( cmd_name + Main.bf.var.info_color + " command(s) permission(s) removed!" );
				return;
			}

		cmds.add(cmd_name);
		player.sendMessage( cmd_name + Main.bf.var.info_color + " command(s) permission(s) added!" );
	}


	// command: f roles color <color> <name>
	public static void rolesColorOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// color name missing?
		if ( args.length == 2 ) {
			// Changes a role color as rolesColor does, gated by "role_set&list" and taking the
			// role name from args[3] onward.
			player.sendMessage(Main.bf.var.warn_color + "Color name missing!");
			return;
		}

		// role name missing?
		if ( args.length == 3 ) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t change the color?
		if ( !plw_role.cmds_allowed.contains("role_set&list") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// Role exists?
		String selected_role = getSpacedMsg(args, 3);
		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());

		if ( role == null ) {
			player.sendMessage( selected_role + Main.bf.var.warn_color + " doesn't exist!" );
			return;
		}


		String color = getColor(role.color, args[2]);
		if ( color == null ) {
			player.sendMessage( args[2] + Main.bf.var.warn_color + " color doesn't exist!" );
			return;
		}

		role.color = color;

		player.sendMessage( role.color + role.data.display + RESET + Main.bf.var.info_color + " color changed!" );
	}


	// command: f roles set <player_name> <role_name>
	public static void rolesSetOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// player_name missing?
		if ( args.length == 2 ) {
			// Moves a member between roles as rolesSet does, gated by "role_set&list". The role
			// name, args[3] onward, also goes through the restriction check, and the member is
			// told directly when online in a listed world.
			player.sendMessage(Main.bf.var.warn_color + "Player name missing!");
			return;
		}

		if ( args.length == 3 ) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t change the roles?
		if ( !plw_role.cmds_allowed.contains("role_set&list") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// player found?
		String written_name = args[2];
		PlayerData plw_info = get(Main.bf.players, written_name.toLowerCase(), 1);

		if ( plw_info == null ) {
			player.sendMessage( written_name + Main.bf.var.nf );
			return;
		}

		// Player can't change his own role
		if ( plw_info.data.getID().equals(player_info.data.getID()) ) {
			player.sendMessage( Main.bf.var.warn_color + "You can't change your own role!" );
			return;
		}


		// player is in the faction?
		if ( !faction.getPlayers().contains(plw_info.data.getID()) ) {
			player.sendMessage( plw_info.data.display + Main.bf.var.warn_color + " isn't in your faction!" );
			return;
		}


		// Role exists?
		String selected_role = getSpacedMsg(args, 3);

		// The role name passes isFactionNameRestricted before the role lookup.
		String restriction = isFactionNameRestricted(selected_role);
		if ( null != restriction ) {
			player.sendMessage( Main.bf.var.warn_color + "Role name can't contain " + RESET + restriction );
			return;
		}

		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());

		if ( role == null ) {
			player.sendMessage( selected_role + Main.bf.var.warn_color + " doesn't exist!" );
			return;
		}


		RoleData _plw_role = faction.getPlayerRole( plw_info.data.getID() );

		// Removes the player from the role list
		_plw_role.players.remove(plw_info.data.getID());

		// Adds the player to the new role list
		role.players.add(plw_info.data.getID());

		plw_info.faction_role = role.data.getID();

		// Notifies the player
		player.sendMessage( _plw_role.color + plw_info.data.display + RESET + " was set to " + role.color + role.data.display );

		Player plw = Bukkit.getPlayer(plw_info.data.getID());

		if ( plw != null && getIndex(Main.bf.worlds, plw.getWorld().getUID(), 0) != -1 )
			plw.sendMessage( Main.bf.var.info_color + "You were set to " + role.color + role.data.display );
	}


	/**
	 * Toggles an access as rolesAccess does, with only the caller told; with no access name it
	 * prints a help text instead of a warning.
	 */
	public static void rolesAccessOld( String[] args, Player player, PlayerData player_info, WorldData world_info ) {

		// accessName missing?
		if ( args.length == 2 ) {
			player.sendMessage(
					Main.bf.var.title_access + "Build:" + Main.bf.var.info_color + " Permission to build!" + RESET + "\n" +
					"Storage:" + Main.bf.var.info_color + " Permission to access storage!" + RESET + "\n" +
					"Redstone:" + Main.bf.var.info_color + " Permission to interact with redstone components!" + RESET + "\n" +
					"Abandon_all:" + Main.bf.var.info_color + " Permission to abandon any chunks claimed!");
			return;
		}

		// role name missing?
		if ( args.length == 3 ) {
			player.sendMessage(Main.bf.var.warn_color + "Role name missing!");
			return;
		}


		Long faction_id = player_info.faction_id;
		if ( faction_id == null ) {
			player.sendMessage(Main.bf.var.nff);
			return;
		}

		FactionData faction = get(Main.bf.factions, faction_id, 0);
		RoleData plw_role = faction.getPlayerRole( player_info.data.getID() );

		// Can´t change the access?
		if ( !plw_role.cmds_allowed.contains("role_management") ) {
			player.sendMessage( plw_role.data.display + Main.bf.var.hrr );
			return;
		}


		// access exists?
		String access_name = args[2].toLowerCase();
		if ( !all_access.contains(access_name) ) {
			player.sendMessage( access_name + Main.bf.var.warn_color + " access not found!" );
			return;
		}


		// Role exists?
		String selected_role = getSpacedMsg(args, 3);
		RoleData role = faction.getPlayerRole(selected_role.toLowerCase());

		if ( role == null ) {
			player.sendMessage( selected_role + Main.bf.var.warn_color + " doesn't exist!" );
			return;
		}


		List<String> access = role.access_allowed;

		// Searches if the access is in the lists
		for ( int i = 0; i < role.access_allowed.size(); i++ )
			if ( access.get(i).equals(access_name) ) {
				access.remove(i);
				player.sendMessage( access_name + Main.bf.var.info_color + " access removed!" );
				return;
			}

		access.add(access_name);
		player.sendMessage( access_name + Main.bf.var.info_color + " access added!" );
	}


	/**
	 * Opens the remembered panel or the shared MainPanel.inst, without setting cancel_back_update.
	 */
	public static void panelOld( String[] args, Player player, PlayerData player_info) {

		if ( !checkMaxLength( player, 1, args.length ) )
			return;

		int world_index = getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
		if ( world_index == -1 )
			return;

		if ( player_info.remember_last )
			player_info.last_panel.open(player, player_info, world_index);
		else MainPanel.inst.open(player, player_info, world_index);
	}


	/**
	 * Same mapping as getColor, written with fall-through cases for the five modifiers.
	 */
	public static String getColorOld( String color, String name ) {

		ChatColor chat_color = null;

		// Gets the chat color
		for ( ChatColor c : ChatColor.values() )
			if ( c.name().equalsIgnoreCase(name) ) {
				chat_color = c;
				break;
			}

		if ( chat_color == null )
			return null;


		// Adds a color modifier to the faction chat color
		switch ( name.toLowerCase() ) {

			case "bold":
			case "italic":
			case "underline":
			case "strikethrough":
			case "magic":
				if ( color.length() != 0 )
					color = color+chat_color;
				else
					color = chat_color+"";
				break;

			case "reset":
				color = ChatColor.WHITE+"";
				break;

			default:
				color = chat_color+"";
				break;
		}

		return color;
	}
}
