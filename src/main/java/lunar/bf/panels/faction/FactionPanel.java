/*
 * Info panel for the player's own faction and the hub for managing it. update() reloads the
 * faction from player_info.faction_id instead of trusting its argument, points
 * player_info.other_faction back at it, and rebuilds the info, banner, colour and public items.
 * _handle() routes on the raw slot: sub-panels open directly, renaming and description changes go
 * through chat capture, and the public and leave actions run player commands in a scheduled task.
 * The static helpers build a faction's description lines, its amount/limit text and its banner
 * item.
 */
package lunar.bf.panels.faction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.ColorsPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class FactionPanel extends Panel {
	public static FactionPanel inst = new FactionPanel();

	public FactionPanel() {
		super("09", Arrays.asList(CustomItem.static_panel, CustomItem.action_panel), "Faction Info", "f", 36);
	}

	@Override
	protected void load() {
		inv.setItem(12, Item.PLAYERS.item);
		inv.setItem(13, Item.ROLES.item);
		inv.setItem(14, Item.CHUNKS.item);
		inv.setItem(15, Item.HOMES.item);
		inv.setItem(19, CustomItem.create(new ItemStack(Material.ACACIA_SIGN), Main.bf.var.info_color + "Rename the faction", null));
		inv.setItem(20, CustomItem.create(new ItemStack(Material.FEATHER), Main.bf.var.info_color + "Change the faction tag", null));
		inv.setItem(21, CustomItem.create(new ItemStack(Material.WRITABLE_BOOK), Main.bf.var.info_color + "Change the faction description", null));
		inv.setItem(23, CustomItem.create(new ItemStack(Material.OAK_WOOD), Main.bf.var.info_color + "Factions",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Ally or send messages to other factions")));
		inv.setItem(25, CustomItem.create(new ItemStack(Material.DARK_OAK_DOOR), ChatColor.RED + "Leave the faction", null));
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// Clicks without a faction return false before any action.
		if (faction_info == null)
			return false;

		// The faction banner (slot 11) can be white like the roles item, so the slot tells the item
		switch (e.getRawSlot()) {
		case 12: {
			new PlayersPanel().open(player, player_info, world_index);
			break;
		}
		case 13: {
			new RolesPanel("f", 36).open(player, player_info, world_index);
			break;
		}
		case 14: {
			new ChunksPanel().open(player, player_info, world_index);
			break;
		}
		case 15: {
			// The homes panel works on the faction's own homes list.
			new HomesPanel("Faction Homes", "f", player_info, faction_info.homes).open(player, player_info, world_index);
			break;
		}
		case 16: {
			// The colour panel gets the faction tag joined to its title.
			new ColorsPanel(faction_info.tag + "_Faction Color", "f").open(player, player_info, world_index);
			break;
		}
		case 19: {
			// Chat capture modes 0, 1 and 8 take the name, the tag and the description; the areas
			// menu uses modes 9 and 10.
			player_info.catchChat(player, 0, "the new faction name");
			break;
		}
		case 20: {
			player_info.catchChat(player, 1, "the new faction tag");
			break;
		}
		case 21: {
			player_info.catchChat(player, 8, "the new faction description");
			break;
		}
		case 22: {
			// The command runs in a task on the main thread instead of inside the click event, and
			// the last panel is reopened in the same task once the command has run.
			Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
				@Override
				public void run() {
					player.performCommand("f public");
					player_info.last_panel.open(player, player_info, world_index);
				}
			});
			break;
		}
		case 23: {
			// Resets the search parameter before the factions list opens.
			player_info.search_list_parameter = "";
			new FactionsPanel().open(player, player_info, world_index);
			break;
		}
		case 25: {
			Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
				@Override
				public void run() {
					// The inventory is closed before the leave command, both in one later task.
					player.closeInventory();
					player.performCommand("f leave");
				}
			});
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		// Other panels may have shown another faction
		faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
		if (faction_info == null)
			return false;
		// other_faction is pointed back at the player's own faction whenever this panel updates.
		player_info.other_faction = faction_info;
		inv.setItem(10, CustomItem.addLore(CustomItem.setName(Item.FACTION_INFO.item, faction_info.getFullName()), getInfo(faction_info)));
		inv.setItem(11, CustomItem.create(getBanner(faction_info), Main.bf.var.info_color + "Faction Banner",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Hold a banner and type" + ChatColor.WHITE + " /f banner " + Main.bf.var.info_color + "to change it")));
		// The same colour helper picks a dye here and a banner in getBanner, depending on the
		// suffix passed.
		inv.setItem(16, CustomItem.create(new ItemStack(CustomItem.chatColorToGameMaterial(faction_info.color, "_DYE")), Main.bf.var.info_color + "Faction Color",
				Arrays.asList(CustomItem.separator, faction_info.getFullName())));
		inv.setItem(22, Panels.addEnchant(CustomItem.create(new ItemStack(Material.LEVER), Main.bf.var.info_color + "Public Faction",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Anyone can join a public faction")), faction_info.is_public));
		return true;
	}

	// Description, status and limits of a faction
	public static List<String> getInfo(FactionData faction) {
		List<String> desc = new ArrayList<>(Arrays.asList(CustomItem.separator, ChatColor.WHITE + faction.desc, CustomItem.small_separator));
		String status = ChatColor.RED + "Private";
		if (faction.is_public)
			status = ChatColor.GREEN + "Public";
		desc.add(Main.bf.var.info_color + "Status: " + status);
		// Each count is paired with the matching max entry, index 0 to 3 for players, roles,
		// chunks and homes.
		desc.add(Main.bf.var.info_color + "Players: " + getLimit(faction.getPlayers().size(), faction.max[0]));
		desc.add(Main.bf.var.info_color + "Roles: " + getLimit(faction.roles.size(), faction.max[1]));
		desc.add(Main.bf.var.info_color + "Chunks: " + getLimit(faction.getChunks().size(), faction.max[2]));
		desc.add(Main.bf.var.info_color + "Homes: " + getLimit(faction.homes.size(), faction.max[3]));
		return desc;
	}

	// -1 is no limit
	public static String getLimit(int amount, int max) {
		// Only exactly -1 means no limit: 3 with max 10 gives 3/10, 3 with max -1 gives just 3,
		// and any other negative max is shown as written.
		if (max == -1)
			return ChatColor.WHITE + "" + amount;
		return ChatColor.WHITE + "" + amount + Main.bf.var.info_color + "/" + ChatColor.WHITE + max;
	}

	// The custom banner of the faction or one of its color
	public static ItemStack getBanner(FactionData faction) {
		// A clone is returned so callers can rename or change the item without touching the stored
		// banner.
		if (faction.banner != null)
			return faction.banner.clone();
		return new ItemStack(CustomItem.chatColorToGameMaterial(faction.color, "_BANNER"));
	}
}
