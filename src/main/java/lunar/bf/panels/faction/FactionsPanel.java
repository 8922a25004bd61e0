/*
 * Lists the factions whose name or tag contains the player's search text as banner items in a grid
 * of 7 per row and 21 per page, with a bowl item that asks for new search text through chat.
 * update and _handle both call getFactions, so the click index maps onto the same filtered list
 * that was drawn, as long as the search text has not changed in between. Clicking a faction stores
 * it in player_info.other_faction and opens a FactionInfoPanel.
 */
package lunar.bf.panels.faction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.info.FactionInfoPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class FactionsPanel extends Panel {
	public static FactionsPanel inst = new FactionsPanel();

	public FactionsPanel() {
		super("24", Arrays.asList(CustomItem.static_panel, Main.bf.var.info_color + "Click on a faction to see more about it"), "Factions", "p", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		int slot = e.getRawSlot();
		// Only the bowl in the second to last slot opens the chat prompt. Any other click is
		// treated as a grid cell and turned into a list index below.
		if (type == Material.BOWL && slot == e.getInventory().getSize() - 2) {
			player_info.catchChat(player, 6, "the search parameter\n" + Main.bf.var.info_color + "Type" + ChatColor.RESET + " reset "
					+ Main.bf.var.info_color + "to reset it!");
			return true;
		}
		// Position of the faction on the list, 7 a row and 21 a page
		int index = player_info.last_panel.page * 21 + (slot / 9 - 1) * 7 + slot % 9 - 1;
		List<FactionData> factions = getFactions(player_info);
		// Top-row slots give a negative index on page 0, and empty cells past the end give an
		// index beyond the list. Both are ignored but still count as handled.
		if (index < 0 || index >= factions.size()) return true;
		player_info.other_faction = factions.get(index);
		new FactionInfoPanel().open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		List<FactionData> factions = getFactions(player_info);
		int[] bounds = expandable(player_info, factions.size());
		inv.setItem(inv.getSize() - 2, CustomItem.create(new ItemStack(Material.BOWL),
				Main.bf.var.info_color + "Search by Name: " + ChatColor.WHITE + player_info.search_list_parameter,
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Click here to set it")));
		// Slots start at 10. The jump at 17 lands on 19, so rows fill 10-16, 19-25 and 28-34,
		// which matches the formula in _handle. The loop runs from page*21 up to the bound that
		// expandable returns.
		int slot = 10;
		for (int i = player_info.last_panel.page * 21; i < bounds[0]; i++) {
			if ((slot + 1) % 9 == 0) slot += 2;
			FactionData faction = factions.get(i);
			inv.setItem(slot++, CustomItem.create(FactionPanel.getBanner(faction), faction.getFullName(), FactionPanel.getInfo(faction)));
		}
		return true;
	}

	// The factions whose name or tag has the search parameter
	List<FactionData> getFactions(PlayerData player_info) {
		// The search text and the tag are lowercased before matching, and the name from
		// data.getName() is compared as returned. An empty search text matches every faction,
		// because contains of an empty string is true. Factions keep the order of
		// Main.bf.factions.
		String search_parameter = player_info.search_list_parameter.toLowerCase();
		List<FactionData> factions = new ArrayList<>();
		for (FactionData faction : Main.bf.factions)
			if (faction.data.getName().contains(search_parameter) || faction.tag.toLowerCase().contains(search_parameter))
				factions.add(faction);
		return factions;
	}
}
