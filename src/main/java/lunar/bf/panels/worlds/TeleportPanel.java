/*
 * Teleport settings of the world chosen by panel_world_id: a delay in ticks, the list of allowed
 * worlds, and whether pvp-logged players may teleport. _handle opens a NumberPanel for the delay
 * or a ListsPanel for the allowed list, or flips pvp_pass_tp and reopens. update draws the three
 * items from the world's tp_data and flags. Both methods return false when the world no longer
 * resolves.
 */
package lunar.bf.panels.worlds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.WorldData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.panels.general.ListsPanel;
import lunar.bf.panels.general.NumberPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class TeleportPanel extends Panel {
	public static TeleportPanel inst = new TeleportPanel();

	public TeleportPanel() {
		super("26", Arrays.asList(CustomItem.static_panel, CustomItem.togable_panel), "Teleport Settings", "c", 27);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		switch (type) {
		case ENDER_EYE: new NumberPanel("c", type, 1).open(player, player_info, world_index); return true;
		// The list editor is titled after the world; like the delay editor, it returns without a
		// redraw of this panel.
		case ARROW: new ListsPanel(world_info.data.display + " - Allowed Worlds", "c", player_info, "allowedWorlds", 2).open(player, player_info, world_index); return true;
		// Only this toggle falls through to the reopen below.
		case IRON_SWORD: world_info.pvp_pass_tp = !world_info.pvp_pass_tp; break;
		default: return true;
		}
		player_info.last_panel.open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		inv.setItem(11, CustomItem.setName(Item.TP_DELAY.item, Main.bf.var.info_color + "Teleport Delay(Ticks): " + ChatColor.WHITE + world_info.tp_data.delay));

		List<String> allowed_desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
		// The allowed worlds are listed under a "->" heading through dividedString, in a lore list
		// built fresh on each update.
		allowed_desc.addAll(MSmith.dividedString(player_info, world_info.tp_data.allowed, Main.bf.var.info_color + "->", true));
		inv.setItem(13, CustomItem.addLore(Item.TP_ALLOW.item, allowed_desc));

		// Enchanted while pvp_pass_tp is on.
		inv.setItem(15, Panels.addEnchant(CustomItem.create(new ItemStack(Material.IRON_SWORD), Main.bf.var.info_color + "Pvp Pass - Teleport",
				Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Lets pvp logged players teleport")), world_info.pvp_pass_tp));
		return true;
	}
}
