/*
 * Lets a player change their own list display settings, lines_size and max_lines, and the
 * remember_last flag, all kept on their PlayerData. The two size settings are edited in a
 * NumberPanel, which is given the clicked material. The toggle flips remember_last in place and
 * reopens the last panel so the new state is drawn.
 */
package lunar.bf.panels.info;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.NumberPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class SettingsInfoPanel extends Panel {
	public static SettingsInfoPanel inst = new SettingsInfoPanel();

	public SettingsInfoPanel() {
		super("16", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), "Inventory Configuration", "p", 36);
	}

	@Override
	protected void load() {
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index,
			InventoryClickEvent e) {

		switch (type) {
		case ANDESITE_STAIRS:
		case ANDESITE_SLAB: {
			// Stairs and slab open the same NumberPanel. Only the material passed to it tells the
			// two settings apart.
			new NumberPanel("p", type, 1).open(player, player_info, world_index);
			break;
		}
		case CHEST: {
			// After the flip, reopening the last panel redraws the chest's mark from the new
			// value.
			player_info.remember_last = !player_info.remember_last;
			player_info.last_panel.open(player, player_info, world_index);
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {

		// Lists shown in the items' descriptions
		inv.setItem(11, CustomItem.create(new ItemStack(Material.ANDESITE_STAIRS, 1), Main.bf.var.info_color + "Panel Max. Lines size: " + ChatColor.RESET + player_info.lines_size,
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Entries on each line of a list")));
		// Like slot 11, the current value is shown after the label in the item name.
		inv.setItem(13, CustomItem.create(new ItemStack(Material.ANDESITE_SLAB, 1), Main.bf.var.info_color + "Panel Max. lines: " + ChatColor.RESET + player_info.max_lines,
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Lines shown of a list")));

		// /f panel opens the last panel
		inv.setItem(15, Panels.addEnchant(CustomItem.create(new ItemStack(Material.CHEST, 1), Main.bf.var.info_color + "Remember Last Panel",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Type" + ChatColor.RESET + " /f panel " + Main.bf.var.info_color + "to open the last panel you saw")), player_info.remember_last));
		return true;
	}
}
