/*
 * Panel that toggles which /f and /cc sub-commands are banned in the world chosen by
 * panel_world_id. update lays out one command item per listed name and enchants those in the
 * world's banned_cmds. A click on one reads the name back from the item's display name, adds or
 * removes it, then reopens the panel. Both methods return false when the chosen world no longer
 * resolves.
 */
package lunar.bf.panels.worlds;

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
import lunar.bf.smiths.MSmith;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class BannedCmdsPanel extends Panel {
	public static BannedCmdsPanel inst = new BannedCmdsPanel();

	// The sub-commands of /f and /cc that a world can ban
	static final List<String> f_cmds = Arrays.asList("create", "join", "map", "info", "public", "rename", "chat", "desc", "color", "leave", "ally", "mail",
			"panel", "claim", "autoclaim", "abandon", "invite", "kick", "home", "tag", "warp", "role", "banner");
	/**
	 * banned_cmds holds bare names with no /f or /cc, so the two lists must not share a name, or
	 * one click would ban both.
	 */
	static final List<String> cc_cmds = Arrays.asList("bank", "give", "add");

	public BannedCmdsPanel() {
		super("21", Arrays.asList(CustomItem.togable_panel, Main.bf.var.info_color + "Enabled commands can't be used in this world"), "Banned Cmds", "c", 54);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		if (type != Material.WRITABLE_BOOK) return true;
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		// the command follows the last color code of the display name
		String[] ss = e.getInventory().getItem(e.getRawSlot()).getItemMeta().getDisplayName().split("§");
		// Example: a name built as info_color + "/f " + "§f" + "claim" splits into pieces ending
		// with "fclaim", and substring(1) drops the color letter to give "claim".
		String cmd = ss[ss.length - 1].substring(1);
		if (!f_cmds.contains(cmd) && !cc_cmds.contains(cmd)) return false;

		if (world_info.banned_cmds.contains(cmd)) world_info.banned_cmds.remove(cmd);
		else world_info.banned_cmds.add(cmd);
		player_info.last_panel.open(player, player_info, world_index);
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		WorldData world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
		if (world_info == null) return false;

		int slot = 10;
		for (int c = 0; c < f_cmds.size() + cc_cmds.size(); c++) {
			// Skips the two border slots: 17 jumps to 19, 26 to 28 and 35 to 37, so each row holds
			// seven items and the 26 commands end in slot 41.
			if ((slot + 1) % 9 == 0) slot += 2;
			String cmd, base;
			if (c < f_cmds.size()) { cmd = f_cmds.get(c); base = "/f "; }
			else { cmd = cc_cmds.get(c - f_cmds.size()); base = "/cc "; }
			ItemStack item = CustomItem.setName(Item.CMD.item, Main.bf.var.info_color + base + ChatColor.WHITE + cmd);
			inv.setItem(slot++, Panels.addEnchant(item, world_info.banned_cmds.contains(cmd)));
		}
		return true;
	}
}
