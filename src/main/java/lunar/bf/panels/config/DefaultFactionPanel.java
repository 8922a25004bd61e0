/*
 * Summary of the template every new faction starts from: the roles of Main.bf.default_faction and
 * the four limits in Main.bf.max. A click on the banner opens the role editor and a click on the
 * trident opens FactionSettings. update() returns false while no default faction exists.
 */
package lunar.bf.panels.config;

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
import lunar.bf.panels.faction.RolesPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class DefaultFactionPanel extends Panel {
	public static DefaultFactionPanel inst = new DefaultFactionPanel();

	public DefaultFactionPanel() {
		super("29", Arrays.asList(CustomItem.static_panel,
				Main.bf.var.info_color + "Every new faction starts with these roles and limits"), "Default Faction", "c", 36);
	}

	@Override
	protected void load() {
		inv.setItem(13, Item.ROLES.item);
		inv.setItem(15, Item.FACTION_LIMITS.item);
	}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		switch (type) {
		case WHITE_BANNER: {
			// The role editor is opened with "c" here, where the faction panel passes "f".
			new RolesPanel("c", 36).open(player, player_info, world_index);
			break;
		}
		case TRIDENT: {
			new FactionSettings().open(player, player_info, world_index);
			break;
		}
		default:
			break;
		}
		// Every click returns true, matched or not.
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		if (Main.bf.default_faction == null)
			return false;
		String i = Main.bf.var.info_color, w = "" + ChatColor.WHITE;

		// The roles, first one is given to the founder, and the limits
		List<String> desc = new ArrayList<>(Arrays.asList(CustomItem.separator, i + "Roles:"));
		// Adds one line per role in list order, each in the role's own colour: roles Leader and
		// Member give " - Leader" and " - Member".
		for (RoleData role : Main.bf.default_faction.roles)
			desc.add(w + " - " + role.color + role.data.display);
		// max is read by index, 0 players, 1 roles, 2 chunks and 3 homes, the same order
		// FactionSettings and FactionPanel.getInfo use.
		desc.addAll(Arrays.asList(CustomItem.separator,
				i + "Max. Players: " + w + Main.bf.max[0],
				i + "Max. Roles: " + w + Main.bf.max[1],
				i + "Max. Chunks: " + w + Main.bf.max[2],
				i + "Max. Homes: " + w + Main.bf.max[3]));
		inv.setItem(11, CustomItem.create(new ItemStack(Material.IRON_HOE), i + "Default Faction", desc));
		return true;
	}
}
