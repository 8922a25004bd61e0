/*
 * Settings panel for a player's own map, opened with sub "p". update shows the player's map range
 * in the current world beside that world's maximum, and whether the map auto-rotates. _handle acts
 * on the clicked material: it either opens a NumberPanel or flips the rotation flag and reopens
 * the panel so update redraws it.
 */
package lunar.bf.panels.player;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.NumberPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MapPanel extends Panel {
	public static MapPanel inst = new MapPanel();

	public MapPanel() {
		super("18", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), "Map Settings", "p", 36);
	}

	@Override
	protected void load() {
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index,
			InventoryClickEvent e) {

		switch (type) {
		case BOW: {
			// Runs /f map <n>
			new NumberPanel("p", Material.BOW, 1).open(player, player_info, world_index);
			break;
		}
		case OAK_LEAVES: {
			// Flip first, then reopen last_panel, so the redraw shows the new state with its
			// enchant.
			player_info.map_auto_rotation = !player_info.map_auto_rotation;
			player_info.last_panel.open(player, player_info, world_index);
			break;
		}
		default:
			break;
		}
		return true;
	}

	/**
	 * Slot 11 reads map_size from the player's entry for world_index, and the lore's maximum comes
	 * from the world at that same index, so both refer to the world the player is in.
	 */
	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {

		// Map range in this world
		inv.setItem(11, CustomItem.addLore(CustomItem.setName(Item.RANGE.item, Main.bf.var.info_color + "Map Range: " + ChatColor.RESET
				+ player_info.world_info.get(world_index).map_size), Arrays.asList(CustomItem.separator, Main.bf.var.info_color
				+ "Max. range in this world: " + ChatColor.RESET + Main.bf.worlds.get(world_index).map_max_range)));

		// Map turns with the player
		inv.setItem(15, Panels.addEnchant(CustomItem.addLore(Item.ROTATION.item, Arrays.asList(CustomItem.separator,
				Main.bf.var.info_color + "The map faces where you look, else north")), player_info.map_auto_rotation));
		return true;
	}
}
