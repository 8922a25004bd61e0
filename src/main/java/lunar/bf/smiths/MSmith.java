/*
 * Static helpers for the plugin: messages to faction members and to holders of the bf.info
 * permission, command argument checks, list lookups, tab-completion filtering, colour mapping,
 * chat lines split into rows, and ASCII file reading and writing. Lookups go through getIndex,
 * which picks its matching rule from the runtime class of the list's first element. get, getOld
 * and both sendInfoToFaction methods build on getIndex, the last two to skip players whose current
 * world is not in Main.bf.worlds. Shared settings such as colours, the tma message, worlds,
 * players and name restrictions are read from Main.bf. Each method ending in Old sits beside a
 * method with the same name stem and differs in small ways noted at each.
 */
package lunar.bf.smiths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.HomeData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.world.WorldData;
import lunar.bf.functions.Mathf;
import lunar.bf.listeners.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MSmith 
{
	/**
	 * When player_msg is false, members who are offline get the text added to their mail list
	 * instead. Online members only see it if their current world is registered.
	 */
	public static void sendInfoToFaction(FactionData faction, String msg, boolean player_msg)
	{
		for (UUID player_uuid : faction.getPlayers()) {
			OfflinePlayer offline_player = Bukkit.getOfflinePlayer(player_uuid);
			if (offline_player == null) {
				continue;
			}
			// Members with no PlayerData entry are skipped entirely, so they get neither mail nor
			// chat.
			PlayerData player_info = get(Main.bf.players, offline_player.getUniqueId(), 0);
			if (player_info == null) {
				continue;
			}
			if (!offline_player.isOnline()) {
				if (!player_msg) {
					player_info.mail.add(msg);	
				}
				continue;
			}
			Player player = offline_player.getPlayer();
			// The world is looked up by UID in mode 0. A member standing in an unregistered world
			// gets nothing, and the text is not queued as mail either.
			if (getIndex(Main.bf.worlds, player.getWorld().getUID(), 0) != -1) {
				player.sendMessage(
					Main.bf.var.info_color + 
					"[" + ChatColor.RESET + "F" + Main.bf.var.info_color + "] " +
					ChatColor.RESET + msg
				);
			}
		}
		return;
	}
	
	public static void sendInfoToOps(String msg)
	{
		for (Player player : Bukkit.getOnlinePlayers()) {
			// Only online players are checked, so the text is not stored for anyone who is
			// offline.
			if (player.hasPermission("bf.info")){
				player.sendMessage(
					Main.bf.var.info_color + 
					"[" + ChatColor.RESET + "BF" + Main.bf.var.info_color + "] " +
					ChatColor.RESET + msg
				);
			}
		}
		return;
	}
	
	/**
	 * StringBuilder.insert throws if position is negative or greater than msg.length(). With msg
	 * "ab", c 'x' and position 1, the result is "axb".
	 */
	public static String addChar(String msg, char c, int position)
	{
		StringBuilder sb = new StringBuilder(msg);
		sb.insert(position, c);
		return sb.toString();
	}
	
	/**
	 * A null world_info means the world has no settings, so every command is allowed. A null
	 * sender still gets false for a banned command, just with no message sent.
	 */
	public static boolean isCmdAcessible(WorldData world_info, String cmd, CommandSender sender)
	{
		if (world_info == null) {
			return true;
		}
		if (world_info.banned_cmds.contains(cmd)) {
			if (sender != null) {
				sender.sendMessage(Main.bf.var.warn_color + "You can't use this command in this world!");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * The ranges follow Minecraft yaw, where 0 faces south and 90 faces west. For example, 100
	 * gives west, -100 gives east, and both 180 and -200 fall through to north. The boundary value
	 * 45 counts as south, not west.
	 */
	public static String getFacingDirection(float angle)
	{
	    if(angle <= -315 || angle >= 315 || (angle >= -45 && angle <= 45)){
	        return "south";
	    }
	    if((angle > 45 && angle <= 135) || angle <= -225) {
	        return "west";
	    }
	    if(angle >= 225 || (angle >= -135 && angle <= -45)) {
	        return "east";
	    }
	    return "north";
	}
	
	/**
	 * Joins args from index il to the end with single spaces and no trailing space. With args
	 * {"set","my","home"} and il 1, the result is "my home". If il is at or past the end, the
	 * result is empty.
	 */
	public static String getSpacedMsg(String[] args, int il)
	{
		String msg = ""; 
		for (int i = il; i < args.length; i++) {
			msg += args[i];
			if (i != args.length - 1) {
				msg += " ";
			}
		}
		return msg;
	}
	
	/**
	 * Passes only when al equals ml exactly, so too few arguments fail here as well as too many.
	 */
	public static boolean checkMaxLength(CommandSender sender, int ml, int al) 
	{
		if (al == ml) {
			return true;
		}
		if (sender != null) {
			sender.sendMessage(Main.bf.var.tma);
		}
		return false;
	}
	
	/**
	 * A stored id that the scheduler no longer has queued is cleared here, so later checks see
	 * null right away.
	 */
	public static boolean isPlayerTaskActive(PlayerData player_info, int id_index)
	{
		Integer id = player_info.ids[id_index];
		if (id == null) {
			return false;
		}
		if (Bukkit.getScheduler().isQueued(id)) {
			return true;
		}
		player_info.ids[id_index] = null;
		return false;
	}
	
	
	/**
	 * Returns true only when a queued task was actually cancelled. In either case the slot is left
	 * null.
	 */
	public static boolean stopPlayerTask(PlayerData player_info, int id_index)
	{
		Integer id = player_info.ids[id_index];
		if (id == null) {
			return false;
		}
		if (Bukkit.getScheduler().isQueued(id)) {
			Bukkit.getScheduler().cancelTask(id);
			player_info.ids[id_index] = null;
			return true;
		}

		player_info.ids[id_index] = null;
		return false;
	}

	
	/**
	 * Checks each count from i to f against args_lenght, and the messages are indexed in reverse.
	 * With i 1, f 3 and args_lenght 2, msgs[1] is sent. msgs needs at least f - i + 1 entries, and
	 * sender must not be null when a count matches.
	 */
	public static Boolean checkLength(CommandSender sender, int i, int f, int args_lenght, String[] msgs)
	{
		for (; i <= f; i++) {
			if (args_lenght == i) {
				sender.sendMessage(Main.bf.var.warn_color + msgs[f - i]);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Only the name is lowercased, so a restriction stored with capital letters never matches.
	 * With the restriction "king", the name "KingDom" returns "king". The first matching
	 * restriction wins.
	 */
	public static String isFactionNameRestricted(String faction_name)
	{
		for (String restriction : Main.bf.faction_settings.faction_name_restrictions) {
			if (faction_name.toLowerCase().contains(restriction)) {
				return restriction;
			}
		}
		return null;
	}
	
	// sp selects the match mode: 0 = id, 1 = name, 2 = display name (modes fall through to the next)
	public static <T, I> int getIndex(List<T> list, I m, int sp)
	{	
		if (list.isEmpty() || m == null) {
			return -1;
		}
		// The rule is chosen by the first element's class alone, and every element is cast to that
		// class. A list of any other class returns -1.
		switch (list.get(0).getClass().getSimpleName()) {	
		case "AreaData":
			for (int i = 0; i < list.size(); i++) {
				AreaData p = (AreaData) list.get(i);
				// A null element ends the scan with -1, even if a match lies further on.
				if (p == null) {
					return -1;
				}
				// Cases fall through on purpose: mode 0 tries id, then name, then display; mode 1
				// tries name, then display; mode 2 tries only display. The first index whose entry
				// matches is returned.
				switch (sp) {
					case 0:
						if (Long.compare(p.data.getID(), (Long) m) == 0) return i;
					case 1:
						if (p.data.getName().equals(m)) return i;
					case 2:
						if (p.data.display.equals(m)) return i;
				}
			}
			break;
		case "FactionData":
			for (int i = 0; i < list.size(); i++) {
				FactionData p = (FactionData) list.get(i);
				if (p == null) {
					return -1;
				}
				switch (sp) {
					case 0:
						if (Long.compare(p.data.getID(), (Long) m) == 0) return i; 
					case 1:
						if (p.data.getName().equals(m)) return i;
					case 2:
						if (p.data.display.equals(m)) return i;
				}
			}
			break;
		case "HomeData":
			for (int i = 0; i < list.size(); i++) {
				HomeData p = (HomeData) list.get(i);
				if (p == null) {
					return -1;
				}
				switch (sp) {
					case 0:
						if (Long.compare(p.data.getID(), (Long) m) == 0) return i;
					case 1:
						if (p.data.getName().equals(m)) return i;
					case 2:
						if (p.data.display.equals(m)) return i;
				}
			}
			break;
		case "PlayerData":
			for (int i = 0; i < list.size(); i++) {
				PlayerData p = (PlayerData) list.get(i);
				if (p == null) {
					return -1;
				}
				switch (sp) {
					case 0:
						// PlayerData and WorldData compare ids with equals, for example against a
						// UUID. The other types cast m to Long.
						if (p.data.getID().equals(m)) return i;
					case 1:
						if (p.data.getName().equals(m)) return i;
					case 2:
						if (p.data.display.equals(m)) return i;
				}
			}
			break;
		case "RoleData":
			for (int i = 0; i < list.size(); i++) {
				RoleData p = (RoleData) list.get(i);
				if (p == null) {
					return -1;
				}
				switch (sp) {
					case 0:
						if (Long.compare(p.data.getID(), (Long) m) == 0) return i;
					case 1:
						if (p.data.getName().equals(m)) return i;
					case 2:
						if (p.data.display.equals(m)) return i;
				}
			}
			break;
		case "WorldData":
			for (int i = 0; i < list.size(); i++) {
				WorldData p = (WorldData) list.get(i);
				if (p == null) {
					return -1;
				}
				switch (sp) {
					case 0:
						if (p.data.getID().equals(m)) return i;
					case 1:
						if (p.data.getName().equals(m)) return i;
					case 2:
						if (p.data.display.equals(m)) return i;
				}
			}
			break;
		}
		return -1;
	}
	
	/**
	 * Returns null both when nothing matches and when the list is empty or m is null.
	 */
	public static <T, I> T get(List<T> list, I m, int sp)
	{
		int index = getIndex(list, m, sp);
		if (index == -1) {
			return null;
		}
		return list.get(index);
	}
	
	/**
	 * args[il] must exist. The words from il onward are joined with spaces and lowercased, then
	 * each tab that contains that text, ignoring case, is kept. With args {"home","My Ba"} and il
	 * 1, the tab "my base" matches.
	 */
	public static List<String> getArgTabs(String[] args, List<String> tabs, int il)
	{
		String arg = args[il++];
		while (il < args.length) {
			arg += " " + args[il++];
		}
		arg = arg.toLowerCase();

		List<String> arg_tabs = new ArrayList<String>();
		int tabs_size = 0;
		for (String tab : tabs) {
			if (tab.toLowerCase().contains(arg)) {
				arg_tabs.add(tab);
				tabs_size++;
				// The count is checked after adding, so at most 65 tabs are returned.
				if (tabs_size > 64) 
					return arg_tabs;
			}
		}
		return arg_tabs;	
	}
		
	public static Color getColorFromFactionColor(String color)
	{
		// Splits on the section sign and returns the colour for the first piece that is a single
		// colour code, ignoring formatting codes. For "§l§c" the pieces are "", "l" and "c", which
		// gives RED. Anything unmatched gives WHITE.
		String colors[] = color.split("\u00a7");
		for (String c : colors) {
			switch (c) 
			{
				case "0":
					return Color.BLACK;
				case "1":
					return Color.NAVY;
				case "2":
					return Color.GREEN;
				case "3":
					return Color.TEAL;
				case "4":
					return Color.RED;
				case "5":
					return Color.PURPLE;
				case "6":
					return Color.YELLOW;
				case "7":
					return Color.GRAY;
				case "8":
					return Color.GRAY;
				case "9":
					return Color.BLUE;
				case "a":
					return Color.LIME;
				case "b":
					return Color.AQUA;
				case "c":
					return Color.RED;
				case "d":
					return Color.FUCHSIA;
				case "e":
					return Color.YELLOW;
				case "f":
					return Color.WHITE;
			}
		}
		return Color.WHITE;
	}
	
	/**
	 * Shared by every read and write method here, so non-ASCII characters do not round-trip
	 * through these files.
	 */
	static Charset charset = Charset.forName("US-ASCII");
	
	public static List<String> readFile(String path)
	{
		List<String> lines = new ArrayList<String>();
		// A missing file yields an empty list instead of an error.
		if (!new File(path).exists()) {
			return lines;
		}	
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(path), charset)) {
    		String line = null;
    		while ((line = reader.readLine()) != null) {
    			lines.add(line); 
    		}
		} catch (IOException ex) {
    		// On a read error the lines read so far are still returned, so callers cannot tell a
    		// partial read from a full one.
    		System.err.format("IOException: %s%n", ex);
		}
		return lines;
	}
	
	public static void writeFile(String path, Iterator<String> lines)
	{
		// Parent folders must exist before the file can be created or opened for writing.
		createFolders(path);
		File file = new File(path);	
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
				return;
			}
		}
		// Files.newBufferedWriter with no options truncates an existing file, so the iterator's
		// lines replace the whole content.
		try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(path), charset)) {	
    		while (lines.hasNext()) {
    			String line = lines.next();
    			writer.write(line, 0, line.length());
    			writer.newLine();
    		}
		} catch (IOException ex) {
			System.err.format("IOException: %s%n", ex);
		}
	}
	
	/**
	 * Builds each parent prefix in turn and creates it one level at a time, skipping the last
	 * segment as the file name. For "data/f/x.yml" it creates "data/" and then "data/f/". Only "/"
	 * is treated as a separator.
	 */
	public static void createFolders(String path)
	{
		String split[] = path.split("/");
		String ipath = "";
		for (int i = 0; i < split.length; i++) {
			if (i == split.length - 1) {
				break;
			}
			ipath +=  split[i] + "/";
			createFolder(ipath);
		}
    }
	
    static void createFolder(String path)
    {
    	File file = new File(path);
    	// mkdir's result is ignored, so a folder that already exists or cannot be made is passed
    	// over silently.
    	file.mkdir();
    }
	
	/**
	 * lines_size sets how many items go on a row, and max_lines sets the row limit; both are
	 * raised to at least 2. The array length comes from Mathf.clamp with bounds 1 and max_size.
	 * For 7 items, 3 per row and max 5, size is 3, and rows hold items 1–3, 4–6 and 7.
	 */
	public static List<String> dividedString(PlayerData player_info, List<String> base_list, String prefix, boolean separator)
	{
		int div = player_info.lines_size;
		if (div < 2) {
			div = 2;
		}
		int size = (int) Math.ceil((float) base_list.size() / (float) div);
		int max_size = player_info.max_lines;
		if (max_size < 2) {
			max_size = 2;
		}
	
		String[] base_array = new String[Mathf.clamp(size, 1, max_size)];
		base_array[0] = prefix + ChatColor.WHITE + " ";
		for (int s = 1; s < base_array.length; s++) {
			base_array[s] = ChatColor.WHITE + "";
		}
		int e = 1, f = 0;
		for (String b : base_list) {
			// Once the last allowed row is reached, it holds only a summary instead of items. For
			// 10 items, 2 per row and max 3, size is 5, and row 2 reads "and 3 more line(s)...".
			if (f == max_size - 1) {
				base_array[f] += Main.bf.var.info_color + "and " + ChatColor.WHITE + (size - max_size + 1) + Main.bf.var.info_color + " more line(s)...";     
				break;
			}
			base_array[f] += b + " ";
			if (separator) {
				base_array[f] += Main.bf.var.info_color + "| " + ChatColor.WHITE;
			}
			// e counts items from 1, so the row index moves forward after every div-th item.
			if (e++ % div == 0) {
				f++;
			}
		}
		return Arrays.asList(base_array);
	}
	
	public static List<String> getParticleColorsValues()
	{
		// Each call builds a new ArrayList, so callers may add to or remove from it without
		// affecting other callers.
		return new ArrayList<String>(Arrays.asList("Aqua", "Black", "Blue", "Fuchsia", "Gray", "Green", "Lime", "Maroon", "Orange", "Navy", "Olive", "Purple", "Red", "Silver", "Teal", "White", "Yellow"));
	}	
	
	/**
	 * Throws if index is outside 0 to bag.length(). With bag "abc", marble "X" and index 1, the
	 * result is "aXbc".
	 */
	public static String insert(String bag, String marble, int index) {
	    String bagBegin = bag.substring(0, index);
	    String bagEnd   = bag.substring(index);
	    return bagBegin + marble + bagEnd;
	}
	
	/**
	 * Unlike the three-argument version, no mail is stored: Bukkit.getPlayer is null for offline
	 * members, and they are skipped.
	 */
	public static void sendInfoToFaction(FactionData faction, String msg) {
		for (UUID player_uuid : faction.getPlayers()) {
			Player player = Bukkit.getPlayer(player_uuid);

			if (player == null) continue;
			if (getIndex(Main.bf.worlds, player.getWorld().getUID(), 0) == -1) continue;

			player.sendMessage(Main.bf.var.info_color + "[" + ChatColor.RESET + "F" + Main.bf.var.info_color + "] " + ChatColor.RESET + msg);
		}
	}

	public static void sendInfoToOpsOld(String msg) {
		for (Player player : Bukkit.getOnlinePlayers()) if (player.hasPermission("bf.info")) player.sendMessage(Main.bf.var.info_color + "[" + ChatColor.RESET + "BF" + Main.bf.var.info_color + "] " + ChatColor.RESET + msg);
	}

	/**
	 * Unlike isCmdAcessible, sender must be non-null whenever the command is banned.
	 */
	public static boolean isCmdAcessibleOld(WorldData world_info, String cmd, CommandSender sender) {
		if (world_info != null) {
			if (world_info.banned_cmds.contains(cmd)) {
				sender.sendMessage(Main.bf.var.warn_color + "You can't use this command in this world!");
				return false;
			}
		}
		return true;
	}

	public static String getFacingDirectionOld(float angle) {
		if (angle <= -315 || angle >= 315 || (angle >= -45 && angle <= 45)) return "south";
		else if ((angle > 45 && angle <= 135) || angle <= -225) return "west";
		else if (angle >= 225 || (angle >= -135 && angle <= -45)) return "east";
		else return "north";
	}

	public static String getSpacedMsgOld(String[] args, int il) {
		String msg = "";
		for (int i = il; i < args.length; i++) {
			msg += args[i];
			if (i != args.length - 1) msg += " ";
		}
		return msg;
	}

	/**
	 * sender must be non-null whenever the counts differ.
	 */
	public static boolean checkMaxLengthOld(CommandSender sender, int ml, int al) {
		if (al != ml) {
			sender.sendMessage(Main.bf.var.tma);
			return false;
		}
		return true;
	}

	public static boolean isPlayerTaskActiveOld(PlayerData player_info, int id_index) {
		Integer id = player_info.ids[id_index];
		if (id == null) return false;
		if (Bukkit.getScheduler().isQueued(id)) return true;
		else player_info.ids[id_index] = null;
		return false;
	}

	/**
	 * After a successful cancel, the id is left in the slot. The next isPlayerTaskActive call
	 * clears it once the scheduler no longer has it queued.
	 */
	public static boolean stopPlayerTaskOld(PlayerData player_info, int id_index) {
		Integer id = player_info.ids[id_index];
		if (id == null) return false;
		if (Bukkit.getScheduler().isQueued(id)) {
			Bukkit.getScheduler().cancelTask(id);
			return true;
		}
		else player_info.ids[id_index] = null;
		return false;
	}

	public static Boolean checkLengthOld(CommandSender sender, int i, int f, int args_lenght, String[] msgs) {
		while (i <= f) {
			if (args_lenght == i) {
				sender.sendMessage(Main.bf.var.warn_color + msgs[f - i]);
				return false;
			}
			i++;
		}
		return true;
	}

	public static String isFactionNameRestrictedOld(String faction_name) {
		for (String restriction : Main.bf.faction_settings.faction_name_restrictions) if (faction_name.toLowerCase().contains(restriction)) return restriction;
		return null;
	}

	// search_type: 0 = id, 1 = name, 2 = display; lower types fall through to the higher ones
	public static <T,I> int getIndexOld(List<T> list, I value, int search_type) {
		if (!list.isEmpty() && value != null) {
			switch (list.get(0).getClass().getSimpleName()) {
				case "FactionData": {
					for (int i = 0; i < list.size(); i++) {
						FactionData faction = (FactionData) list.get(i);
						if (faction == null) return -1;
						switch (search_type) {
							case 0: if (Long.compare(faction.data.getID(), (Long) value) == 0) return i;
							case 1: if (faction.data.getName().equals(value)) return i;
							case 2: if (faction.data.display.equals(value)) return i;
						}
					}
					break;
				} case "HomeData": {
					for (int i = 0; i < list.size(); i++) {
						HomeData home = (HomeData) list.get(i);
						if (home == null) return -1;
						switch (search_type) {
							case 0: if (Long.compare(home.data.getID(), (Long) value) == 0) return i;
							case 1: if (home.data.getName().equals(value)) return i;
							case 2: if (home.data.display.equals(value)) return i;
						}
					}
					break;
				} case "RoleData": {
					for (int i = 0; i < list.size(); i++) {
						RoleData role = (RoleData) list.get(i);
						if (role == null) return -1;
						switch (search_type) {
							case 0: if (Long.compare(role.data.getID(), (Long) value) == 0) return i;
							case 1: if (role.data.getName().equals(value)) return i;
							case 2: if (role.data.display.equals(value)) return i;
						}
					}
					break;
				} case "PlayerData": {
					for (int i = 0; i < list.size(); i++) {
						PlayerData player = (PlayerData) list.get(i);
						if (player == null) return -1;
						switch (search_type) {
							case 0: if (player.data.getID().equals(value)) return i;
							case 1: if (player.data.getName().equals(value)) return i;
							case 2: if (player.data.display.equals(value)) return i;
						}
					}
					break;
				} case "AreaData": {
					for (int i = 0; i < list.size(); i++) {
						AreaData area = (AreaData) list.get(i);
						if (area == null) return -1;
						switch (search_type) {
							case 0: if (Long.compare(area.data.getID(), (Long) value) == 0) return i;
							case 1: if (area.data.getName().equals(value)) return i;
							case 2: if (area.data.display.equals(value)) return i;
						}
					}
					break;
				} case "WorldData": {
					for (int i = 0; i < list.size(); i++) {
						WorldData world = (WorldData) list.get(i);
						if (world == null) return -1;
						switch (search_type) {
							case 0: if (world.data.getID().equals(value)) return i;
							case 1: if (world.data.getName().equals(value)) return i;
							case 2: if (world.data.display.equals(value)) return i;
						}
					}
					break;
				}
			}
		}
		return -1;
	}

	/**
	 * Looks up the index through getIndex, not getIndexOld, so both get methods follow the same
	 * matching rules.
	 */
	public static <T,I> T getOld(List<T> list, I value, int search_type) {
		int index = getIndex(list, value, search_type);
		return index == -1 ? null : list.get(index);
	}

	public static List<String> getArgTabsOld(String[] args, List<String> tabs, int il) {
		String arg = args[il++]; int tabs_size = 0;
		while (il < args.length) arg = arg + " " + args[il++];
		arg = arg.toLowerCase();

		List<String> arg_tabs = new ArrayList<String>();
		for (String tab : tabs) {
			// Matches by prefix, not substring, and the tab itself is not lowercased. A tab with
			// capital letters only matches if its start is already lower case.
			if (tab.startsWith(arg)) {
				arg_tabs.add(tab);
				tabs_size += 1;

				if (tabs_size > 64) return arg_tabs;
			}
		}
		return arg_tabs;
	}

	public static Color getColorFromFactionColorOld(String color) {
		// A four-character value is split on a space and its second piece is used as the code. An
		// unmatched code returns null rather than a default colour.
		if (color.length() == 4) {
			String[] split = color.split(" ");
			color = split[1];
		}

		switch (color) {
			case "§7": return Color.fromRGB(170, 170, 170);
			case "§8": return Color.fromRGB(85, 85, 85);
			case "§9": return Color.fromRGB(85, 85, 255);

			case "§a": return Color.fromRGB(85, 255, 85);
			case "§b": return Color.fromRGB(85, 255, 255);
			case "§c": return Color.fromRGB(255, 85, 85);
			case "§d": return Color.fromRGB(255, 85, 255);
			case "§e": return Color.fromRGB(255, 255, 85);
			case "§f": return Color.fromRGB(255, 255, 255);

			case "§1": return Color.fromRGB(0, 0, 170);
			case "§2": return Color.fromRGB(0, 170, 0);
			case "§3": return Color.fromRGB(0, 170, 170);
			case "§4": return Color.fromRGB(170, 0, 0);
			case "§5": return Color.fromRGB(170, 0, 170);
			case "§6": return Color.fromRGB(255, 170, 0);

			case "§0": return Color.fromRGB(0, 0, 0);
		}
		return null;
	}

	public static List<String> readFileOld(String path) {
		List<String> lines = new ArrayList<String>();

		File file = new File(path);
		if (!file.exists()) return lines;

		try (BufferedReader reader = Files.newBufferedReader(Paths.get(path), charset)) {
			String line = null;
			while ((line = reader.readLine()) != null) lines.add(line);
		} catch (IOException x) {
			System.err.format("IOException: %s%n", x);
		}
		return lines;
	}

	public static void writeFileOld(String path, Iterator<String> lines) {
		createFolders(path);
		File file = new File(path);
		if (!file.exists()) try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(path), charset)) {
			while (lines.hasNext()) {
				String line = lines.next();
				writer.write(line, 0, line.length());
				writer.newLine();
			}
		} catch (IOException x) {
			System.err.format("IOException: %s%n", x);
		}
	}

	public static void createFoldersOld(String path) {
		String[] split = path.split("/");
		String ipath = "";

		// The loop condition stops before the last segment, just as in createFolders.
		for (int i = 0; i < split.length && i != split.length - 1; i++) {
			ipath += split[i] + "/";
			createFolder(ipath);
		}
	}

	static void createFolderOld(String path) {
		File file = new File(path);
		file.mkdir();
	}

	/**
	 * For chunk x 3 and z -5 this gives "3|-5".
	 */
	public static String chunkLocToString(int x, int z) {
		return (x + "|" + z);
	}

	/**
	 * Rows hold three items each, and the array has floor(n / 3) + 1 rows. For 6 items that is 3
	 * rows, so the last row holds only the white colour code. There is no row limit, and every
	 * item is followed by a separator.
	 */
	public static List<String> dividedString(List<String> base_list, String prefix) {
		float div = 3F;
		String[] base_array = new String[(int) Math.floor(base_list.size() / div) + 1];
		base_array[0] = prefix + ChatColor.WHITE + " ";

		for (int s = 1; s < base_array.length; s++)
			base_array[s] = ChatColor.WHITE + "";

		int e = 1;
		int f = 0;
		for (String b : base_list) {
			base_array[f] += b + Main.bf.var.info_color + " | " + ChatColor.WHITE;
			if (e++ % (int) div == 0) f++;
		}

		return Arrays.asList(base_array);
	}
}
