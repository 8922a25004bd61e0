/*
 * Paged list of all the worlds in Main.bf.worlds; clicking one selects it for the world settings
 * panels and opens WorldsInfoPanel. update places up to 21 entries per page, and _handle finds the
 * world by name from the clicked item's display name.
 */
package lunar.bf.panels.worlds;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.info.WorldsInfoPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class WorldsPanel extends Panel {
	public static WorldsPanel inst = new WorldsPanel();

	public WorldsPanel() {
		super("23", Arrays.asList(CustomItem.static_panel, Main.bf.var.info_color + "All the worlds where BF is active"), "Worlds", "p", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		if (type != Material.GRASS)
			return true;
		ItemStack item = e.getInventory().getItem(e.getRawSlot());
		// the world name follows the last color code of the display name
		String[] ss = item.getItemMeta().getDisplayName().split("§");
		// The display name is info_color followed by the world's name, so after the last § the
		// color letter is dropped and the rest is the name; a name containing its own § would not
		// match.
		WorldData world_info = MSmith.get(Main.bf.worlds, ss[ss.length - 1].substring(1), 2);
		if (world_info == null) {
			player_info.last_panel.open(player, player_info, world_index);
			return true;
		}
		player_info.panel_world_id = world_info.data.getID();
		// The area choice is reset to 0 so one from the previous world isn't carried over.
		player_info.panel_area_id = 0;
		new WorldsInfoPanel().open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		int[] bounds = expandable(player_info, Main.bf.worlds.size());
		int slot = 10;
		// Page p starts at index p * 21, filling three rows of seven between slots 10 and 34;
		// bounds[0], from expandable, ends the loop.
		for (int i = player_info.last_panel.page * 21; i < bounds[0]; i++) {
			if ((slot + 1) % 9 == 0) slot += 2;
			WorldData world_info = Main.bf.worlds.get(i);
			inv.setItem(slot++, CustomItem.addLore(CustomItem.setName(Item.WORLDS.item, Main.bf.var.info_color + world_info.data.display),
					Arrays.asList(CustomItem.separator,
							Main.bf.var.info_color + "Areas: " + ChatColor.WHITE + world_info.areas.size(),
							Main.bf.var.info_color + "Click to see its settings")));
		}
		return true;
	}
}
