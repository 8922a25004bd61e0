/*
 * Menu for the areas of the world stored in player_info.panel_world_id. Anyone may open the area
 * list. Adding (green) or removing (red) an area needs bf.console and needs the player to stand in
 * that same world, and it then hands over to chat input instead of another panel. update() shows
 * the area count and returns false when the stored world is no longer registered.
 */
package lunar.bf.panels.areas;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.EventsHolder;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class AreaMenuPanel extends Panel {
	public static AreaMenuPanel inst = new AreaMenuPanel();

	public AreaMenuPanel() {
		super("01", Arrays.asList(CustomItem.static_panel, CustomItem.action_panel,
				Main.bf.var.info_color + "Areas are added and removed in the world you are in"), "Areas Menu", "p", 27);
	}

	@Override
	protected void load() {
		inv.setItem(11, CustomItem.addLore(Item.AREA_ADD.item, Arrays.asList(CustomItem.separator,
				Main.bf.var.info_color + "Adds an area to the world you are in")));
		inv.setItem(15, CustomItem.addLore(Item.AREA_REMOVE.item, Arrays.asList(CustomItem.separator,
				Main.bf.var.info_color + "Removes an area of the world you are in")));
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// The list check comes before the permission check, so unprivileged players can still
		// browse.
		if (type == Material.BLUE_CONCRETE) {
			new AreasPanel(36).open(player, player_info, world_index);
			return true;
		}
		// Every other material stops here without a warning.
		if (type != Material.GREEN_CONCRETE && type != Material.RED_CONCRETE) return true;

		// Unprivileged players can't edit the areas
		if (!player.hasPermission("bf.console")) {
			EventsHolder.sendWarnMsg(player, player_info, Main.bf.var.nep);
			return true;
		}
		// /area acts on the world the player is in
		if (!player.getWorld().getUID().equals(player_info.panel_world_id)) {
			// panel_world_id can differ from the player's world, for example after browsing
			// another world's info, and edits are refused in that case.
			EventsHolder.sendWarnMsg(player, player_info, "You have to be in this world to edit its areas!");
			return true;
		}

		// Mode 9 expects five values, two chunk corners and a name; mode 10 takes only a name, so
		// an area is removed by its name.
		if (type == Material.GREEN_CONCRETE) player_info.catchChat(player, 9, "<1ºChunk X> <1ºChunk Z> <2ºChunk X> <2ºChunk Z> <AreaName>\n"
				+ Main.bf.var.info_color + "Type" + ChatColor.RESET + " ~ " + Main.bf.var.info_color + "for the chunk you are in!");
		else player_info.catchChat(player, 10, "the name of the area");
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		inv.setItem(13, CustomItem.addLore(Item.AREA_LIST.item, Arrays.asList(CustomItem.separator,
				Main.bf.var.info_color + "Areas of " + ChatColor.WHITE + world_info.data.display + Main.bf.var.info_color + ": " + ChatColor.WHITE + world_info.areas.size())));
		return true;
	}
}
