/*
 * Shows one role, picked by player_info.panel_role_id, with its members, allowed commands and
 * accesses, and links to the panels that edit them, to its color and to removing it. With sub c it
 * works on Main.bf.default_faction, otherwise on the faction passed in. Removal depends on the
 * mode: with c the role is taken out of the default faction's roles here, as long as another
 * remains; with f an f role remove command is run as the player.
 */
package lunar.bf.panels.info;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.general.ColorsPanel;
import lunar.bf.panels.general.ListsPanel;
import lunar.bf.smiths.MSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class RoleInfoPanel extends Panel {
	public static RoleInfoPanel inst = new RoleInfoPanel("");

	public RoleInfoPanel(String sub) {
		super("28", Arrays.asList(CustomItem.static_panel, CustomItem.action_panel), "Role Info", sub, 36);
	}

	@Override
	protected void load() {
		// These three items never change. update redraws only the banner at 10 and the dye at 14.
		inv.setItem(12, Item.ROLE_CMDS.item);
		inv.setItem(13, Item.ROLE_ACCESSES.item);
		inv.setItem(16, Item.ROLE_REMOVE.item);
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// _handle reads the sub of the last opened panel, while update reads this panel's own sub
		// field.
		String sub = player_info.last_panel.sub;
		// The default faction is edited from the config
		if (sub.equals("c")) faction_info = Main.bf.default_faction;
		if (faction_info == null) return false;
		// A role id with no match gives null, and the click returns false.
		RoleData role = MSmith.get(faction_info.roles, player_info.panel_role_id, 0);
		if (role == null) return false;

		switch (type) {
		case INK_SAC: {
			new ListsPanel(role.data.display + " - Commands", sub, player_info, "roles", 0).open(player, player_info, world_index);
			break;
		}
		case OAK_DOOR: {
			new ListsPanel(role.data.display + " - Accesses", sub, player_info, "roles", 1).open(player, player_info, world_index);
			break;
		}
		case REPEATER: {
			if (sub.equals("c")) {
				// Example: a default faction with a single role gets the warning and keeps the
				// role.
				if (faction_info.roles.size() == 1) {
					player.sendMessage(Main.bf.var.warn_color + "There needs to exist at least 1 role!");
					return true;
				}
				faction_info.roles.remove(role);
				player.sendMessage(Main.bf.var.info_color + "[" + ChatColor.RESET + "Role" + Main.bf.var.info_color + "] " + ChatColor.RESET + role.color
						+ role.data.display + Main.bf.var.info_color + " was removed!");
			}
			// The command is built in every mode, but the task runs it only when sub is f. With c
			// or any other sub, the task just closes the inventory.
			final String cmd = "f role remove " + role.data.display;
			Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
				@Override
				public void run() {
					player.closeInventory();
					if (sub.equals("f")) player.performCommand(cmd);
				}
			});
			break;
		}
		// The dye's material changes with the role color, so the click is matched by slot rather
		// than by type.
		default:
			// The dye of the role color
			if (e.getRawSlot() == 14)
				new ColorsPanel("Role Color", sub).open(player, player_info, world_index);
		}
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		if (sub.equals("c")) faction_info = Main.bf.default_faction;
		if (faction_info == null) return false;
		RoleData role = MSmith.get(faction_info.roles, player_info.panel_role_id, 0);
		if (role == null) return false;

		List<String> desc = new ArrayList<>(Arrays.asList(CustomItem.separator));
		// getPlayersNames is wrapped by Arrays.asList before it is passed to dividedString.
		desc.addAll(MSmith.dividedString(player_info, Arrays.asList(role.getPlayersNames()), Main.bf.var.info_color + "Players:", true));
		desc.addAll(MSmith.dividedString(player_info, role.cmds_allowed, Main.bf.var.info_color + "Commands allowed:", true));
		desc.addAll(MSmith.dividedString(player_info, role.access_allowed, Main.bf.var.info_color + "Accesses allowed:", true));
		// Both the banner and the dye materials come from the role's chat color plus a suffix, so
		// both icons follow the color.
		inv.setItem(10, CustomItem.create(new ItemStack(CustomItem.chatColorToGameMaterial(role.color, "_BANNER")), role.color + role.data.display, desc));
		inv.setItem(14, CustomItem.create(new ItemStack(CustomItem.chatColorToGameMaterial(role.color, "_DYE")), Main.bf.var.info_color + "Role Color",
				Arrays.asList(CustomItem.separator, role.color + role.data.display)));
		return true;
	}
}
