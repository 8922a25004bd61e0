/*
 * Editor for the settings given to factions created later: the four limits in Main.bf.max, the
 * faction-wide values in Main.bf.faction_settings, and the mail cooldown. Each call to update()
 * redraws eight items from their current values. A click on any of them opens a NumberPanel for
 * that material with 1 as the last argument.
 */
package lunar.bf.panels.config;

import java.util.Arrays;

import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.items.CustomItem;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.general.NumberPanel;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class FactionSettings extends Panel {
	public static FactionSettings inst = new FactionSettings();

	public FactionSettings() {
		super("06", Arrays.asList(CustomItem.static_panel,
				Main.bf.var.info_color + "The limits are given to the factions created from now on",
				Main.bf.var.info_color + "Lower than" + ChatColor.WHITE + " 0 " + Main.bf.var.info_color + "means no limit"),
				"Default Faction Settings", "c", 36);
	}

	@Override
	protected void load() {}

	@Override
	protected boolean _handle(Material type, Player player, PlayerData player_info, FactionData faction_info, int world_index, InventoryClickEvent e) {
		// The eight case materials match the eight items update() places at slots 10 to 13 and 19
		// to 22, so a new setting needs an entry in both places.
		switch (type) {
		case PLAYER_HEAD:
		case WHITE_BANNER:
		case BEDROCK:
		case RED_BED:
		case BEETROOT:
		case WEEPING_VINES:
		case WHITE_BED:
		case SUGAR_CANE: {
			new NumberPanel("c", type, 1).open(player, player_info, world_index);
			break;
		}
		default:
			break;
		}
		// Returns true for matched and unmatched clicks alike.
		return true;
	}

	@Override
	protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
		String i = Main.bf.var.info_color, w = "" + ChatColor.WHITE;

		// Limits of a new faction
		inv.setItem(10, CustomItem.create(new ItemStack(Material.PLAYER_HEAD), i + "Max. Players: " + w + Main.bf.max[0], null));
		// Slots 10 to 13 show max[0] to max[3] in the order players, roles, chunks, homes.
		inv.setItem(11, CustomItem.create(new ItemStack(Material.WHITE_BANNER), i + "Max. Roles: " + w + Main.bf.max[1], null));
		inv.setItem(12, CustomItem.create(new ItemStack(Material.BEDROCK), i + "Max. Chunks: " + w + Main.bf.max[2], null));
		inv.setItem(13, CustomItem.create(new ItemStack(Material.RED_BED), i + "Max. Homes: " + w + Main.bf.max[3], null));

		// Factions
		inv.setItem(19, CustomItem.create(new ItemStack(Material.BEETROOT), i + "Max. Factions: " + w + Main.bf.faction_settings.total_factions, null));
		inv.setItem(20, CustomItem.create(new ItemStack(Material.WEEPING_VINES), i + "Faction CCs: " + w + Main.bf.faction_settings.faction_cc_cost,
				Arrays.asList(CustomItem.separator, i + "The CCs a faction costs to create")));
		inv.setItem(21, CustomItem.create(new ItemStack(Material.WHITE_BED), i + "Home Cooldown(Hours): " + w + Main.bf.faction_settings.home_cooldown, null));
		// mail_cooldown is read from Main.bf directly, unlike the other faction values.
		inv.setItem(22, CustomItem.create(new ItemStack(Material.SUGAR_CANE), i + "Mail Cooldown(Hours): " + w + Main.bf.mail_cooldown,
				Arrays.asList(CustomItem.separator, i + "The period of time factions have to wait between sending mails")));
		return true;
	}
}
