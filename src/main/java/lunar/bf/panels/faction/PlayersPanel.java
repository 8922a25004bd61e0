/*
 * Shows the members of faction_info as player heads, 21 per page, each named in its role color
 * with a line giving the role. The panel is view only: _handle accepts every click and does
 * nothing.
 */
package lunar.bf.panels.faction;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class PlayersPanel extends Panel {
	public static PlayersPanel inst = new PlayersPanel();

	public PlayersPanel() {
		super("12", Arrays.asList(Main.bf.var.info_color + "All the players of the faction and their roles"), "Faction Players", "f", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		List<UUID> players = faction_info.getPlayers();
		int[] bounds = expandable(player_info, players.size());
		int slot = 10;
		// Members fill slots 10-16, 19-25 and 28-34 in getPlayers order, from page*21 up to the
		// bound from expandable.
		for (int i = player_info.last_panel.page * 21; i < bounds[0]; i++) {
			if ((slot + 1) % 9 == 0) slot += 2;
			UUID uuid = players.get(i);
			// Plain heads, no skin lookups
			PlayerData plw_info = MSmith.get(Main.bf.players, uuid, 0);
			// When MSmith.get finds no PlayerData for a member, the head is labelled with the UUID
			// text instead of a name.
			String name = uuid.toString();
			if (plw_info != null) name = plw_info.data.display;
			// The role is looked up for each member, and its color tints both the head's name and
			// the role line.
			RoleData role = faction_info.getPlayerRole(uuid);
			inv.setItem(slot++, CustomItem.create(new ItemStack(Material.PLAYER_HEAD), role.color + name,
					Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Role: " + role.color + role.data.display + ChatColor.RESET)));
		}
		return true;
	}
}
