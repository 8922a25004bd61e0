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
import lunar.bf.listeners.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MSmith {
	public static void sendInfoToFaction(FactionData faction, String msg) {
		for (UUID player_uuid : faction.getPlayers()) {
			Player player = Bukkit.getPlayer(player_uuid);

			if (player == null) continue;
			if (getIndex(Main.bf.worlds, player.getWorld().getUID(), 0) == -1) continue;

			player.sendMessage(Main.bf.var.info_color + "[" + ChatColor.RESET + "F" + Main.bf.var.info_color + "] " + ChatColor.RESET + msg);
		}
	}

	public static void sendInfoToOps(String msg) {
		for (Player player : Bukkit.getOnlinePlayers()) if (player.hasPermission("bf.info")) player.sendMessage(Main.bf.var.info_color + "[" + ChatColor.RESET + "BF" + Main.bf.var.info_color + "] " + ChatColor.RESET + msg);
	}

	public static boolean isCmdAcessible(WorldData world_info, String cmd, CommandSender sender) {
		if (world_info != null) {
			if (world_info.banned_cmds.contains(cmd)) {
				sender.sendMessage(Main.bf.var.warn_color + "You can't use this command in this world!");
				return false;
			}
		}
		return true;
	}

	public static String getFacingDirection(float angle) {
		if (angle <= -315 || angle >= 315 || (angle >= -45 && angle <= 45)) return "south";
		else if ((angle > 45 && angle <= 135) || angle <= -225) return "west";
		else if (angle >= 225 || (angle >= -135 && angle <= -45)) return "east";
		else return "north";
	}

	public static String getSpacedMsg(String[] args, int il) {
		String msg = "";
		for (int i = il; i < args.length; i++) {
			msg += args[i];
			if (i != args.length - 1) msg += " ";
		}
		return msg;
	}

	public static boolean checkMaxLength(CommandSender sender, int ml, int al) {
		if (al != ml) {
			sender.sendMessage(Main.bf.var.tma);
			return false;
		}
		return true;
	}

	public static boolean isPlayerTaskActive(PlayerData player_info, int id_index) {
		Integer id = player_info.ids[id_index];
		if (id == null) return false;
		if (Bukkit.getScheduler().isQueued(id)) return true;
		else player_info.ids[id_index] = null;
		return false;
	}

	public static boolean stopPlayerTask(PlayerData player_info, int id_index) {
		Integer id = player_info.ids[id_index];
		if (id == null) return false;
		if (Bukkit.getScheduler().isQueued(id)) {
			Bukkit.getScheduler().cancelTask(id);
			return true;
		}
		else player_info.ids[id_index] = null;
		return false;
	}

	public static Boolean checkLength(CommandSender sender, int i, int f, int args_lenght, String[] msgs) {
		while (i <= f) {
			if (args_lenght == i) {
				sender.sendMessage(Main.bf.var.warn_color + msgs[f - i]);
				return false;
			}
			i++;
		}
		return true;
	}

	public static String isFactionNameRestricted(String faction_name) {
		for (String restriction : Main.bf.faction_settings.faction_name_restrictions) if (faction_name.toLowerCase().contains(restriction)) return restriction;
		return null;
	}

	// search_type: 0 = id, 1 = name, 2 = display; lower types fall through to the higher ones
	public static <T,I> int getIndex(List<T> list, I value, int search_type) {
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

	public static <T,I> T get(List<T> list, I value, int search_type) {
		int index = getIndex(list, value, search_type);
		return index == -1 ? null : list.get(index);
	}

	public static List<String> getArgTabs(String[] args, List<String> tabs, int il) {
		String arg = args[il++]; int tabs_size = 0;
		while (il < args.length) arg = arg + args[il++] + " ";
		arg = arg.toLowerCase();

		List<String> arg_tabs = new ArrayList<String>();
		for (String tab : tabs) {
			if (tab.startsWith(arg)) {
				arg_tabs.add(tab);
				tabs_size += 1;

				if (tabs_size > 64) return arg_tabs;
			}
		}
		return arg_tabs;
	}

	public static Color getColorFromFactionColor(String color) {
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

	static Charset charset = Charset.forName("US-ASCII");
	public static List<String> readFile(String path) {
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

	public static void writeFile(String path, Iterator<String> lines) {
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

	public static void createFolders(String path) {
		String[] split = path.split("/");
		String ipath = "";

		for (int i = 0; i < split.length && i != split.length - 1; i++) {
			ipath += split[i] + "/";
			createFolder(ipath);
		}
	}

	static void createFolder(String path) {
		File file = new File(path);
		file.mkdir();
	}

	public static String chunkLocToString(int x, int z) {
		return (x + "|" + z);
	}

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
