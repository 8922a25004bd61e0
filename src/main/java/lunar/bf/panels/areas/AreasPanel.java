/*
 * Lists the areas of the world held in the player's panel state as yellow glass icons, 21 per page
 * in three rows of seven. A click on an icon is turned back into an area index, and that area's
 * info panel opens. update rebuilds the inventory on every call, using the size expandable gives.
 * _handle relies on update placing icons in the same slot order.
 */
package lunar.bf.panels.areas;

import java.util.Arrays;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class AreasPanel extends Panel {
	public static AreasPanel inst = new AreasPanel(36);

	public AreasPanel(int size) {
		super("03", Arrays.asList(CustomItem.static_panel), "Areas", "p", AreaMenuPanel.inst.title, size);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		int slot = e.getRawSlot();
		ItemStack area_clicked = player.getOpenInventory().getItem(slot);
		if (area_clicked == null) return true;
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return true;
		// Reverses the slot layout used by update, where each 9-slot row holds 7 areas; slot 20 on
		// page 1 gives 21 + 1*7 + 1 = 29.
		int index = (player_info.last_panel.page * 21) + (slot - 10) / 9 * 7 + (slot - 10) % 9;
		if (index >= 0 && index < world_info.areas.size()) {
			player_info.panel_area_id = world_info.areas.get(index).data.getID();
			AreasInfoPanel.inst.open(player, player_info, world_index);
			return true;
		}
		// A slot that maps outside the area list redraws the panel; for example slot 9 on page 0
		// gives 0 + 0 + (-1) = -1.
		open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return true;
		int[] bounds = expandable(player_info, world_info.areas.size());
		inv = Bukkit.createInventory(null, bounds[1], title);
		create();
		// Previous goes in the first slot of the bottom row on every page but the first, and next
		// appears only when this page holds all 21 entries.
		if (player_info.last_panel.page != 0) inv.setItem(inv.getSize() - 9, Item.PREVIOUS.item);
		if (bounds[0] == ((player_info.last_panel.page + 1) * 21)) inv.setItem(inv.getSize() - 1, Item.NEXT.item);
			
		int slot = 10;
		for (int i = player_info.last_panel.page * 21; i < bounds[0]; i++) {
			// skip the border columns of the panel
			if ((slot + 1) % 9 == 0) slot += 2;
			AreaData area_info = world_info.areas.get(i);
			// A null entry is skipped without using up a slot.
			if (area_info != null) inv.setItem(slot++, CustomItem.create(new ItemStack(Material.YELLOW_STAINED_GLASS, 1), area_info.data.display, null));
		}
		return true;
	}
}
