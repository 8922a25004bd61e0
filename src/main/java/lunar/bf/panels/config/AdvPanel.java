/*
 * Shows one book per advancement group, named after the group. When a book is clicked, the group
 * is found by that name, stored in the player data, and a number panel opens for it.
 */
package lunar.bf.panels.config;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.AdvData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.general.NumberPanel;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class AdvPanel extends Panel {
	public static AdvPanel inst = new AdvPanel();

	public AdvPanel() {
		super("32", Arrays.asList(CustomItem.static_panel), "Advancements Menu", "c", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		if (type != Material.BOOK) return true;
		ItemStack item = e.getInventory().getItem(e.getRawSlot());
		if (item == null) return false;
		// The group is matched by the clicked book's display name, which update set to group_name;
		// when isContained gives -1, the player is sent back to the last panel.
		AdvData adv_info = new AdvData(item.getItemMeta().getDisplayName());
		int adv_index = adv_info.isContained();
		if (adv_index == -1) {
			player_info.last_panel.open(player, player_info, world_index);
			return true;
		}
		player_info.panel_adv_id = Main.bf.adv_base.get(adv_index).group_name;
		new NumberPanel("c", Material.BOOK, 0.1).open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		ItemStack item = new ItemStack(Material.BOOK, 1);
		int slot = 10;
		for (AdvData adv_info : Main.bf.adv_base) {
			if ((slot + 1) % 9 == 0) slot += 2;
			// Every icon comes from one book ItemStack renamed per group, and slots run 10 to 16,
			// then 19 onward, skipping the two border columns.
			inv.setItem(slot++, CustomItem.setName(item, adv_info.group_name));
		}
		return true;
	}
}
